/*
 * Base class for Robolectric tests that walk through the app's screens by tapping views, then
 * polling until the expected activity, text, dialog or toast appears. Host.start runs before each
 * test. The helpers chain: signIn returns the main screen, scratch drives a scratch card from it,
 * and started and next catch each activity the app launches and build it from the launching
 * Intent. Each wait goes through Host.idleUntil with a condition lambda.
 */
package com.welrora.earn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a person would: the launcher, taps, and what the screens then show. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void backend() throws Exception {
        Host.start();
    }

    /** Signs a new user in on the Login screen and returns the main screen once it shows the balance. */
    static MainActivityNavigation signIn() throws Exception {
        // The mobile number typed next is 9 followed by the nanosecond clock mod one billion, so
        // each run signs in a new user. For example, a clock of 12345678901234 gives 9678901234; a
        // small remainder gives a shorter number.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_mobile)).setText("9" + System.nanoTime() % 1000000000L);
        login.findViewById(R.id.btn_login).performClick();
        final MainActivityNavigation main = started(MainActivityNavigation.class);
        Host.idleUntil(() -> text(main, R.id.txt_balance).length() > 0);
        return main;
    }

    /** The next activity the app starts, created and shown. */
    static <T extends Activity> T started(Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, next(type)).setup().get();
    }

    static Intent next(Class<? extends Activity> type) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call uses up one launch
        // and the following call sees the next one.
        Host.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The test fails if the app launched a different activity than the one expected.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Scratches a new card open from the Home screen, confirms the prize and returns the finished card. */
    static ScratchCard scratch(MainActivityNavigation main) throws Exception {
        main.findViewById(R.id.tile_scratch).performClick();
        final ScratchCard card = started(ScratchCard.class);
        Host.idleUntil(() -> text(card, R.id.txttotelsc).length() > 0);
        View view = card.findViewById(R.id.scratch_view);
        // Five horizontal strokes run at 1, 3, 5, 7 and 9 tenths of the view's height; for a
        // 200-pixel-high view, y is 20, 60, 100, 140 and 180.
        for (int row = 1; row < 10; row += 2) {
            float y = view.getHeight() * row / 10f;
            touch(view, MotionEvent.ACTION_DOWN, 0, y);
            touch(view, MotionEvent.ACTION_MOVE, view.getWidth(), y);
            touch(view, MotionEvent.ACTION_UP, view.getWidth(), y);
        }
        // The prize text must be the card's randomNum after a rupee sign and two spaces.
        assertEquals("₹  " + card.randomNum, text(dialog(), R.id.txtcoin));
        // The thread count is taken before the tap and compared after it, so any new request queue
        // started by the cancel button fails the test.
        long threads = volleyThreads();
        dialog().findViewById(R.id.btncancel).performClick();
        assertEquals("the card's requests share one queue", threads, volleyThreads());
        Host.idleUntil(card::isFinishing);
        return card;
    }

    /** Volley's network threads now running: each request queue starts four. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and the meta state is zero; each call sends one event
        // straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Lets the app's clock run on, for its count-down timers. */
    static void waitSeconds(int seconds) {
        // Advances the main looper's clock, running everything scheduled within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void waitForToast(final String text) throws Exception {
        // Polls until the most recent toast has exactly this text.
        Host.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void assertShown(Dialog dialog) {
        assertTrue(dialog != null && dialog.isShowing());
    }
}
