/*
 * Activity that only shows the infodetail layout and has no other behaviour.
 */
package com.welrora.earn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Information extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infodetail);
    }
}
