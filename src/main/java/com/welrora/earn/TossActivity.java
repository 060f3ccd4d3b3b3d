/*
 * Runs a heads-or-tails coin toss game that reports each result to a server, with banner and
 * rewarded video ads around it. The player first picks a side with one of two radio buttons, which
 * reveals the flip button. Each flip draws 0 or 1, shows the matching coin face, and stores "1" in
 * strdump for a match or "0" otherwise. Dismissing the result dialog posts that value with the
 * stored user and unique ids to the coin-toss endpoint, and the reply updates the token and the
 * saved balance. Rewarded video ads load at start and again after each close, and are shown after
 * a result dialog when one is ready.
 */
package com.welrora.earn;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welrora.earn.Extra.Custom_request;
import com.welrora.earn.Extra.Service_Name;
import com.welrora.earn.Extra.SharedPrefernceUtility;
import com.welrora.earn.Extra.TokenHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class TossActivity extends AppCompatActivity implements RewardedVideoAdListener {
    int coinSideCount;
    Random random;
    Button btnFlipCoin;
    ImageView imgCoin;
    /**
     * SelectToss holds the player's chosen side and Toss the flipped side, both "Heads" or
     * "Tails"; strdump is the "1"/"0" outcome that GetToss sends, and StrValue is always set to
     * the same value.
     */
    String SelectToss, Toss, status, msg, StrValue, strdump;
    ProgressDialog pDialog;
    SharedPrefernceUtility sharedPrefernceUtility;
    TextView balance;
    private ImageView rotate;
    RadioGroup rdogrp;
    RadioButton rbHeads, rbTails;
    LinearLayout lnrtoss, bal;
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow, enabled in onCreate, is routed to onBackPressed, so it
        // behaves exactly like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
        // Back just finishes this screen instead of using the default back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toss);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPrefernceUtility = new SharedPrefernceUtility(this);
        balance = (TextView) findViewById(R.id.balancet);
        bal = (LinearLayout) findViewById(R.id.balt);
        // The balance shown first comes from the locally saved value; GetToss refreshes it after
        // each parsed server reply.
        balance.setText(sharedPrefernceUtility.getBalance());
        bal.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rightside));
        btnFlipCoin = (Button) findViewById(R.id.btnFlipCoin);
        imgCoin = (ImageView) findViewById(R.id.imgCoin);
        rdogrp = (RadioGroup) findViewById(R.id.rdogrp);
        rbHeads = (RadioButton) findViewById(R.id.cash);
        rbTails = (RadioButton) findViewById(R.id.card);
        lnrtoss = (LinearLayout) findViewById(R.id.lnrtoss);
        // The listener is set before the first load so that onRewardedVideoAdLoaded can show that
        // first ad as soon as it arrives.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        // This view is cast to RelativeLayout below, so the layout must declare the view with this
        // id as a RelativeLayout.
        adContainer = findViewById(R.id.adMobViewtoss);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        // The banner unit id is read from stored preferences, like the rewarded video id in
        // loadRewardedVideoAd.
        adView.setAdUnitId(sharedPrefernceUtility.getBanner1());
        ((RelativeLayout) adContainer).addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        random = new Random();
        // The flip controls stay hidden until a side is picked, which ensures SelectToss is set
        // before the flip handler compares against it.
        lnrtoss.setVisibility(View.GONE);
        btnFlipCoin.setVisibility(View.GONE);
        btnFlipCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt(2) returns 0 or 1 with equal chance, where 0 means heads and 1 means
                // tails. For example, picking Tails and drawing 0 shows the heads face, sets
                // strdump to "0" and opens the "Better luck" dialog.
                coinSideCount = random.nextInt(2);
                if (coinSideCount == 0) {
                    imgCoin.setImageResource(R.drawable.headside);
                    Toast.makeText(TossActivity.this, "Heads", Toast.LENGTH_SHORT).show();
                    Toss = "Heads";
                    if (SelectToss.equals(Toss)) {
                        StrValue = "1";
                        strdump = "1";
                        dialogboxcoin();
                    } else {
                        StrValue = "0";
                        strdump = "0";
                        dialogbox();
                    }
                } else if (coinSideCount == 1) {
                    imgCoin.setImageResource(R.drawable.tailside);
                    Toast.makeText(TossActivity.this, "Tails", Toast.LENGTH_SHORT).show();
                    Toss = "Tails";
                    if (SelectToss.equals(Toss)) {
                        StrValue = "1";
                        strdump = "1";
                        dialogboxcoin();
                    } else {
                        StrValue = "0";
                        strdump = "0";
                        dialogbox();
                    }
                }
                // The spin turns 360 degrees over 1000 ms around the image centre (0.5 of its
                // width and height); the result face and dialog are already set before it starts.
                RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(1000);
                imgCoin.startAnimation(anim);

            }
        });
        rbHeads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a side again before flipping just replaces the choice; the controls are
                // already visible.
                SelectToss = "Heads";
                lnrtoss.setVisibility(View.VISIBLE);
                btnFlipCoin.setVisibility(View.VISIBLE);
            }
        });
        rbTails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectToss = "Tails";
                lnrtoss.setVisibility(View.VISIBLE);
                btnFlipCoin.setVisibility(View.VISIBLE);
            }
        });

    }

    private void loadRewardedVideoAd() {
        // show_on_load makes onRewardedVideoAdLoaded show the ad once this load finishes, and the
        // isLoaded check covers an ad that is already loaded at call time.
        mRewardedVideoAd.loadAd(sharedPrefernceUtility.getreward_video(), new AdRequest.Builder().build());
        show_on_load = true;
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }


    private void dialogbox() {
        // Loss dialog. It cannot be cancelled, so its button is the only way out, and that button
        // always calls GetToss before showing a ready rewarded ad.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.tossdailog);
        dialog.setTitle("Alrt..!");
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
        TextView msgview = (TextView) dialog.findViewById(R.id.msg);
        TextView txtcoin = (TextView) dialog.findViewById(R.id.txtcoin);
        msgview.setText("Better luck");
        txtcoin.setText("Next Time! ");
        dialog.show();
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GetToss();
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
            }
        });
    }

    private void dialogboxcoin() {
        // Win dialog, built like dialogbox but with an empty second line. The outcome itself
        // reaches the server only through strdump, which is set before either dialog opens.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.tossdailog);
        dialog.setTitle("Alrt..!");
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
        TextView msgview = (TextView) dialog.findViewById(R.id.msg);
        TextView txtcoin = (TextView) dialog.findViewById(R.id.txtcoin);
        msgview.setText("You've won ");
        txtcoin.setText("");
        dialog.show();
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GetToss();
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
            }
        });
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The flag is cleared before showing, so only the load started by loadRewardedVideoAd
        // shows automatically. Later reloads wait until a result dialog shows them.
        if (show_on_load) {
            show_on_load = false;
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The next ad is requested as soon as one closes, so the next dialog dismissal can show it
        // right away.
        mRewardedVideoAd.loadAd(sharedPrefernceUtility.getreward_video(), new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Holds the banner host found in onCreate.
     */
    View adContainer;

    /**
     * Posts user_id, unique_id and the dump outcome to Service_Name.key + Service_Name.cointoss,
     * with a progress dialog shown until a reply or an error arrives.
     */
    public void GetToss() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(true);
        pDialog.show();
        // The queue is created once on first use, reused for later tosses, and stopped in
        // onDestroy.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<>();
        params.put(Service_Name.user_id, sharedPrefernceUtility.getUserId());
        params.put(Service_Name.unique_id, sharedPrefernceUtility.getUnique_id());
        params.put(Service_Name.dump, strdump);
        Custom_request jsonObjRequest = new Custom_request(Request.Method.POST, Service_Name.key + Service_Name.cointoss, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The reply must contain both a "data" and a "headers" object. A missing key
                    // throws JSONException, which is handled as the toss being unavailable and
                    // returns to MainActivityNavigation.
                    JSONObject data = response.getJSONObject("data");
                    Log.e("responceee", "" + data);
                    JSONObject headers = response.getJSONObject("headers");
                    // The "rendom" header value is passed to TokenHandler.setToken on every parsed
                    // reply.
                    String token = headers.getString("rendom");
                    TokenHandler.setToken(token);
                    status = data.getString("status");
                    msg = data.getString("message");
                    // The balance is saved and shown before status is checked, so every reply that
                    // parses this far updates it, whatever its status.
                    sharedPrefernceUtility.setBalance(data.getString("total_balance"));
                    balance.setText(sharedPrefernceUtility.getBalance());


                    // A nested "data" object is also required. If it is absent, the catch branch
                    // runs even when status and balance were read successfully.
                    data = data.getJSONObject("data");
                    // Status "1" only closes the progress dialog. Any status other than "1" or "9"
                    // closes it and shows the "Coin added" toast.
                    if (status.equals("1")) {

                        pDialog.dismiss();
                    } else if (status.equals("9")) {
                        // status 9: send the request again
                        pDialog.dismiss();
                        // The progress dialog is dismissed first because each GetToss call creates
                        // and shows a new one, and the same strdump is sent again.
                        GetToss();
                    } else {
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Coin added ", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    pDialog.dismiss();
                    Intent intent = new Intent(TossActivity.this, MainActivityNavigation.class);
                    startActivity(intent);
                    Toast.makeText(getApplicationContext(), "Today Coin Toss not available", Toast.LENGTH_SHORT).show();

                    // Finishing after starting the navigation screen takes this activity off the
                    // back stack.
                    finish();
                    e.printStackTrace();


                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the user stays on this screen, unlike the JSON
                // failure path, which leaves it.
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Today Coin Toss not available", Toast.LENGTH_SHORT).show();
                Log.e("Volley", "Error-------" + error);
            }
        });
        // A 20000 ms timeout with 0 retries means Volley sends each toss request only once, so the
        // same outcome is not posted a second time.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjRequest);
    }

    RequestQueue requestQueue;
    /**
     * Set by loadRewardedVideoAd and cleared by the first onRewardedVideoAdLoaded.
     */
    boolean show_on_load = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so pending replies are not delivered to the
        // views of this finished activity.
        if (requestQueue != null) requestQueue.stop();
    }
}
