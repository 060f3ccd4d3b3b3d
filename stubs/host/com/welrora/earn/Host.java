// Stand-in for the device's part: gives the device its id, starts the backend stand-in (stubs/backend) once per
// JVM and runs the app's main looper under Robolectric until a condition holds, as the device would between frames.
package com.welrora.earn;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.Socket;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    /** What the device has before the app starts: its id, and the backend reachable on this machine. */
    public static synchronized void start() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d1ce0fda7a");
        if (listening()) return;
        final Process backend = new ProcessBuilder("java", "stubs/backend/Backend.java")
                .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        for (int i = 0; i < 300 && !listening(); i++) Thread.sleep(100);
    }

    private static boolean listening() {
        try (Socket http = new Socket("localhost", 18080); Socket https = new Socket("localhost", 18443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper (Volley answers arrive there) until the condition holds; fails after 20 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) return;
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /** The texts a person sees on a view tree, one line each. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
