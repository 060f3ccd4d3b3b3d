package com.welrora.earn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.welrora.earn.Extra.Service_Name;
import com.welrora.earn.Extra.SharedPrefernceUtility;
import com.welrora.earn.Extra.TokenHandler;
import com.welrora.earn.Fragment.TaskFragment;
import com.welrora.earn.adpter.Sub_task_Adapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class task_sub extends AppCompatActivity {

    public static boolean banner_impress, banner_impress1;
    GridView gridview;
    View adContainer;

    Sub_task_Adapter task_adapter;

    CountDownTimer countDownTimer_impree;
    CountDownTimer countDownTimer_click;
    Vibrator vibrator;
    ArrayList<HashMap<String, String>> task_list;


    int po, dump, dump_install;
    TextView title;
    SharedPrefernceUtility preferences;
    ProgressDialog pDialog;

    InterstitialAd mInterstitialAd1;

    AVLoadingIndicatorView avi;

    RequestQueue requestQueue;

    ImageView back1;
    MCrypt mCrypt;

    boolean check_impress_complete = false;
    boolean check_click_complete = false;
    boolean check_install_complete = false;
    boolean check_click_complete1 = false;
    boolean show_on_load = false;

    HurlStack hurlStack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_sub);
        preferences = new SharedPrefernceUtility(task_sub.this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicatorColor(Color.parseColor("#fd912d"));
        back1 = findViewById(R.id.back1);
        title = findViewById(R.id.title);
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title.setText(TaskFragment.tital);
        mCrypt = new MCrypt();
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
        adContainer = findViewById(R.id.adMobView);
        AdView adView = new AdView(task_sub.this);
        adView.setAdSize(AdSize.BANNER);

        adView.setAdUnitId(preferences.getBanner1());

        ((RelativeLayout) adContainer).addView(adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView.loadAd(adRequest1);
        gridview = findViewById(R.id.gridview);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                po = position;
                try {
                    if (task_list.get(po).get("task 1").matches("1")) {
                        Task();
                    } else {
                        Toast.makeText(task_sub.this, "Click Next..", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });

        mInterstitialAd1 = new InterstitialAd(task_sub.this);
        mInterstitialAd1.setAdUnitId(preferences.getInterstrial());
        // load the new Interstitial ad
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd1.loadAd(adRequest2);
        // listen for ad events
        mInterstitialAd1.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                if (preferences.getcurrunt_task().matches("1")) {
                    Toast.makeText(task_sub.this, "Task For Impresstion..!", Toast.LENGTH_SHORT).show();
                    check_impress_complete = false;
                    countdown_impre();
                } else if (preferences.getcurrunt_task().matches("2")) {
                    check_click_complete1 = false;
                    check_click_complete = false;
                    Toast.makeText(task_sub.this, "Task For Click..!", Toast.LENGTH_SHORT).show();
                } else if (preferences.getcurrunt_task().matches("3")) {
                    check_install_complete = false;
                    Toast.makeText(task_sub.this, "Task For Install..!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    final List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(intent, 0);
                    preferences.setNewAppInstalledInDevice("" + pkgAppsList.size());
                }

            }

            @Override
            public void onAdClosed() {
                mInterstitialAd1.loadAd(new AdRequest.Builder().build());
                if (preferences.getcurrunt_task().matches("1")) {
                    if (check_impress_complete) {
                        Toast.makeText(task_sub.this, "Task Complete..", Toast.LENGTH_SHORT).show();
                        dump = 2;
                        All_level();
                    } else {
                        countDownTimer_impree.cancel();
                    }

                } else if (preferences.getcurrunt_task().matches("2")) {
                    if (check_click_complete) {
                        Toast.makeText(task_sub.this, "Task Complete..", Toast.LENGTH_SHORT).show();
                        dump = 2;
                        All_level();
                    } else {
                        if (check_click_complete1)
                            countDownTimer_click.cancel();
                    }

                }
                if (preferences.getcurrunt_task().contentEquals("3")) {
                    if (check_install_complete) {
                        int curentNumber = Integer.parseInt(preferences.getNewAppInstalledInDevice());
                        Intent intent = new Intent(Intent.ACTION_MAIN, null);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        final List<ResolveInfo> newapp = getPackageManager().queryIntentActivities(intent, 0);
                        if (curentNumber < newapp.size()) {
                            dump = 2;
                            dump_install = 1;
                            Toast.makeText(task_sub.this, "Task Complete..", Toast.LENGTH_SHORT).show();
                            All_level();
                        } else {
                            Toast.makeText(task_sub.this, "Task Complete..", Toast.LENGTH_SHORT).show();
                            dump_install = 0;
                            dump = 2;
                            All_level();
                        }
                    }
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (preferences.getcurrunt_task().matches("2")) {
                    check_click_complete1 = true;
                    countdown_click();
                } else if (preferences.getcurrunt_task().matches("3")) {
                    check_install_complete = true;
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mInterstitialAd1.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (show_on_load) {
                    show_on_load = false;
                    mInterstitialAd1.show();
                }
            }


        });

        dump = 0;
        All_level();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner_impress1) {
            banner_impress1 = false;
            if (preferences.getcurrunt_task().equals("1") && preferences.getad_status().equals("1")) {

                if (banner_impress) {
                    dump = 2;
                    All_level();
                    banner_impress = false;
                } else {
                    Toast.makeText(task_sub.this, "Task Not Complete..", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
        if (countDownTimer_impree != null) countDownTimer_impree.cancel();
        if (countDownTimer_click != null) countDownTimer_click.cancel();
    }

    private void countdown_impre() {
        int timme = Integer.parseInt(preferences.gettimer1());
        countDownTimer_impree = new CountDownTimer(timme, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onFinish() {
                if (preferences.getcurrunt_task().contentEquals("1")) {
                    try {
                        check_impress_complete = true;
                        Toast.makeText(task_sub.this, "Success..!", Toast.LENGTH_SHORT).show();
                        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(1000);
                        }
                    } catch (Exception e) {

                    }

                }
            }
        };
        countDownTimer_impree.start();
    }

    private void countdown_click() {
        int timme = Integer.parseInt(preferences.gettimer());
        Log.e("timer","timme"+timme);
        countDownTimer_click = new CountDownTimer(timme, 1000) {


            public void onTick(long millisUntilFinished) {
                Log.e("timer","timme"+millisUntilFinished);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onFinish() {
                if (preferences.getcurrunt_task().contentEquals("2")) {
                    try {
                        check_click_complete = true;
                        Toast.makeText(task_sub.this, "Success..!", Toast.LENGTH_SHORT).show();
                        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(500);
                        }
                    } catch (Exception e) {

                    }

                }
            }
        };
        countDownTimer_click.start();
    }

    public void All_level() {
        task_list = new ArrayList<HashMap<String, String>>();
        avi.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(task_sub.this, hurlStack);
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put(Service_Name.user_id, preferences.getUserId());
        jsonParams.put(Service_Name.unique_id, preferences.getUnique_id());
        jsonParams.put(Service_Name.iduu, preferences.getiduu());
        jsonParams.put(Service_Name.device_id, preferences.getdevice_id());
        jsonParams.put(Service_Name.referral, preferences.getReferral());
        jsonParams.put(Service_Name.level, TaskFragment.level_id);
        jsonParams.put(Service_Name.position, po + "");
        jsonParams.put(Service_Name.dump, dump + "");
        jsonParams.put(Service_Name.task_pram, preferences.getcurrunt_task());
        jsonParams.put(Service_Name.dump + "1", dump_install + "");
        Log.e("parametr", "" + jsonParams);
        Custom_request myReq = new Custom_request(Request.Method.POST,
                Service_Name.key1 + Service_Name.work,
                jsonParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        Log.e("work_rspo", "" + jsonObj.optJSONObject("data"));
                        try {
                            avi.hide();
                            JSONObject jobj = jsonObj.getJSONObject("data");
                            JSONObject headers = jsonObj.getJSONObject("headers");
                            TokenHandler.setToken(headers.getString("rendom"));
                            String status = jobj.getString("status");
                            jobj.getString("message");

                            if (status.equals("1")) {
                                JSONArray jsonArray = new JSONArray(jobj.getString("task " + TaskFragment.level_id));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HashMap<String, String> task = new HashMap<String, String>();
                                    task.put("task 1", (String) jsonArray.get(i));

                                    task_list.add(task);

                                }
                                task_adapter = new Sub_task_Adapter(task_sub.this, task_list);

                                gridview.setAdapter(task_adapter);
                            } else if (status.equals("9")) {
                                All_level();
                            } else if (status.equals("2")) {

                                preferences.setLogedin(false);
                                Intent in = new Intent(task_sub.this, Login.class);
                                startActivity(in);
                                finish();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        avi.hide();
                        Toast.makeText(getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();
                        Log.e("Volley", "Error" + error);
                    }
                });
// Access the RequestQueue
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(myReq);
    }

    public void Task() {
        pDialog = new ProgressDialog(task_sub.this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(true);
        pDialog.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(task_sub.this, hurlStack);
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put(Service_Name.user_id, preferences.getUserId());
        jsonParams.put(Service_Name.unique_id, preferences.getUnique_id());

        Custom_request myReq = new Custom_request(Request.Method.POST,
                Service_Name.key1 + Service_Name.task1,
                jsonParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        try {
                            JSONObject jobj = jsonObj.getJSONObject("data");
                            JSONObject headers = jsonObj.getJSONObject("headers");
                            TokenHandler.setToken(headers.getString("rendom"));
                            pDialog.dismiss();
                            String status = jobj.getString("status");
                            String message = jobj.getString("message");

                            if (status.equals("1")) {

                                final String task = new String(mCrypt.decrypt(jobj.getString("currunt_task")));
                                preferences.setcurrunt_task(task);
                                final String timme = new String(mCrypt.decrypt(jobj.getString("timer")));
                                preferences.settimer(timme);
                                final String timme1 = new String(mCrypt.decrypt(jobj.getString("timer1")));
                                preferences.settimer1(timme1);
                                if (!preferences.getcurrunt_task().equals("0")) {
                                    if (preferences.getad_status().equals("1")) {
                                        if (preferences.getcurrunt_task().equals("1")) {
                                            banner_impress = false;
                                            Intent intent = new Intent(task_sub.this, Sub_to_sub_task.class);
                                            startActivity(intent);
                                        } else {
                                            if (mInterstitialAd1.isLoaded()) {
                                                mInterstitialAd1.show();
                                            } else {
                                                mInterstitialAd1.loadAd(new AdRequest.Builder().build());
                                                show_on_load = true;
                                                if (mInterstitialAd1.isLoaded()) {
                                                    mInterstitialAd1.show();
                                                }
                                            }
                                        }
                                    } else {

                                        if (mInterstitialAd1.isLoaded()) {
                                            mInterstitialAd1.show();
                                        } else {
                                            mInterstitialAd1.loadAd(new AdRequest.Builder().build());
                                            show_on_load = true;
                                            if (mInterstitialAd1.isLoaded()) {
                                                mInterstitialAd1.show();
                                            }
                                        }
                                    }
                                } else {
                                    Toast.makeText(task_sub.this, "Today Task Complete..!", Toast.LENGTH_SHORT).show();
                                }
                                jobj.getJSONObject("task");
                                jobj.getJSONObject("completed");

                            } else if (status.equals("0")) {
                                Toast.makeText(task_sub.this, message, Toast.LENGTH_SHORT).show();
                            } else if (status.equals("9")) {
                                Task();
                            } else {

                                Toast.makeText(task_sub.this, message, Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            pDialog.dismiss();
                            Toast.makeText(task_sub.this, "Please Try again", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        } catch (Exception e1) {
                            Toast.makeText(task_sub.this, "Please Try again", Toast.LENGTH_SHORT).show();
                            e1.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(task_sub.this, "Please Try again", Toast.LENGTH_SHORT).show();
                        Log.e("Volley", "Error" + "   " + error);
                    }
                });
// Access the RequestQueue
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(myReq);
    }


    private SSLSocketFactory getSSLSocketFactory() throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X.509", "BC");
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        InputStream cert = getResources().openRawResource(R.raw.my_cert);
        Certificate ca = cf.generateCertificate(cert);
        cert.close();

        // creating a KeyStore containing our trusted CAs
        KeyStore keyStore = KeyStore.getInstance("BKS");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        // creating a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);
        /* Wrap the trust manager into another one */
        final TrustManager[] wrappedTrustManagers = getWrappedTrustManagers(tmf.getTrustManagers());


        // creating an SSLSocketFactory that uses our TrustManager
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, wrappedTrustManagers, null);
        return sslContext.getSocketFactory();
    }

    private HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                return hv.verify(hostname, session);
            }
        };
    }


    private TrustManager[] getWrappedTrustManagers(TrustManager[] trustManagers) {
        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];
        return new TrustManager[]{
                new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return originalTrustManager.getAcceptedIssuers();
                    }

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

                    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        originalTrustManager.checkServerTrusted(certs, authType);
                    }
                }
        };
    }
}
