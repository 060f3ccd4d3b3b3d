/*
 * Plays the day's ten coin tosses. Each result message is compared with whether the chosen side
 * matched, and each toss's value is added to the expected balance. An eleventh flip must then be
 * refused and lead back to the main screen.
 */
package com.welrora.earn;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TossTest extends AppTest {

    @Test
    public void aWonTossCreditsACoinUntilTheDaysTossesAreGone() throws Exception {
        MainActivityNavigation main = signIn();
        main.findViewById(R.id.tile_toss).performClick();
        final TossActivity toss = started(TossActivity.class);
        Host.idleUntil(() -> dialog() != null && dialog().isShowing());
        dialog().dismiss();
        toss.findViewById(R.id.cash).performClick();
        int won = 0;
        for (int i = 0; i < 10; i++) {
            toss.findViewById(R.id.btnFlipCoin).performClick();
            assertEquals(toss.SelectToss.equals(toss.Toss) ? "You've won " : "Better luck", text(dialog(), R.id.msg));
            dialog().findViewById(R.id.btncancel).performClick();
            Host.idleUntil(() -> !toss.pDialog.isShowing());
            won += Integer.parseInt(toss.StrValue);
            assertEquals(String.valueOf(won), text(toss, R.id.balancet));
        }
        // Backend allows TOSSES_A_DAY, which is ten, so this eleventh toss is answered as none
        // left, and the app must return to MainActivityNavigation.
        toss.findViewById(R.id.btnFlipCoin).performClick();
        long threads = volleyThreads();
        dialog().findViewById(R.id.btncancel).performClick();
        assertEquals("the tosses share one queue", threads, volleyThreads());
        waitForToast("Today Coin Toss not available");
        started(MainActivityNavigation.class);
    }
}
