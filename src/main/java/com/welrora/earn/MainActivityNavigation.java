/*
 * Hosts the app's navigation drawer. Tapping a drawer row either swaps a fragment into
 * drawer_content or starts another activity, and Back shows an exit dialog. Each resume starts a
 * chain of network calls: DoAds posts the user ids, stores the ad values from the reply in shared
 * preferences and initializes MobileAds, then calls checkversion, which on success calls
 * CheckBalance to refresh the static balance text. These calls share one Volley queue built on a
 * HurlStack whose HTTPS connections use a TLS factory seeded from the bundled raw certificate.
 * Each reply hands its headers' "rendom" value to TokenHandler, and a status of "9" makes the same
 * call run again.
 */
package com.welrora.earn;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.welrora.earn.Extra.Service_Name;
import com.welrora.earn.Extra.SharedPrefernceUtility;
import com.welrora.earn.Extra.TokenHandler;
import com.welrora.earn.Fragment.Chat_fragment;
import com.welrora.earn.Fragment.Home_Fragment;
import com.welrora.earn.Fragment.Network_Fragment;
import com.welrora.earn.Fragment.Notification_Fragment;
import com.welrora.earn.Fragment.TaskFragment;
import com.welrora.earn.Fragment.withdraw_history_Fragment;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityNavigation extends AppCompatActivity implements View.OnClickListener {
    private DrawerLayout mDrawerLayout;

    private LinearLayout mDrawerList;
    /**
     * requestQueue is created lazily by DoAds, checkversion or CheckBalance, using hurlStack.
     * requestQueue1 is created only by quizstatus and uses Volley's default stack. onDestroy stops
     * both.
     */
    RequestQueue requestQueue, requestQueue1;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Starts null and nothing in this class assigns it, so on first creation onCreate takes the
     * branch that adds Home_Fragment.
     */
    String navTarget = null;
    /**
     * Gates addFragment, which replaces the fragment only while this is true. onCreate clears it
     * after the first Home_Fragment, and every onClick branch sets it back to true before
     * navigating.
     */
    boolean home_flag = true;
    /**
     * Taken from the framework (android.app) fragment manager, so every fragment passed to
     * addFragment must be an android.app.Fragment.
     */
    FragmentManager fragmentManager = getFragmentManager();
    LinearLayout nav_home, nav_test, nav_task, nav_detail, nav_chat, nav_team, nav_wallet,paytm,nav_notification;
    /**
     * txt_balance is bound in onCreate and rewritten by CheckBalance. Being static, it can be
     * reached from outside this activity.
     */
    public static TextView txt_tital,txt_balance;
     LinearLayout liner_balance;
    /**
     * Sent as the version_check parameter. A server status of "0" for this value opens the update
     * dialog.
     */
    String StrversionCode;
    SharedPrefernceUtility sharedPrefernceUtility;
    HurlStack hurlStack;
    /**
     * Shared by the checkversion and quizstatus handlers, so whichever reply arrives last leaves
     * its values here.
     */
    String status, msg;
    MCrypt mCrypt;
    String Strtxt_total, Strwithdraw;
    /**
     * When 1, the next successful CheckBalance also opens the payment-history dialog. The balance
     * row sets it to 1 and onResume resets it to 0, so it stays 1 until the activity resumes
     * again.
     */
    int dailog = 0;
    ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_drawer);
        sharedPrefernceUtility = new SharedPrefernceUtility(MainActivityNavigation.this);

        // Requires the theme to supply an action bar. A null here would throw on the next line.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        StrversionCode = "1";


        // Every connection is cast to HttpsURLConnection, so the endpoints must be https URLs. The
        // socket factory is rebuilt from the raw certificate for each new connection.
        hurlStack = new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) super.createConnection(url);
                try {
                    httpsURLConnection.setSSLSocketFactory(getSSLSocketFactory());
                    httpsURLConnection.setHostnameVerifier(getHostnameVerifier());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return httpsURLConnection;
            }
        };
        mCrypt = new MCrypt();


        // Each of these ids must exist in activity_profile_drawer, or the setOnClickListener calls
        // below throw.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (LinearLayout) findViewById(R.id.left_drawer);
        nav_home = (LinearLayout) findViewById(R.id.nav_home);
        nav_test = (LinearLayout) findViewById(R.id.nav_test);
        nav_task = (LinearLayout) findViewById(R.id.nav_task);
        nav_detail = (LinearLayout) findViewById(R.id.nav_detail);
        nav_chat = (LinearLayout) findViewById(R.id.nav_chat);
        nav_team = (LinearLayout) findViewById(R.id.nav_team);
        nav_wallet = (LinearLayout) findViewById(R.id.nav_wallet);
        paytm = (LinearLayout) findViewById(R.id.paytm);
        nav_notification = (LinearLayout) findViewById(R.id.nav_notification);
        nav_home.setOnClickListener(this);
        nav_test.setOnClickListener(this);
        nav_task.setOnClickListener(this);
        nav_detail.setOnClickListener(this);
        nav_chat.setOnClickListener(this);
        nav_team.setOnClickListener(this);
        nav_wallet.setOnClickListener(this);
        nav_notification.setOnClickListener(this);
        paytm.setOnClickListener(this);
        txt_balance = (TextView) findViewById(R.id.txt_balance);
        liner_balance = (LinearLayout) findViewById(R.id.liner_balance);
        liner_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request so that its reply knows to show the breakdown dialog
                // rather than only updating txt_balance.
                dailog = 1;
                CheckBalance();
            }
        });

        // Ties the action bar's home button to the drawer. Its callbacks refresh the options menu
        // whenever the drawer settles open or closed.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // On recreation the fragment manager restores its fragments itself, so adding
        // Home_Fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            if (navTarget != null) {
                if (navTarget.equalsIgnoreCase("nav_order")) {
                    home_flag = true;
                } else if (navTarget.equalsIgnoreCase("nav_addr")) {
                    home_flag = true;
                }
            } else {
                // home_flag is still true from its initializer, so this replace goes through; it
                // is then cleared.
                addFragment(new Home_Fragment(), "home");
                home_flag = false;
            }
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Lets the toggle consume home-button taps to open or close the drawer before the default
        // handling runs.
        if (mDrawerToggle.onOptionsItemSelected(item))
            return true;

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state restore so the drawer indicator matches whether the drawer is actually
        // open.
        mDrawerToggle.syncState();
    }

    /**
     * Replaces whatever is in drawer_content with the given fragment under the given tag, with
     * slide animations, and records the change on the back stack. It does this only for a non-null
     * fragment while home_flag is true.
     */
    @SuppressLint("ResourceType")
    void addFragment(Fragment fragment, String tag) {


        if (fragment != null && home_flag) {

            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.pull_in_left, R.anim.push_out_right)
                    .replace(R.id.drawer_content, fragment,tag)
                    .addToBackStack(null)
                    .commit();



        }
        // Closes the drawer even when no transaction was made.
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * Never calls super, so Back neither pops the fragment back stack nor closes the activity. It
     * always shows this dialog, and only its OK button calls finish.
     */
    @Override
    public void onBackPressed() {

        final Dialog dialog = new Dialog(MainActivityNavigation.this);
        dialog.setContentView(R.layout.dailog);
        dialog.setTitle("Alrt..!");
        dialog.setCancelable(true);
        // The transparent window background lets the dialog layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setText("OK");

        final Button btnRate = (Button) dialog.findViewById(R.id.btn_submit);
        btnRate.setText("Rate Us");
        Button btnJoin = (Button) dialog.findViewById(R.id.btn_join);
        btnJoin.setVisibility(View.VISIBLE);

        btnJoin.setText("Join Us");
        TextView txt=(TextView)dialog.findViewById(R.id.txt_message);

        txt.setText("Are You Sure You Want To Exit...!");
        dialog.show();
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens this package's store listing through the market scheme. If no app handles
                // that scheme, it falls back to the web listing.
                Uri uri = Uri.parse("market://details?id=" + MainActivityNavigation.this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the target in its own document task and keep it out of history,
                // so returning lands back here.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivityNavigation.this.getPackageName())));
                }


            }

        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the URI stored as banner3 by DoAds. If no activity handles it, it retries
                // through a chooser titled "Join Us".
                Uri uri = Uri.parse(sharedPrefernceUtility.getBanner3());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(sharedPrefernceUtility.getBanner3())), "Join Us"));
                }


            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any pending dialog request so that the balance check at the end of this resume
        // chain updates the text silently.
        dailog = 0;
        // Runs on every resume, so the whole ads, version and balance chain repeats whenever the
        // user returns from another activity.
        DoAds();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops each queue's dispatchers so that requests still queued are not processed after the
        // activity is gone.
        if (requestQueue != null) requestQueue.stop();
        if (requestQueue1 != null) requestQueue1.stop();
    }

    /**
     * Posts user_id and unique_id to key1 plus ads. The reply's status decides between storing ad
     * settings, repeating, logging out or showing the message.
     */
    private void DoAds() {

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(MainActivityNavigation.this, hurlStack);
        Map<String, String> params = new HashMap<String, String>();
        params.put(Service_Name.user_id, sharedPrefernceUtility.getUserId());
        params.put(Service_Name.unique_id, sharedPrefernceUtility.getUnique_id());
        Log.e("parameter", "" + params);
        Custom_request jsObjRequest = new Custom_request(Request.Method.POST,
                Service_Name.key1 + Service_Name.ads, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject responsed) {

                try {
                    // Replies are wrapped: "data" holds status, message and payload, while
                    // "headers" holds the "rendom" value. That value goes to TokenHandler before
                    // the status is examined, as in the other handlers.
                    JSONObject response = responsed.getJSONObject("data");
                    Log.e("apppidd", ": " + response);
                    String message = response.getString("message");
                    TokenHandler.setToken(responsed.getJSONObject("headers").getString("rendom"));
                    if (response.getString("status").equals("1")) {
                        // Queued before any decoding, so the version check still runs even if one
                        // of the ad values below fails to decrypt.
                        checkversion();

                        // Each ad value is passed through mCrypt.decrypt and saved to preferences
                        // in order. A failure part-way skips the rest, including MobileAds
                        // initialization, and is only printed by the catch below.
                        String banner1 = null, banner2 = null, banner3 = null, interstrial = null, appid = null, reward_video = null;
                        JSONObject ads_json = response.getJSONObject("ads");
                        banner1 = new String(mCrypt.decrypt(ads_json.getString("banner")));
                        banner2 = new String(mCrypt.decrypt(ads_json.getString("banner2")));
                        banner3 = new String(mCrypt.decrypt(ads_json.getString("banner3")));
                        interstrial = new String(mCrypt.decrypt(ads_json.getString("interstrial")));
                        reward_video = new String(mCrypt.decrypt(ads_json.getString("reward_video")));
                        appid = new String(mCrypt.decrypt(ads_json.getString("app_id")));
                        sharedPrefernceUtility.setBanner1(banner1);
                        sharedPrefernceUtility.setBanner2(banner2);
                        sharedPrefernceUtility.setBanner3(banner3);
                        sharedPrefernceUtility.setInterstrial(interstrial);
                        sharedPrefernceUtility.setreward_video(reward_video);
                        sharedPrefernceUtility.setappid(appid);


                        MobileAds.initialize(MainActivityNavigation.this, sharedPrefernceUtility.getappid());

                    } else if(response.getString("status").equals("9")){
                        // Repeats the identical request with no counter, so it continues for as
                        // long as the server keeps answering "9".
                        DoAds();
                    } else if (response.getString("status").equals("2")) {
                        Toast.makeText(MainActivityNavigation.this, message, Toast.LENGTH_SHORT).show();
                        // The 300 ms delay lets the toast appear before the login flag is cleared.
                        // CLEAR_TASK then replaces this task with Login.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sharedPrefernceUtility.setLogedin(false);
                                Intent i = new Intent(getApplication(), Login.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                            }
                        }, 300);
                    } else if (response.getString("status").equals("0")) {
                        Toast.makeText(MainActivityNavigation.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only printed. Because the chain stops here, neither the
                // version nor the balance is checked on this resume.
                System.out.println("volley Error .................");
            }
        });
        // 20-second timeout with zero retries, so one slow or failed attempt goes straight to the
        // error listener.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);

    }

    /**
     * Posts StrversionCode to key1 plus version. Status "1" continues to CheckBalance, "0" forces
     * the update dialog, "9" repeats the call, and anything else shows the server message.
     */
    public void checkversion() {


        if (requestQueue == null) requestQueue = Volley.newRequestQueue(MainActivityNavigation.this, hurlStack);
        Map<String, String> params = new HashMap<String, String>();
        params.put(Service_Name.version_check, StrversionCode);

        Custom_request jsObjRequest = new Custom_request(Request.Method.POST,
                Service_Name.key1 + Service_Name.version, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject responsed) {

                try {
                    JSONObject response = responsed.getJSONObject("data");
                    TokenHandler.setToken(responsed.getJSONObject("headers").getString("rendom"));
                    status = response.getString("status");
                    msg = response.getString("message");
                    Log.e("version_api", "" + response);
                    if (status.equals("1")) {

                        CheckBalance();

                    } else if (status.equals("0")) {

                        final Dialog dialog = new Dialog(MainActivityNavigation.this);
                        dialog.setContentView(R.layout.dailog);
                        dialog.setTitle("Dailog Box");
                        dialog.setCancelable(true);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
                        // The cancel button is hidden, leaving Update as the only button. Touching
                        // outside can still dismiss the dialog because it is cancelable.
                        btnCancel.setVisibility(View.GONE);
                        TextView text = (TextView) dialog.findViewById(R.id.txt_message);
                        text.setText("Please Update Your Application...!");

                        dialog.show();

                        final Button btnRate = (Button) dialog.findViewById(R.id.btn_submit);
                        btnRate.setText("Update");
                        btnRate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                                // Finishes after launching the store whether the market or web
                                // listing was used, so the outdated screen is not left running.
                                finish();

                            }

                        });

                    } else if(status.equals("9")) {
                        checkversion();

                    } else {
                        Toast.makeText(MainActivityNavigation.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {

                    // A reply missing any expected key lands here with a generic retry message.
                    Toast.makeText(MainActivityNavigation.this.getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();


                    e.printStackTrace();
                }


            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(MainActivityNavigation.this.getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();

                Log.e("Volley", "Error");

            }
        });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);

    }

    /**
     * Posts the user ids to key1 plus CheckBalance. No retry policy is set here, so Volley's
     * default timeout and single retry apply, unlike the 20-second, no-retry calls elsewhere.
     */
    public void CheckBalance() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(MainActivityNavigation.this, hurlStack);
        Map<String, String> params = new HashMap<String, String>();
        params.put(Service_Name.user_id, sharedPrefernceUtility.getUserId());
        params.put(Service_Name.unique_id, sharedPrefernceUtility.getUnique_id());

        Custom_request jsObjRequest = new Custom_request(Request.Method.POST,
                Service_Name.key1 + Service_Name.CheckBalance, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject responsed) {
                try {
                    JSONObject response = responsed.getJSONObject("data");
                    TokenHandler.setToken(responsed.getJSONObject("headers").getString("rendom"));
                    // These locals shadow the status and msg fields, so this handler leaves the
                    // fields untouched.
                    String status = response.getString("status");
                    final String msg = response.getString("message");

                    if (status.equals("1")) {
                        JSONObject arr = response.getJSONObject("balance");
                        // A decrypted total of "150" becomes " ₹ 150". The withdrawal is built the
                        // same way.
                        Strtxt_total = " ₹ " + new String(mCrypt.decrypt(arr.getString("total")));
                        Strwithdraw = " ₹ " + new String(mCrypt.decrypt(arr.getString("withdrawal")));
                       // The decrypted balance is saved to preferences first, then read back for
                       // both txt_balance and the dialog.
                       sharedPrefernceUtility.setBalance(new String(mCrypt.decrypt(arr.getString("balance"))));

                        txt_balance.setText(sharedPrefernceUtility.getBalance());
                        if (dailog == 1) {
                            final Dialog dialog = new Dialog(MainActivityNavigation.this);
                            dialog.setContentView(R.layout.paymenthistory);
                            dialog.setTitle("Dailog Box");
                            dialog.setCancelable(true);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            final Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
                            btnCancel.setText("Join Us");
                            final Button txt_paytm = (Button) dialog.findViewById(R.id.btn_paytm);
                            TextView totalText = (TextView) dialog.findViewById(R.id.txt_message1);
                            TextView txtwithdraw = (TextView) dialog.findViewById(R.id.txt_message2);
                            TextView txtbalance = (TextView) dialog.findViewById(R.id.txt_message3);


                            // Total and withdrawal are decrypted again from arr for the dialog
                            // text rather than reusing the prefixed strings built above.
                            totalText.setText("Total : ₹ " + new String(mCrypt.decrypt(arr.getString("total"))));

                            txtwithdraw.setText("Withdraw : ₹ " + new String(mCrypt.decrypt(arr.getString("withdrawal"))));

                            txtbalance.setText("Balance : ₹ " + sharedPrefernceUtility.getBalance());
                            dialog.show();
                            final Button btnRate = (Button) dialog.findViewById(R.id.btn_submit);
                            btnRate.setText("OK");
                            btnRate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialog.cancel();

                                }

                            });


                            // Opens Paytm_request and dismisses the dialog so it is not left
                            // behind that screen.
                            txt_paytm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(MainActivityNavigation.this, Paytm_request.class);
                                    startActivity(intent);
                                    dialog.cancel();
                                }
                            });
                            // btn_cancel is relabelled "Join Us" and opens the banner3 URI,
                            // falling back to a plain view intent if the flagged one finds no
                            // handler.
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Uri uri = Uri.parse(sharedPrefernceUtility.getBanner3());
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    try {
                                        startActivity(goToMarket);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(sharedPrefernceUtility.getBanner3())));
                                    }


                                }
                            });
                        }


                    } else if(status.equals("9")){
                        // Repeats without limit while the server answers "9". Any other
                        // non-success status just shows the server's message.
                        CheckBalance();
                    }else{
                        Toast.makeText(MainActivityNavigation.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {

                    Toast.makeText(MainActivityNavigation.this, "Please Try again", Toast.LENGTH_SHORT).show();


                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(MainActivityNavigation.this, "Please Try again", Toast.LENGTH_SHORT).show();

                Log.e("Volley", "Error");
            }
        });

        requestQueue.add(jsObjRequest);

    }


    private SSLSocketFactory getSSLSocketFactory()
            throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {

        // If the "BC" provider is unavailable, cf stays null and generateCertificate throws. The
        // catch in createConnection absorbs that, leaving the connection on its defaults.
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X.509", "BC");
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        // Reads the certificate bundled as raw/my_cert. The stream is only closed when parsing
        // succeeds.
        InputStream caInput = getResources().openRawResource(R.raw.my_cert);
        Certificate ca = cf.generateCertificate(caInput);
        caInput.close();

        // Create a KeyStore containing our trusted CAs
        KeyStore keyStore = KeyStore.getInstance("BKS"); //Bouncy Castle
        // Loading with null initializes an empty keystore, which must happen before any entry can
        // be set.
        keyStore.load(null, null);
        // The keystore holds only this one entry, so the trust managers built from it accept
        // server chains that lead to this certificate.
        keyStore.setCertificateEntry("ca", ca);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);
        TrustManager[] wrappedTrustManagers = getWrappedTrustManagers(tmf.getTrustManagers());

        // Create an SSLContext that uses our TrustManager
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered. A null random source makes the
        // context use the default one.
        sslContext.init(null, wrappedTrustManagers, null);

        return sslContext.getSocketFactory();
    }

    /**
     * Each check delegates to the platform's default verifier, so the hostname must still match
     * the server certificate.
     */
    private HostnameVerifier getHostnameVerifier() {
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                HostnameVerifier hv =
                        HttpsURLConnection.getDefaultHostnameVerifier();
                return hv.verify(hostname, session);
            }
        };
        return hostnameVerifier;
    }

    private TrustManager[] getWrappedTrustManagers(TrustManager[] trustManagers) {
        // Takes the first manager from the factory and assumes it is an X509TrustManager. The cast
        // throws otherwise.
        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];
        return new TrustManager[]{
                new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return originalTrustManager.getAcceptedIssuers();
                    }

                    // For a non-empty chain, only the first certificate's validity dates are
                    // checked. A null or empty chain goes to the original manager. Any
                    // CertificateException is logged as a warning and not rethrown.
                    public void checkClientTrusted(X509Certificate[] certs, String authType) {
                        try {
                            if (certs != null && certs.length > 0) {
                                certs[0].checkValidity();
                            } else {
                                originalTrustManager.checkClientTrusted(certs, authType);
                            }
                        } catch (CertificateException e) {
                            Log.w("checkClientTrusted", e.toString());
                        }
                    }


                    // Server chains must validate against the bundled certificate
                    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        originalTrustManager.checkServerTrusted(certs, authType);
                    }
                }
        };
    }

    @Override
    public void onClick(View v) {

        // Every branch sets home_flag so addFragment will proceed. nav_test runs quizstatus
        // instead of showing a fragment. nav_detail and paytm start activities without calling
        // addFragment, so the drawer stays open behind them.
        switch (v.getId()) {

            case R.id.nav_home:
                home_flag = true;
                addFragment(new Home_Fragment(), "home");
                break;
            case R.id.nav_test:
                home_flag = true;
                quizstatus();
                break;
            case R.id.nav_task:

                home_flag = true;
                addFragment(new TaskFragment(), "task");
                break;
            case R.id.nav_wallet:
                home_flag = true;

                addFragment(new withdraw_history_Fragment(), "Withdraw");
                break;
            case R.id.nav_team:
                home_flag = true;

                addFragment(new Network_Fragment(), "Network");

                break;
            case R.id.nav_chat:
                home_flag = true;

                addFragment(new Chat_fragment(), "chat");
                break;
            case R.id.nav_detail:
                home_flag = true;

                startActivity(new Intent(this, Information.class));
                break;
            case R.id.paytm:
                home_flag = true;

                startActivity(new Intent(this, Paytm_request.class));
                break;
            case R.id.nav_notification:
                home_flag = true;
                addFragment(new Notification_Fragment(), "Notification");
        }




    }
    /**
     * Shows a blocking progress dialog, then posts the user ids plus dump and dump1 set to "0" to
     * key plus quizapk, a different base from the other calls. Every reply branch and the error
     * listener dismiss the dialog.
     */
    public void quizstatus() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(true);
        pDialog.show();
        // Built without hurlStack, so this request uses Volley's default stack rather than the
        // bundled-certificate factory.
        if (requestQueue1 == null) requestQueue1 = Volley.newRequestQueue(MainActivityNavigation.this);

        Map<String, String> params = new HashMap<String, String>();
        params.put(Service_Name.user_id, sharedPrefernceUtility.getUserId());
        params.put(Service_Name.unique_id, sharedPrefernceUtility.getUnique_id());
        params.put(Service_Name.dump, "0");
        params.put(Service_Name.dump1, "0");
        Log.e("paramsparams",""+params);

        Custom_request jsObjRequest = new Custom_request(Request.Method.POST,
                Service_Name.key + Service_Name.quizapk, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responsed) {

                try {
                    Log.e("getrespo",""+responsed);
                    JSONObject response = responsed.getJSONObject("data");
                    TokenHandler.setToken(responsed.getJSONObject("headers").getString("rendom"));
                    status = response.getString("status");
                    msg = response.getString("message");

                    Log.e("sasas",status);
                    // Status "1" only shows the server message, "0" opens QuizActivity, and any
                    // other status shows "Coin added". Unlike the other calls, "9" is not repeated
                    // here.
                    if (status.equals("1")) {
                        pDialog.dismiss();
                        Toast.makeText(MainActivityNavigation.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                    }else if (status.equals("0")) {
                        pDialog.dismiss();
                        Intent intent = new Intent(MainActivityNavigation.this, QuizActivity.class);
                        startActivity(intent);
                    }
                    else {
                        pDialog.dismiss();
                        Toast.makeText(MainActivityNavigation.this.getApplicationContext(), "Coin added ", Toast.LENGTH_SHORT).show();

                    }


                } catch (JSONException e) {
                    pDialog.dismiss();
                    Toast.makeText(MainActivityNavigation.this.getApplicationContext(),"Today Coin not available", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                pDialog.dismiss();
                Toast.makeText(MainActivityNavigation.this.getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();

                Log.e("Volley", "Error-------" + error);

            }
        });
        // 20-second timeout with no retries, matching DoAds and checkversion.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue1.add(jsObjRequest);

    }
}
