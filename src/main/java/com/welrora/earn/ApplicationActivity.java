/*
 * Application subclass that stores the application context in a static field and, at startup, asks
 * TypefaceUtil to override the SERIF font with nexa.otf.
 */
package com.welrora.earn;

import android.app.Application;
import android.content.Context;

import com.welrora.earn.Extra.TypefaceUtil;

public class ApplicationActivity extends Application {
    private static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationActivity.context = getApplicationContext();
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "nexa.otf");
    }
}
