/*
 * Quiz screen that only sets its layout; it holds no state and makes no requests.
 */
package com.welrora.earn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class QuizActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
    }
}
