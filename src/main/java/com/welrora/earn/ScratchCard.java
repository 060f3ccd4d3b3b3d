/*
 * Runs one daily scratch card and reports it to the server. onCreate picks a random prize of 2 to
 * 10, writes it under the scratch layer, loads a rewarded video and calls mainScrach to fetch the
 * card counters. Revealing the card opens a prize dialog whose button calls Scrach, which posts
 * the prize and closes the screen on success. Closing a rewarded video after a reward calls
 * GetScrach, which asks the server for an extra card and restarts the screen. All three requests
 * share requestQueue, pDialog, status and msg, and each resends itself when the server answers
 * status "9".
 */
package com.welrora.earn;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.welrora.earn.Extra.Custom_request;
import com.welrora.earn.Extra.MarshMallowPermission;
import com.welrora.earn.Extra.Service_Name;
import com.welrora.earn.Extra.SharedPrefernceUtility;
import com.welrora.earn.Extra.TokenHandler;
import com.cooltechworks.views.ScratchTextView;
import com.daasuu.ahp.AnimateHorizontalProgressBar;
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

public class ScratchCard extends AppCompatActivity implements  RewardedVideoAdListener{

    ScratchTextView scratchTextView;

    TextView txtpanding,txttotel;
    AnimateHorizontalProgressBar progressBar;
    MarshMallowPermission marshMallowPermission;
    ProgressDialog pDialog;
    SharedPrefernceUtility sharedPrefernceUtility;
    Random random;
    /**
     * status and msg are overwritten by whichever response arrives last; StrCoin is filled in
     * onRevealed.
     */
    String StrCoin,msg,status;
    TextView balance;
    View adContainer;

    ImageView extscrach;
    LinearLayout bal;

    private RewardedVideoAd mRewardedVideoAd;




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed to onBackPressed, which closes the screen.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        } }
    @Override
    public void onBackPressed() {

        // super is not called; finish() alone closes the activity.
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog may still be showing if the screen closes while a request is pending.
        // Stopping the shared queue halts its dispatchers, so no later requests are processed for
        // a destroyed screen.
        if (pDialog != null) pDialog.dismiss();
        if (requestQueue != null) requestQueue.stop();
    }

    HurlStack hurlStack;
    RequestQueue requestQueue;
    /**
     * Set in onRewarded and cleared in onRewardedVideoAdClosed, so GetScrach runs only when a
     * reward was granted before that close.
     */
    boolean rewarded = false;

    /**
     * Kept as text because the same value is both shown on the card and sent as the points
     * parameter in Scrach.
     */
    String randomNum;


    private TextView mScratchTitleView;
    private ImageView rotate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPrefernceUtility = new SharedPrefernceUtility( ScratchCard.this);


        adContainer = findViewById(R.id.adMobViewsra);
        progressBar = (AnimateHorizontalProgressBar)findViewById(R.id.animate_progress_barspin);
        marshMallowPermission = new MarshMallowPermission(this);

        txtpanding = (TextView)findViewById(R.id.txtpandingsc);
        txttotel = (TextView)findViewById(R.id.txttotelsc);

        final AdView mAdView = new AdView(ScratchCard.this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(sharedPrefernceUtility.getBanner1());
        ((RelativeLayout)adContainer).addView(mAdView);

        // Load ads into Banner Ads
        mAdView.loadAd(new AdRequest.Builder().build());


        balance = (TextView)findViewById(R.id.balances);
        extscrach = (ImageView)findViewById(R.id.extscrach);
        bal = (LinearLayout) findViewById(R.id.bals);

        // Shows the locally cached balance before any server reply; Scrach replaces it with
        // total_balance.
        balance.setText(sharedPrefernceUtility.getBalance());

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // This activity receives every rewarded video callback, including onRewarded and
        // onRewardedVideoAdClosed.
        mRewardedVideoAd.setRewardedVideoAdListener(this);


        bal.startAnimation(AnimationUtils.loadAnimation(ScratchCard.this, R.anim.rightside));
        extscrach.startAnimation(AnimationUtils.loadAnimation(ScratchCard.this,R.anim.sakeanimation));


        extscrach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until a video has finished loading; the loads are started in
                // loadRewardedVideoAd and after each close.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
            }
        });

        scratchTextView = ( ScratchTextView) findViewById(R.id.scratch_view);
        // prize between 2 and 10
        randomNum = String.valueOf(new Random().nextInt(9) + 2);
        // No response has arrived yet at this point, so this reads the text the layout started
        // with. The visibility is set again from server data when mainScrach gets status "1".
        if (txtpanding.getText().toString().equals("0") ){
            extscrach.setVisibility(View.GONE);
        }else {
            extscrach.setVisibility(View.VISIBLE);
        }
        // The isLoaded check inside runs right after loadAd starts. It can show a video only if
        // one was already loaded.
        loadRewardedVideoAd();
        // For example, randomNum "7" gives the hidden text "You've won \n ₹ 7" that appears as the
        // user scratches.
        scratchTextView.setText("You've won \n ₹ "+randomNum);


        if(scratchTextView !=null)
        {
            scratchTextView .setRevealListener(new ScratchTextView. IRevealListener() {
                @Override
                public void onRevealed(ScratchTextView tv) {

                    // Holds the whole revealed text, line break and currency sign included. The
                    // amount sent to the server is randomNum, not this string.
                    StrCoin = tv.getText().toString();

                    final Dialog dialog = new Dialog(ScratchCard.this);
                    dialog.setContentView(R.layout.scrachdailog);
                    dialog.setTitle("Alrt..!");
                    // The dialog cannot be cancelled, so its button is the only way on to Scrach.
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    final Button button = (Button) dialog.findViewById(R.id.btncancel);
                    TextView txtimg=(TextView)dialog.findViewById(R.id.msg);
                    TextView coin =(TextView)dialog.findViewById(R.id.txtcoin);
                    txtimg.setText("You've won");
                    coin.setText("₹  "+randomNum);
                    dialog.show();
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The prize is sent only when the device reports a connection.
                            // Otherwise the user is shown the dialog that closes the screen.
                            if (marshMallowPermission.getConnectivityStatus(ScratchCard.this)) {
                                Scrach();
                            }else {
                                checkInternet();
                            }
                        }
                    });
                }





                @Override
                public void onRevealPercentChangedListener(ScratchTextView stv, float percent) {

                }
            });
        }

        // Loads the counters when the screen opens. Without a connection the screen offers only
        // the dialog that closes it.
        if (marshMallowPermission.getConnectivityStatus(ScratchCard.this)) {
            mainScrach();
        }else {
            checkInternet();
        }
    }



    /**
     * Claims the revealed prize. It sends dump "1", the referral value and points equal to
     * randomNum to the scrachwork endpoint. On status "1" it updates the counters and balance and
     * then closes the screen. A response missing any expected key is handled as the day's cards
     * being used up, and the extra-card video dialog is shown.
     */
    public void Scrach() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(true);
        pDialog.show();
        // The queue is created once and reused by Scrach, mainScrach and GetScrach; onDestroy
        // stops it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(ScratchCard.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put(Service_Name.referral, sharedPrefernceUtility.getReferral());
        params.put(Service_Name.user_id, sharedPrefernceUtility.getUserId());
        params.put(Service_Name.unique_id, sharedPrefernceUtility.getUnique_id());
        params.put(Service_Name.dump, "1");
        params.put(Service_Name.points, randomNum);



        Custom_request jsonObjectRequest = new Custom_request(Request.Method.POST, Service_Name.key + Service_Name.scrachwork, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) {
                try {
                    JSONObject response = s.getJSONObject("data");
                    JSONObject headers = s.getJSONObject("headers");

                    // The headers' "rendom" value goes to TokenHandler before the status is read,
                    // so it is stored for every parsed reply, status "9" included.
                    String rendom = headers.getString("rendom");
                    TokenHandler.setToken(rendom);

                    status = response.getString("status");
                    msg = response.getString("message");

                    // Balance is saved before the status check, so it is updated even when the
                    // status is not "1". A missing total_balance throws and lands in the catch
                    // block.
                    sharedPrefernceUtility.setBalance(response.getString("total_balance"));
                    balance.setText(sharedPrefernceUtility.getBalance());

                    // The response object has its own nested "data" object; complete_scratch is
                    // read from this inner one.
                    JSONObject jobj = response.getJSONObject("data");

                    if (status.equals("1")){

                        pDialog.dismiss();

                        txttotel.setText(response.getString("total_scratch"));
                        txtpanding.setText(jobj.getString("complete_scratch"));

                        // Both counters must be integer strings. For example, total_scratch "5"
                        // and complete_scratch "2" fill the bar to 2 of 5.
                        progressBar.setMax(Integer.parseInt(response.getString("total_scratch")));
                        progressBar.setProgress(Integer.parseInt(jobj.getString("complete_scratch")));

                        // When complete_scratch is "0", the card is disabled and the extra-card
                        // button is shown and reloaded with a video.
                        if (jobj.getString("complete_scratch").equals("0")) {
                            extscrach.setVisibility(View.VISIBLE);
                            scratchTextView .setEnabled(false);

                            extscrach.startAnimation(AnimationUtils.loadAnimation(ScratchCard.this,R.anim.sakeanimation));
                            mRewardedVideoAd.loadAd(sharedPrefernceUtility.getreward_video() ,new AdRequest.Builder().build());
                        }else {
                            extscrach.setVisibility(View.GONE);
                        }


                        balance.setText(sharedPrefernceUtility.getBalance());
                        // Closes the screen right after the update; the next opening reads fresh
                        // counters through mainScrach.
                        finish();
                    }else if (status.equals("9")) {
                        pDialog.dismiss();
                        // Builds and sends a new claim with the same randomNum for as long as the
                        // server keeps answering "9".
                        Scrach() ;
                    } else {
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_SHORT).show();
                    }



                } catch (JSONException e) {
                    pDialog.dismiss();
                    // A JSONException is treated as the day's cards being finished, and the user
                    // is offered a video for an extra card.
                    Toast.makeText(getApplicationContext(), "Today Scratch Card Task Finish",Toast.LENGTH_SHORT).show();
                    dialogbox();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please Try again",Toast.LENGTH_SHORT).show();
                Log.e("Volley","Error-------"+ volleyError);

            }
        });

        // 20000 ms timeout and 0 retries, so each request is tried once and any failure goes
        // straight to the error listener.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shown only after Scrach fails to parse a reply. Its button plays the video if one is loaded;
     * a rewarded close then leads to GetScrach.
     */
    private  void dialogbox() {
        final Dialog dialog = new Dialog(ScratchCard.this);
        dialog.setContentView(R.layout.giftboxdailog);
        dialog.setTitle("Alrt..!");
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Button button = (Button) dialog.findViewById(R.id.btncancel);
        TextView txtimg=(TextView)dialog.findViewById(R.id.giftmsg);
        txtimg.setText("Watch this Video And Get Extra Scratch Card");
        dialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
            }
        });
    }
    /**
     * Pressing OK closes the whole screen. The dialog is still cancellable, so Back dismisses it
     * and leaves the screen open.
     */
    public void checkInternet(){

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Internet Connection");
        builder.setMessage("Please Check your Internet Connection");
        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }



    private void loadRewardedVideoAd() {
        // Loading is asynchronous, so the show branch below runs only if a video from an earlier
        // load is already available.
        mRewardedVideoAd.loadAd(sharedPrefernceUtility.getreward_video(), new AdRequest.Builder().build());
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Only records the reward; the extra card is requested later, when the video is closed.
        rewarded = true;

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {


        if (rewarded) {
            // Cleared first so a later close without a new reward does not request another card.
            rewarded = false;
            if (marshMallowPermission.getConnectivityStatus(ScratchCard.this)) {
                GetScrach();
            }else {
                checkInternet();
            }
        }

        // Starts a new load after every close, rewarded or not, so the extra-card button has a
        // video ready next time.
        mRewardedVideoAd.loadAd(sharedPrefernceUtility.getreward_video(), new AdRequest.Builder().build()) ;
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Reads the card counters without claiming anything. It sends dump "0" with no points or
     * referral. On status "1" it fills the counters and progress bar and sets the extra-card
     * button. Unlike Scrach it leaves the screen open, and a parse failure only asks the user to
     * try again.
     */
    public void mainScrach() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(true);
        pDialog.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(ScratchCard.this);
        Map<String, String> params = new HashMap<String, String>();

        params.put(Service_Name.user_id, sharedPrefernceUtility.getUserId());
        params.put(Service_Name.unique_id, sharedPrefernceUtility.getUnique_id());
        params.put(Service_Name.dump, "0");



        Custom_request jsonObjectRequest = new Custom_request(Request.Method.POST, Service_Name.key + Service_Name.scrachwork, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) {
                try {
                    JSONObject response = s.getJSONObject("data");
                    JSONObject headers = s.getJSONObject("headers");

                    String rendom = headers.getString("rendom");
                    TokenHandler.setToken(rendom);

                    status = response.getString("status");
                    msg = response.getString("message");

                    JSONObject jobj = response.getJSONObject("data");
                    Log.e("datatta" ,""+response);

                    if (status.equals("1")){

                        pDialog.dismiss();

                        txttotel.setText(response.getString("total_scratch"));
                        txtpanding.setText(jobj.getString("complete_scratch"));

                        progressBar.setMax(Integer.parseInt(response.getString("total_scratch")));
                        progressBar.setProgress(Integer.parseInt(jobj.getString("complete_scratch")));



                        // The same rule as in Scrach: zero completed cards disables the card and
                        // shows the extra-card button.
                        if (jobj.getString("complete_scratch").equals("0")) {
                            extscrach.setVisibility(View.VISIBLE);
                            scratchTextView .setEnabled(false);

                            extscrach.startAnimation(AnimationUtils.loadAnimation(ScratchCard.this,R.anim.sakeanimation));
                            mRewardedVideoAd.loadAd(sharedPrefernceUtility.getreward_video() ,new AdRequest.Builder().build());
                        }else {
                            extscrach.setVisibility(View.GONE);
                        }



                    }else if (status.equals("9")) {
                        pDialog.dismiss();
                        // Repeats the read-only request each time the server answers "9".
                        mainScrach() ;
                    } else {
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_SHORT).show();
                    }



                } catch (JSONException e) {
                    pDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Please Try again",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please Try again",Toast.LENGTH_SHORT).show();
                Log.e("Volley","Error-------"+ volleyError);

            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Asks the extscrach endpoint for an extra card after a rewarded video. It sends dump "1" with
     * the user id and unique id. On status "1" it closes the screen and opens it again with the
     * same intent, so onCreate runs again with a new randomNum and fresh counters.
     */
    public void GetScrach() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(true);
        pDialog.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(ScratchCard.this);
        Map<String, String> params = new HashMap<String, String>();

        params.put(Service_Name.user_id, sharedPrefernceUtility.getUserId());
        params.put(Service_Name.unique_id, sharedPrefernceUtility.getUnique_id());
        params.put(Service_Name.dump, "1");



        Custom_request jsonObjectRequest = new Custom_request(Request.Method.POST, Service_Name.key + Service_Name.extscrach, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) {
                try {
                    JSONObject response = s.getJSONObject("data");
                    JSONObject headers = s.getJSONObject("headers");

                    String rendom = headers.getString("rendom");
                    TokenHandler.setToken(rendom);

                    status = response.getString("status");
                    msg = response.getString("message");

                    JSONObject jobj = response.getJSONObject("data");

                    if (status.equals("1")){

                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Add Scratch card in your task",Toast.LENGTH_SHORT).show();

                        // A video value of "0" hides the extra-card button.
                        if (jobj.getString("video").equals("0")) {
                            extscrach.setVisibility(View.GONE);
                        }

                        mainScrach();

                        finish();
                        // Reopens this same screen from its launching intent; the new instance
                        // starts its own mainScrach in onCreate.
                        startActivity(getIntent());

                    }else if (status.equals("9")) {
                        pDialog.dismiss();
                        GetScrach() ;
                    }else {
                        pDialog.dismiss();
                        // Any status other than "1" or "9" gets this fixed message instead of the
                        // server's msg.
                        Toast.makeText(getApplicationContext(), "All Ready extra added in Spinner ",Toast.LENGTH_SHORT).show();
                    }



                } catch (JSONException e) {
                    pDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Today Scratch Card Task Finish",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
                // Network errors here show the same message as a parse failure, not the "Please
                // Try again" used by the other requests.
                Toast.makeText(getApplicationContext(), "Today Scratch Card Task Finish",Toast.LENGTH_SHORT).show();
                Log.e("Volley","Error-------"+ volleyError);

            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

}
