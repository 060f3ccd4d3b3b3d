/*
 * Shows a task screen with three banner ads and a countdown that starts only when the first banner
 * loads. The countdown length in milliseconds comes from the stored timer1 value. When it ends
 * while the current task is "1", it sets task_sub.banner_impress, vibrates for one second and goes
 * back. Leaving by the back icon, the back key or destruction cancels the timer so it cannot
 * finish after the screen is gone.
 */
package com.welrora.earn;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrora.earn.Extra.SharedPrefernceUtility;
import com.welrora.earn.Fragment.TaskFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.wang.avi.AVLoadingIndicatorView;

public class Sub_to_sub_task extends AppCompatActivity{

    SharedPrefernceUtility sharedPrefernceUtility;
    TextView txt_timer,title;

    ImageView back1;

    Vibrator vibrator;

    View adContainer,adContainer2,adContainer3;

    AVLoadingIndicatorView avi;
    /**
     * Stays null until the first banner loads, which is why every cancel site checks for null
     * first.
     */
    CountDownTimer countDownTimer_impree;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_to_sub_task);

        sharedPrefernceUtility = new SharedPrefernceUtility(Sub_to_sub_task.this);

        // Set on every entry, before any ad has loaded.
        task_sub.banner_impress1 = true;

        vibrator = (Vibrator)this.getSystemService(VIBRATOR_SERVICE);



        txt_timer = (TextView)findViewById(R.id.txt_timer);

        back1 = (ImageView)findViewById(R.id.back1);

        title = (TextView)findViewById(R.id.title);

        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // onBackPressed cancels the timer again; calling cancel twice has no further
                // effect.
                if (countDownTimer_impree !=null) {
                    countDownTimer_impree.cancel();
                }

                onBackPressed();
            }
        });


        title.setText(TaskFragment.tital);

        avi = (AVLoadingIndicatorView)findViewById(R.id.avi);
        avi.show();



        adContainer = findViewById(R.id.adMobView);
        final AdView mAdView = new AdView(Sub_to_sub_task.this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(sharedPrefernceUtility.getBanner1());
        ((RelativeLayout)adContainer).addView(mAdView);
        mAdView.loadAd(new AdRequest.Builder().build());

        // Only this first banner drives the timer. If it never loads, the spinner keeps running
        // and the task cannot complete.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                avi.hide();

                countdown_impre();

            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {

            }
        });

        // The second and third banners have no listener and do not affect the countdown.
        adContainer2 = findViewById(R.id.adMobView2);
        final AdView mAdView1 = new AdView(Sub_to_sub_task.this);
        mAdView1.setAdSize(AdSize.BANNER);
        mAdView1.setAdUnitId(sharedPrefernceUtility.getBanner1());
        ((RelativeLayout)adContainer2).addView(mAdView1);
        // Load ads into Banner Ads
        mAdView1.loadAd(new AdRequest.Builder().build());


        adContainer3 = findViewById(R.id.adMobView1);
        final AdView mAdView2 = new AdView(Sub_to_sub_task.this);
        mAdView2.setAdSize(AdSize.BANNER);
        mAdView2.setAdUnitId(sharedPrefernceUtility.getBanner1());
        ((RelativeLayout)adContainer3).addView(mAdView2);
        // Load ads into Banner Ads
        mAdView2.loadAd(new AdRequest.Builder().build());





    }
    private void countdown_impre() {

        // timer1 must be an integer string in milliseconds; for example "30000" gives a 30-second
        // countdown ticking every 1000 ms.
        int set_impre_timer = Integer.parseInt(sharedPrefernceUtility.gettimer1());

        countDownTimer_impree = new CountDownTimer(set_impre_timer, 1000) {

            public void onTick(long millisUntilFinished) {

                // Integer division drops the fraction; for example 29500 ms left shows "Wait (29)
                // Seconds".
                txt_timer.setText("Wait (" + millisUntilFinished / 1000 + ") Seconds");

            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onFinish() {

                // For any other current task the countdown ends silently and the screen stays
                // open.
                if (sharedPrefernceUtility.getcurrunt_task().contentEquals("1")) {
                    try {
                        Toast.makeText(Sub_to_sub_task.this, "Task Complete..", Toast.LENGTH_SHORT).show();
                        task_sub.banner_impress = true;

                        // VibrationEffect exists from API 26; older devices use the plain duration
                        // call.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(1000);
                        }

                       onBackPressed();
                    } catch (Exception e) {



                    }
                }

            }
        }.start();
    }
    /**
     * super runs first and closes the screen; cancelling afterwards stops onFinish from firing
     * after the user has left.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (countDownTimer_impree != null) {
            countDownTimer_impree.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer_impree != null) {
            countDownTimer_impree.cancel();
        }
    }


}
