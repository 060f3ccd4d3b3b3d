/*
 * Covers the main screen around sign-in: a first start with no token, the mobile-number check on
 * the login screen, the exit prompt on back, where each drawer entry leads, and the wallet dialog
 * behind the balance. Every test starts from the AppTest sign-in and dialog helpers. The expected
 * texts and numbers match what Backend answers for a newly created user.
 */
package com.welrora.earn;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.welrora.earn.Extra.SharedPrefernceUtility;
import com.welrora.earn.Extra.TokenHandler;
import com.welrora.earn.Fragment.Chat_fragment;
import com.welrora.earn.Fragment.Home_Fragment;
import com.welrora.earn.Fragment.Network_Fragment;
import com.welrora.earn.Fragment.Notification_Fragment;
import com.welrora.earn.Fragment.TaskFragment;
import com.welrora.earn.Fragment.withdraw_history_Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    @Test
    public void firstStartSignsInThenShowsBackendBalance() throws Exception {
        // Backend accepts only tokens it has itself issued in the rendom header, so an empty token
        // gets a status 9 answer, which carries a new token.
        TokenHandler.setToken("");
        Robolectric.buildActivity(MainActivityNavigation.class).setup();
        started(Login.class);
        assertFalse("the status 9 answer's token is kept and the request sent again", TokenHandler.getToken().isEmpty());

        MainActivityNavigation main = signIn();
        // A mobile number Backend has not seen creates a user whose total starts at 0.
        assertEquals("0", text(main, R.id.txt_balance));
        SharedPrefernceUtility preferences = new SharedPrefernceUtility(main);
        // Backend sends these ad values AES-encrypted, so equality with the plain text shows that
        // the ads answer was decoded and saved.
        assertEquals("http://localhost:18080/join", preferences.getBanner3());
        assertEquals("stand-in/interstitial", preferences.getInterstrial());
    }

    @Test
    public void signInNeedsAMobileNumber() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_mobile)).setText(" ");
        // A lone space counts as no number: Backend trims mobile and fails with this same message,
        // and no next activity may be started.
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("Enter your mobile number");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        MainActivityNavigation main = signIn();
        main.onBackPressed();
        Dialog exit = dialog();
        assertShown(exit);
        assertEquals("Are You Sure You Want To Exit...!", text(exit, R.id.txt_message));
        assertEquals("Rate Us", text(exit, R.id.btn_submit));
        assertEquals(View.VISIBLE, exit.findViewById(R.id.btn_join).getVisibility());
        // Back alone must leave the activity running; only Cancel in the exit dialog finishes it.
        assertFalse(main.isFinishing());
        exit.findViewById(R.id.btn_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerOpensEachScreen() throws Exception {
        MainActivityNavigation main = signIn();
        assertTrue(content(main) instanceof Home_Fragment);
        // entries and screens are parallel arrays, so a click on entries[i] must leave a
        // screens[i] in drawer_content; nav_home is last, so the loop ends on the home fragment.
        int[] entries = {R.id.nav_task, R.id.nav_wallet, R.id.nav_team, R.id.nav_chat, R.id.nav_notification, R.id.nav_home};
        Class<?>[] screens = {TaskFragment.class, withdraw_history_Fragment.class, Network_Fragment.class,
                Chat_fragment.class, Notification_Fragment.class, Home_Fragment.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Host.idleUntil(() -> true);
            assertEquals(screens[i], content(main).getClass());
        }
        main.findViewById(R.id.nav_detail).performClick();
        started(Information.class);
        main.findViewById(R.id.paytm).performClick();
        started(Paytm_request.class);

        // The quiz opens once a day: Backend's quizapk answers status 0 and sets quizTaken the
        // first time, then status 1 with this toast text.
        main.findViewById(R.id.nav_test).performClick();
        started(QuizActivity.class);
        main.findViewById(R.id.nav_test).performClick();
        waitForToast("Today's quiz is already taken");
    }

    @Test
    public void balanceTapShowsWallet() throws Exception {
        MainActivityNavigation main = signIn();
        String prize = scratch(main).randomNum;
        // Threads are counted before the tap and again once the dialog is up, so the dialog's
        // balance requests may not add a new request queue.
        long threads = volleyThreads();
        main.findViewById(R.id.liner_balance).performClick();
        Host.idleUntil(() -> dialog() != null && dialog().findViewById(R.id.txt_message1) != null);
        assertEquals("the screen's requests share one queue", threads, volleyThreads());
        Dialog wallet = dialog();
        assertEquals("Total : ₹ " + prize, text(wallet, R.id.txt_message1));
        assertEquals("Withdraw : ₹ 0", text(wallet, R.id.txt_message2));
        assertEquals("Balance : ₹ " + prize, text(wallet, R.id.txt_message3));
        assertEquals(String.valueOf(prize), text(main, R.id.txt_balance));
        wallet.findViewById(R.id.btn_paytm).performClick();
        started(Paytm_request.class);
        assertFalse(wallet.isShowing());
    }

    private static android.app.Fragment content(MainActivityNavigation main) {
        return main.getFragmentManager().findFragmentById(R.id.drawer_content);
    }
}
