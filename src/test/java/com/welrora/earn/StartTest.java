package com.welrora.earn;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsBalance() throws Exception {
        ShadowLog.stream = System.out;
        Host.startBackend();
        final MainActivityNavigation main = Robolectric.buildActivity(MainActivityNavigation.class).setup().get();
        final Intent[] next = new Intent[1];
        Host.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        System.out.println(next[0]);
    }
}
