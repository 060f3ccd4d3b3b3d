/*
 * Drives the gift box screen from its home tile through the day's five boxes. After each opening
 * it checks that the pending count has dropped by one and that the shown balance equals the
 * running sum of the points read from the activity. It then checks that an extra box is requested
 * after the video dialog is dismissed, and not after it is cancelled.
 */
package com.welrora.earn;

import android.app.ProgressDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GiftboxTest extends AppTest {

    @Test
    public void openedBoxCreditsItsCoinsAndAnExtraBoxComesAfterAVideo() throws Exception {
        MainActivityNavigation main = signIn();
        main.findViewById(R.id.tile_gift).performClick();
        GiftboxActivity box = started(GiftboxActivity.class);
        int coins = 0;
        // left counts down from 5, which is Backend's GIFTS_A_DAY, so each pass expects the
        // pending-box text to equal left before the tap.
        for (int left = 5; left > 0; left--) {
            final GiftboxActivity shown = box;
            Host.idleUntil(() -> text(shown, R.id.txttgoif).length() > 0);
            assertEquals(String.valueOf(left), text(box, R.id.txtpgift));
            long threads = volleyThreads();
            box.findViewById(R.id.img_box).performClick();
            assertEquals("the box's requests share one queue", threads, volleyThreads());
            coins += Integer.parseInt(box.StrPoins);
            // A new GiftboxActivity is started after each opening, so box is reassigned and the
            // next check reads the new instance; the lambda needs the final copy, shown.
            box = started(GiftboxActivity.class);
            assertEquals(String.valueOf(coins), text(box, R.id.balancesbox));
        }
        final GiftboxActivity empty = box;
        Host.idleUntil(() -> "0".equals(text(empty, R.id.txtpgift)));
        watchVideo(empty, false);
        Host.idleUntil(() -> true);
        assertFalse("a video closed early asks for no extra box", dialog() instanceof ProgressDialog);
        watchVideo(empty, true);
        waitForToast("Add Extra Gifbox add in your task");
        Host.idleUntil(() -> "1".equals(text(empty, R.id.txtpgift)));
    }

    private static void watchVideo(GiftboxActivity box, boolean toTheEnd) throws Exception {
        box.findViewById(R.id.img_box).performClick();
        assertEquals("Watch this Video And Get Extra Gifbox", text(dialog(), R.id.giftmsg));
        Host.idleUntil(() -> true);
        dialog().findViewById(R.id.btncancel).performClick();
        Host.idleUntil(() -> dialog() != null && dialog().isShowing());
        // dismiss stands for a video watched to the end and cancel for one closed early, as the
        // flag's name says.
        if (toTheEnd) dialog().dismiss(); else dialog().cancel();
    }
}
