/*
 * Volley request that posts form parameters, sends the shared session token as a header, and gives
 * listeners one JSON object holding both the parsed body and the response headers. Callers pass a
 * params map and a listener. Volley calls getParams and getHeaders while sending,
 * parseNetworkResponse off the main thread, and then deliverResponse with the wrapped result.
 */
package com.welrora.earn.Extra;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Custom_request extends Request<JSONObject> {

    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    public Custom_request(int method, String url, Map<String, String> params,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // The token is read at send time, so each request carries whatever value the last handled
        // response stored in TokenHandler.
        headers.put("rendom", TokenHandler.getToken());
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to UTF-8 when that
            // header names none.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            JSONObject headers = new JSONObject();
            for (Map.Entry<String, String> header : response.headers.entrySet()) {
                // Keys are lowercased so callers can look up "rendom" whatever case the server
                // used; two headers that differ only in case collapse to the later one.
                headers.put(header.getKey().toLowerCase(), header.getValue());
            }
            JSONObject result = new JSONObject();
            // The body must be a JSON object: an array or non-JSON text throws JSONException,
            // which becomes a ParseError and goes to the error listener instead.
            result.put("data", new JSONObject(body));
            result.put("headers", headers);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
