/*
 * Fragment that fetches the signed-in user's withdrawal history and shows one text line per
 * payout. It reads user_id and unique_id from shared preferences and posts them through
 * Custom_request. It then stores the rotated token from the response headers and branches on the
 * body's status code: 1 fills the list, 9 resends, 2 signs the user out, and any other code shows
 * the server message. The request queue is created once per fragment and stopped in onDestroy.
 */
package com.welrora.earn.Fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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
import com.welrora.earn.Login;
import com.welrora.earn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class withdraw_history_Fragment extends Fragment {
    ListView list_history;
    ProgressDialog pDialog;
    RequestQueue requestQueue;
    SharedPrefernceUtility sharedPrefernceUtility;
    String status, msg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw_history, container, false);
        sharedPrefernceUtility = new SharedPrefernceUtility(getActivity());
        list_history = (ListView) view.findViewById(R.id.list_history);
        // The empty view shows while no adapter is set and also when the adapter has no rows, so
        // an empty history needs no separate handling.
        list_history.setEmptyView(view.findViewById(R.id.txt_empty));
        History();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    public void History() {
        // A new dialog is made on each call, and every branch of both listeners dismisses it
        // first, so a resend never leaves two dialogs open.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(true);
        pDialog.show();
        // The queue is reused across resends, so a status 9 loop stays on one queue instead of
        // starting more network threads.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        Map<String, String> params = new HashMap<String, String>();
        params.put(Service_Name.user_id, sharedPrefernceUtility.getUserId());
        params.put(Service_Name.unique_id, sharedPrefernceUtility.getUnique_id());
        Custom_request jsObjRequest = new Custom_request(Request.Method.POST,
                Service_Name.key + Service_Name.withdraw_history, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responsed) {
                try {
                    JSONObject response = responsed.getJSONObject("data");
                    // The token is taken before the status is checked, so even a failed call
                    // rotates it; a missing header throws and ends in the retry toast.
                    TokenHandler.setToken(responsed.getJSONObject("headers").getString("rendom"));
                    status = response.getString("status");
                    msg = response.getString("message");
                    if (status.equals("1")) {
                        pDialog.dismiss();
                        JSONArray arr = response.getJSONArray("data");
                        ArrayList<String> lines = new ArrayList<String>();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject o = arr.getJSONObject(i);
                            // For example, amount 50, number 9876543210, date D and status pending
                            // give "₹ 50 to 9876543210 on D (pending)". A row missing any of these
                            // four fields throws, and the whole list is left unshown.
                            lines.add("₹ " + o.getString("amount") + " to " + o.getString("number")
                                    + " on " + o.getString("date") + " (" + o.getString("status") + ")");
                        }
                        list_history.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines));
                    } else if (status.equals("9")) {
                        pDialog.dismiss();
                        // Status 9 repeats the request from the start and reads both identifiers
                        // from preferences again.
                        History();
                    } else if (status.equals("2")) {
                        pDialog.dismiss();
                        // Status 2 clears the logged-in flag and replaces the hosting activity
                        // with Login.
                        sharedPrefernceUtility.setLogedin(false);
                        startActivity(new Intent(getActivity(), Login.class));
                        getActivity().finish();
                    } else {
                        pDialog.dismiss();
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    pDialog.dismiss();
                    Toast.makeText(getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();
                Log.e("Volley", "Error-------" + error);
            }
        });
        // The 20-second timeout has zero retries, so Volley never resends on its own; resending
        // happens only through status 9.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }
}
