/*
 * Checks scratch cards against the daily limit. Each revealed prize is added to the balance shown
 * on the card and on the main screen. Once the day's five cards are used, the card is disabled and
 * a video offer appears. Dismissing the video adds one card, cancelling it requests nothing, and a
 * second extra video that day is refused.
 */
package com.welrora.earn;

import android.app.ProgressDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ScratchCardTest extends AppTest {

    @Test
    public void revealedPrizeIsCredited() throws Exception {
        MainActivityNavigation main = signIn();
        ScratchCard first = scratch(main);
        assertEquals(first.randomNum, text(first, R.id.balances));
        ScratchCard second = scratch(main);
        // The two prizes are summed, for example 3 and 7 give 10, because Backend adds each card's
        // points to the same total.
        final String total = String.valueOf(Integer.parseInt(first.randomNum) + Integer.parseInt(second.randomNum));
        assertEquals(total, text(second, R.id.balances));
        // onResume is called by hand so that the main screen's balance gets its chance to refresh
        // before the wait.
        main.onResume();
        Host.idleUntil(() -> total.equals(text(main, R.id.txt_balance)));
    }

    @Test
    public void afterTheDaysCardsOneExtraCardComesAfterAVideo() throws Exception {
        MainActivityNavigation main = signIn();
        for (int i = 0; i < 5; i++) scratch(main);

        main.findViewById(R.id.tile_scratch).performClick();
        final ScratchCard card = started(ScratchCard.class);
        Host.idleUntil(() -> "0".equals(text(card, R.id.txtpandingsc)));
        assertEquals(View.VISIBLE, card.findViewById(R.id.extscrach).getVisibility());
        assertFalse(card.findViewById(R.id.scratch_view).isEnabled());
        watchVideo(card, false);
        Host.idleUntil(() -> true);
        assertFalse("a video closed early asks for no extra card", dialog() instanceof ProgressDialog);
        watchVideo(card, true);
        waitForToast("Add Scratch card in your task");
        final ScratchCard again = started(ScratchCard.class);
        Host.idleUntil(() -> "1".equals(text(again, R.id.txtpandingsc)));

        watchVideo(again, true);
        waitForToast("Today Scratch Card Task Finish");
    }

    private static void watchVideo(ScratchCard card, boolean toTheEnd) throws Exception {
        // Toasts are cleared first so that the waitForToast after each video can only match a
        // toast raised by that video.
        ShadowToast.reset();
        card.findViewById(R.id.extscrach).performClick();
        Host.idleUntil(() -> dialog() != null && dialog().isShowing());
        if (toTheEnd) dialog().dismiss(); else dialog().cancel();
    }
}
