/*
 * Sign-in screen. The user enters a mobile number, and the app posts it with the device's Android
 * ID to the login endpoint. A successful response stores the user's identifiers and ad status in
 * shared preferences, sets the logged-in flag and replaces this screen with the main navigation
 * activity. Whatever the status, the response's rendom header becomes the session token for later
 * requests.
 */
package com.welrora.earn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    EditText edt_mobile;
    Button btn_login;
    ProgressDialog pDialog;
    RequestQueue requestQueue;
    SharedPrefernceUtility sharedPrefernceUtility;
    String status, msg, device_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sharedPrefernceUtility = new SharedPrefernceUtility(this);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        btn_login = (Button) findViewById(R.id.btn_login);
        // ANDROID_ID is read once here and sent with every attempt; on success the same value is
        // saved for later screens.
        device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoLogin();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    public void DoLogin() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(true);
        pDialog.show();
        // The queue is created on the first tap and kept, so repeated taps and status 9 resends
        // share one queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<String, String>();
        // No local check is made on the number: an empty field is posted as an empty string.
        params.put(Service_Name.mobile, edt_mobile.getText().toString().trim());
        params.put(Service_Name.device_id, device_id);
        Custom_request jsObjRequest = new Custom_request(Request.Method.POST,
                Service_Name.key + Service_Name.login, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responsed) {
                try {
                    JSONObject response = responsed.getJSONObject("data");
                    TokenHandler.setToken(responsed.getJSONObject("headers").getString("rendom"));
                    status = response.getString("status");
                    msg = response.getString("message");
                    if (status.equals("1")) {
                        pDialog.dismiss();
                        // Each getString throws if its field is absent, so a success body missing
                        // one of these lands in the catch; if "iduu" is missing, user_id,
                        // unique_id and referral are already saved by then.
                        sharedPrefernceUtility.setUserId(response.getString("user_id"));
                        sharedPrefernceUtility.setUnique_id(response.getString("unique_id"));
                        sharedPrefernceUtility.setReferral(response.getString("referral"));
                        sharedPrefernceUtility.setiduu(response.getString("iduu"));
                        sharedPrefernceUtility.setad_status(response.getString("ad_status"));
                        sharedPrefernceUtility.setdevice_id(device_id);
                        // The flag is set only after every identifier has been stored.
                        sharedPrefernceUtility.setLogedin(true);
                        startActivity(new Intent(Login.this, MainActivityNavigation.class));
                        // finish removes Login from the back stack, so Back from the main screen
                        // does not return here.
                        finish();
                    } else if (status.equals("9")) {
                        pDialog.dismiss();
                        // Status 9 runs the whole login again with whatever the field holds at
                        // that moment.
                        DoLogin();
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
        // The timeout is 20 seconds with no automatic retries; a timeout goes straight to the
        // error listener.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }
}
