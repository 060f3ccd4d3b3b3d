// Stand-in for the device's launcher: starts MainActivityNavigation under Robolectric against the backend
// stand-in and prints what the screen shows. On a first start the app asks for sign-in; the number typed
// there is -Dmobile (default 9000000001). Run: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
package com.welrora.earn;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Host.start();
        final MainActivityNavigation main = Robolectric.buildActivity(MainActivityNavigation.class).setup().get();
        final Intent[] next = new Intent[1];
        Host.idleUntil(() -> ((TextView) main.findViewById(R.id.txt_balance)).length() > 0
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (next[0] == null) {
            print(main);
            return;
        }
        Login login = Robolectric.buildActivity(Login.class, next[0]).setup().get();
        print(login);
        ((EditText) login.findViewById(R.id.edt_mobile)).setText(System.getProperty("mobile", "9000000001"));
        login.findViewById(R.id.btn_login).performClick();
        Host.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        final MainActivityNavigation signedIn = Robolectric.buildActivity(MainActivityNavigation.class, next[0]).setup().get();
        Host.idleUntil(() -> ((TextView) signedIn.findViewById(R.id.txt_balance)).length() > 0);
        print(signedIn);
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ") ===\n"
                + Host.texts(activity.getWindow().getDecorView()));
    }
}
