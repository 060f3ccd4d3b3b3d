/*
 * Payout request screen. It reads a phone number and an amount, posts them with the stored user_id
 * and unique_id, and acts on the status code in the response body. Status 1 shows the server
 * message and closes the screen, 9 resends, 2 clears the logged-in flag and opens Login, and any
 * other code only shows the message. Every response, whatever its status, replaces the session
 * token with the one in its headers.
 */
package com.welrora.earn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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

public class Paytm_request extends AppCompatActivity {
    EditText edt_number, edt_amount;
    Button btn_request;
    ProgressDialog pDialog;
    RequestQueue requestQueue;
    SharedPrefernceUtility sharedPrefernceUtility;
    String status, msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_request);
        sharedPrefernceUtility = new SharedPrefernceUtility(this);
        edt_number = (EditText) findViewById(R.id.edt_number);
        edt_amount = (EditText) findViewById(R.id.edt_amount);
        btn_request = (Button) findViewById(R.id.btn_request);
        btn_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendRequest();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    public void SendRequest() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(true);
        pDialog.show();
        // The queue is created lazily once per screen and stopped in onDestroy; resends reuse it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put(Service_Name.user_id, sharedPrefernceUtility.getUserId());
        params.put(Service_Name.unique_id, sharedPrefernceUtility.getUnique_id());
        // Number and amount are trimmed but not checked here, so an empty or non-numeric amount is
        // posted unchanged.
        params.put(Service_Name.number, edt_number.getText().toString().trim());
        params.put(Service_Name.amount, edt_amount.getText().toString().trim());
        Custom_request jsObjRequest = new Custom_request(Request.Method.POST,
                Service_Name.key + Service_Name.paytm, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responsed) {
                try {
                    JSONObject response = responsed.getJSONObject("data");
                    // The token is taken before the status check; a missing header throws
                    // JSONException and ends in the generic retry toast.
                    TokenHandler.setToken(responsed.getJSONObject("headers").getString("rendom"));
                    status = response.getString("status");
                    msg = response.getString("message");
                    if (status.equals("1")) {
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        // On success the screen closes and returns to the one that opened it.
                        finish();
                    } else if (status.equals("9")) {
                        pDialog.dismiss();
                        // A status 9 resend reads both fields again, so any edits made in the
                        // meantime go out with it.
                        SendRequest();
                    } else if (status.equals("2")) {
                        pDialog.dismiss();
                        // The login flag is cleared before Login starts, and finish keeps this
                        // screen from staying underneath it.
                        sharedPrefernceUtility.setLogedin(false);
                        startActivity(new Intent(Paytm_request.this, Login.class));
                        finish();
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
        // The 20-second timeout has zero retries, so a timeout goes to the error listener at once
        // instead of sending the payout request a second time.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }
}
