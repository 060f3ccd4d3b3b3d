/*
 * Runs a gift-box screen. On open it asks the gifbox service for the user's total and remaining
 * gift counts and shows them as text and a progress bar. Tapping the box either draws a prize of 0
 * to 2 and posts it to the same service, or, when the remaining count reads "0", offers a rewarded
 * video. When a video closes after onRewarded has fired, GetGifBox posts to the extscrach service
 * and then refreshes the counts through maingiftbox. All three requests share one lazily built
 * Volley queue, the progress dialog field and the status and msg fields, and any reply with status
 * "9" resends the same request.
 */
package com.welrora.earn;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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

public class GiftboxActivity extends AppCompatActivity implements RewardedVideoAdListener {

    HurlStack hurlStack;
    Random random;
    MarshMallowPermission marshMallowPermission;
    /**
     * Built on first use by whichever request method runs first and reused after that; onDestroy
     * stops it.
     */
    RequestQueue requestQueue;
    /**
     * Set by onRewarded and read by onRewardedVideoAdClosed. Closing the video leads to GetGifBox
     * only when this is true, and it is cleared there so that one reward sends one request.
     */
    boolean rewarded = false;
    SharedPrefernceUtility sharedPrefernceUtility;
    /**
     * Shared by all three request methods. Each one assigns a new dialog before sending, and the
     * callbacks dismiss whatever dialog the field holds when they run.
     */
    ProgressDialog pDialog;
    ImageView img_box;
    TextView balance,txtvalue,txttgoif,txtpgift;
    AnimateHorizontalProgressBar progressBar;
    RelativeLayout rel;
    LinearLayout lrn;
    /**
     * The prize from the last tap, as text; opengifbox sends it as the points parameter.
     */
    String StrPoins;
    /**
     * Written by every response handler before it branches: "1", "9" and any other value each take
     * a different path.
     */
    String status;
    String  msg;

    private RewardedVideoAd mRewardedVideoAd;
    View adContainer;

    /**
     * The last draw from random.nextInt(3), so always 0, 1 or 2.
     */
    int prize;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Closes the screen directly. The action bar's up button also reaches this through
        // onOptionsItemSelected.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is still null if no request was ever made, for example when the device was
        // offline at start and only checkInternet ran.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftbox);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sharedPrefernceUtility = new SharedPrefernceUtility(this);
        marshMallowPermission = new MarshMallowPermission(this);


        // The app id and every ad unit id below are read from SharedPrefernceUtility rather than
        // fixed in this class.
        MobileAds.initialize(this, sharedPrefernceUtility.getappid());
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Preloads the rewarded video so that it may already be loaded when dialogbox offers it.
        loadRewardedVideoAd();


        // The banner is built in code and added to the adMobViewbox container, which the cast
        // requires to be a RelativeLayout.
        adContainer=findViewById(R.id.adMobViewbox);
        AdView mAdView1 = new AdView(this);
        mAdView1.setAdSize(AdSize.BANNER);
        mAdView1.setAdUnitId(sharedPrefernceUtility.getBanner1());
        ((RelativeLayout) adContainer).addView(mAdView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest);

        balance = (TextView) findViewById(R.id.balancesbox);
        img_box = (ImageView) findViewById(R.id.img_box);
        rel = (RelativeLayout) findViewById(R.id.relnewww);

        txtvalue = (TextView) findViewById(R.id.txtvalue);
        txtpgift = (TextView) findViewById(R.id.txtpgift);
        txttgoif = (TextView) findViewById(R.id.txttgoif);
        lrn = (LinearLayout) findViewById(R.id.lrn);
        progressBar = (AnimateHorizontalProgressBar) findViewById(R.id.animate_progress_bar);

        random = new Random();


        // Shows the stored balance at once; opengifbox later overwrites both the stored and the
        // shown value with total_balance.
        balance.setText(sharedPrefernceUtility.getBalance());

        img_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // txtpgift holds the remaining gift count that maingiftbox sets, and it is
                // compared as text. "0" means no boxes are left, so a fresh video load is
                // requested and the offer dialog opens instead of a draw.
                if (txtpgift.getText().toString().equals("0")){
                    mRewardedVideoAd.loadAd(sharedPrefernceUtility.getreward_video(), new AdRequest.Builder().build());
                    dialogbox();
                }else {
                    // For example, a draw of 2 sets StrPoins to "2" for opengifbox and makes the
                    // text read "You've won", then the currency sign and 2.
                    prize = random.nextInt(3);
                    boolean isOnline = MarshMallowPermission.getConnectivityStatus(GiftboxActivity.this);
                    if (isOnline) {
                        StrPoins = String.valueOf(prize);
                        // Swaps lrn for rel so the prize is shown before the server has answered.
                        rel.setVisibility(View.VISIBLE);
                        lrn.setVisibility(View.GONE);
                        txtvalue.setText("You've won \n \u20B9 "+prize);
                        opengifbox();
                    } else {
                        checkInternet();
                    }
                }
            }
        });

        // Initial load of the counts. Without a connection the screen only offers to close.
        boolean isOnline = MarshMallowPermission.getConnectivityStatus(GiftboxActivity.this);
        if (isOnline) {
            maingiftbox();
        } else {
            checkInternet();
        }

    }

    /**
     * Shows an offer that cannot be cancelled. Its one button shows the rewarded video only if
     * isLoaded() is true at that moment and dismisses the dialog either way, so a tap before
     * loading finishes just closes the dialog.
     */
    private void dialogbox() {
        final Dialog dialog = new Dialog(GiftboxActivity.this);
        dialog.setContentView(R.layout.giftboxdailog);
        dialog.setTitle("Alrt..!");
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        final Button ok = (Button) dialog.findViewById(R.id.btncancel);
        TextView giftmsg=(TextView)dialog.findViewById(R.id.giftmsg);
        giftmsg.setText("Watch this Video And Get Extra Gifbox");
        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
                dialog.dismiss();
            }
        });

    }
    /**
     * Shows an alert whose only button finishes this activity, so the offline branches send no
     * request.
     */
    public void checkInternet() {
        AlertDialog.Builder alert = new AlertDialog.Builder(GiftboxActivity.this);
        alert.setTitle("Internet Connection");
        alert.setMessage("Please Check your Internet Connection");

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                GiftboxActivity.this.finish();

            }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * Requests an ad for the reward_video unit stored in preferences. It is called on create and
     * again at the start of every GetGifBox reply.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(sharedPrefernceUtility.getreward_video(),
                new AdRequest.Builder().build());
    }

    /**
     * Fetches the counts with dump "0" and no points. On status "1", total_gift becomes the bar's
     * maximum and the nested gift becomes its progress: total_gift "5" and gift "2" fill two
     * fifths of the bar. Both values must be integer strings for Integer.parseInt.
     */
    public void maingiftbox(){
        pDialog = new ProgressDialog(GiftboxActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(true);
        pDialog.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(GiftboxActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put(Service_Name.user_id, sharedPrefernceUtility.getUserId());
        params.put(Service_Name.unique_id, sharedPrefernceUtility.getUnique_id());
        params.put(Service_Name.dump, "0");

        Custom_request jsonObjectRequest = new Custom_request(Request.Method.POST, Service_Name.key+Service_Name.gifbox, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The reply wraps its payload in "data" next to a "headers" object. A missing
                    // key throws JSONException, which lands in the catch below.
                    JSONObject object = response.getJSONObject("data");
                    Log.e("giftobj",""+object);
                    String rendomheader = response.getJSONObject("headers").getString("rendom");
                    // This runs before the status is read, so every reply that parses this far
                    // updates TokenHandler, whatever its status.
                    TokenHandler.setToken(rendomheader);

                    status = object.getString("status");
                    msg = object.getString("message");
                    // Read before the status check, so a reply without nested data goes to the
                    // catch even when its status is not "1".
                    JSONObject object1 = object.getJSONObject("data");
                    if (status.equals("1")) {
                        pDialog.dismiss();
                        txttgoif.setText(object.getString("total_gift"));
                        txtpgift.setText(object1.getString("gift"));
                        progressBar.setMax(Integer.parseInt(object.getString("total_gift")));
                        progressBar.setProgress(Integer.parseInt(object1.getString("gift")));

                    } else if (status.equals("9")) {
                        pDialog.dismiss();
                        // Status "9" sends the identical request again with a new dialog, and each
                        // such reply triggers another one.
                        maingiftbox();
                    } else {
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    pDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();
                Log.e("Volley", "Error-------" + error);
            }
        });
        // A 20-second timeout with zero retries, so a single timeout goes straight to
        // onErrorResponse.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Posts the drawn prize with dump "1" and points set to StrPoins, so it relies on the tap
     * handler having set StrPoins first.
     */
    public void opengifbox(){
        pDialog = new ProgressDialog(GiftboxActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(true);
        pDialog.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(GiftboxActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put(Service_Name.user_id, sharedPrefernceUtility.getUserId());
        params.put(Service_Name.unique_id, sharedPrefernceUtility.getUnique_id());
        params.put(Service_Name.dump, "1");
        params.put(Service_Name.points, StrPoins);

        Custom_request jsonObjectRequest = new Custom_request(Request.Method.POST, Service_Name.key+Service_Name.gifbox, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject object = response.getJSONObject("data");
                    String rendomheader = response.getJSONObject("headers").getString("rendom");
                    TokenHandler.setToken(rendomheader);

                    status = object.getString("status");
                    msg = object.getString("message");

                    // The balance is saved and shown before the status check, so any reply that
                    // carries total_balance changes it, not only status "1".
                    sharedPrefernceUtility.setBalance(object.getString("total_balance"));
                    balance.setText(sharedPrefernceUtility.getBalance());

                    JSONObject object1 = object.getJSONObject("data");
                    if (status.equals("1")) {
                        pDialog.dismiss();

                        // Here the bar's maximum comes from total_scratch rather than total_gift.
                        txttgoif.setText(object.getString("total_scratch"));
                        txtpgift.setText(object1.getString("gift"));
                        progressBar.setMax(Integer.parseInt(object.getString("total_scratch")));
                        progressBar.setProgress(Integer.parseInt(object1.getString("gift")));

                        mRewardedVideoAd.loadAd(sharedPrefernceUtility.getreward_video(), new AdRequest.Builder().build());
                        // finish() followed by startActivity(getIntent()) reopens this screen,
                        // whose onCreate reloads the ads and fetches the counts again through
                        // maingiftbox.
                        finish();
                        startActivity(getIntent());

                    } else if (status.equals("9")) {
                        pDialog.dismiss();
                        // As in maingiftbox, status "9" repeats the same post, with the same
                        // StrPoins.
                        opengifbox();
                    } else {
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    pDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();
                Log.e("Volley", "Error-------" + error);
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Only marks the reward here; the extra-box request waits until the video is closed.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        rewarded = true;
        Toast.makeText(this, "onRewarded! currency: " + reward.getType() + "  amount: " +
                reward.getAmount(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.e("left", "left-------");
    }

    /**
     * Closing without a reward returns after the toast. Otherwise the flag is cleared before the
     * request, so a later close without a new reward sends nothing.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        Toast.makeText(this, "onRewardedVideoAdClosed", Toast.LENGTH_SHORT).show();
        if (!rewarded) {
            return;
        }
        rewarded = false;
        boolean isOnline = MarshMallowPermission.getConnectivityStatus(GiftboxActivity.this);
        if (isOnline) {
            GetGifBox();
        } else {
            checkInternet();
        }
    }

    /**
     * Only logs the failure; dialogbox will then find isLoaded() false and simply close.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.e("faildload", "failload-------");
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e("load", "load-------");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.e("open", "open-------");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.e("start", "start-------");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.e("complted", "complted-------");
    }

    /**
     * Posts dump "2" to the extscrach service, with no points.
     */
    public void GetGifBox(){
        pDialog = new ProgressDialog(GiftboxActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(true);
        pDialog.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(GiftboxActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put(Service_Name.user_id, sharedPrefernceUtility.getUserId());
        params.put(Service_Name.unique_id, sharedPrefernceUtility.getUnique_id());
        params.put(Service_Name.dump, "2");

        Custom_request jsonObjectRequest = new Custom_request(Request.Method.POST, Service_Name.key+Service_Name.extscrach, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // Requests the next rewarded video before any parsing, so a new ad is asked
                    // for even when the reply is malformed.
                    loadRewardedVideoAd();
                    JSONObject object = response.getJSONObject("data");
                    String rendomheader = response.getJSONObject("headers").getString("rendom");
                    TokenHandler.setToken(rendomheader);

                    status = object.getString("status");
                    msg = object.getString("message");
                    // throws when the nested "data" object is missing
                    object.getJSONObject("data");
                    if (status.equals("1")) {
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Add Extra Gifbox add in your task", Toast.LENGTH_SHORT).show();
                        // Fetches the counts again so the added box shows in txtpgift and the bar.
                        maingiftbox();
                    } else if (status.equals("9")) {
                        pDialog.dismiss();
                        GetGifBox();
                    } else {
                        pDialog.dismiss();
                        // Any other status shows the same fixed text as a JSONException does,
                        // rather than msg.
                        Toast.makeText(getApplicationContext(), "All ready Added Completed", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    pDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "All ready Added Completed", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();
                Log.e("Volley", "Error-------" + error);
            }
        });
        // Same policy as the other requests: a 20-second timeout and no retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }
}
