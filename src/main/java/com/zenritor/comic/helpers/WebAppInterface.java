/*
 * Bridge exposed to page JavaScript that keeps the locally stored subscription flag in sync and
 * starts a subscription request to the API. The constructor loads the App record from
 * DatabaseHelper and caches it in app. subscription refreshes that cache when the page reports a
 * different value. subscribe shows the progress view, picks an action code from the cached flags
 * and posts it with the stored telephone number. The Volley callbacks hide the progress view and
 * show either the server message or the kind of error in a toast.
 */
package com.zenritor.comic.helpers;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.zenritor.comic.R;
import com.zenritor.comic.app.Comic;
import com.zenritor.comic.library.progress.ProgressView;
import com.zenritor.comic.model.App;
import com.zenritor.comic.model.json.SimpleRequestResult;

import java.util.HashMap;
import java.util.Map;

public class WebAppInterface {
    private Context context;
    private App app;
    private DatabaseHelper databaseHelper;
    ProgressView progressView;

    public WebAppInterface(Context c, ProgressView progressView, DatabaseHelper databaseHelper) {
        this.context = c;
        this.progressView = progressView;
        this.databaseHelper = databaseHelper;
        // app is read only here and in subscription, so later methods see database changes only
        // after subscription reloads it.
        this.app = this.databaseHelper.AppData();
    }



    @JavascriptInterface
    public void subscription(String sub) {
        // Compares as strings, so a value such as "01" counts as different from 1 and still
        // triggers a write and a reload.
        if (!sub.equals(Integer.toString(app.getSubscription()))){
            databaseHelper.AppSubscriptionUpdater(sub);
            app = databaseHelper.AppData();
        }

    }

    @JavascriptInterface
    public void subscribe() {
        // JavaScript interface methods are called off the UI thread, so the visibility change is
        // posted to the progress view's thread.
        progressView.post(() -> {
            if (progressView.getVisibility() == View.GONE)
                progressView.smoothToShow();
        });
        // Action 6 is sent only when subscription is 1 and daily_subscription is 0; every other
        // combination sends 3.
        if(app.getSubscription()==1 && app.getDaily_subscription()==0){
            SubscribeHttpRequestTask("6");
        }else{
            SubscribeHttpRequestTask("3");
        }

    }

    private void SubscribeHttpRequestTask(final String action) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.URL_API, response -> {
            if (progressView.getVisibility() == View.VISIBLE)
                progressView.smoothToHide();

                SimpleRequestResult result = Helpers.fromJson(context, response, SimpleRequestResult.class);
                Toast.makeText(context, result.getMessage(), Toast.LENGTH_LONG).show();

        }, error -> {
            if (progressView.getVisibility() == View.VISIBLE)
                progressView.smoothToHide();
            // NoConnectionError is tested before the more general NetworkError it extends, so it
            // gets its own message; error types not listed show no toast.
            if (error instanceof NoConnectionError) {
                Toast.makeText(context, R.string.app_no_internet, Toast.LENGTH_LONG).show();
            } else if (error instanceof TimeoutError) {
                Toast.makeText(context, R.string.app_time_out, Toast.LENGTH_LONG).show();
            } else if (error instanceof AuthFailureError) {
                Toast.makeText(context, R.string.app_auth_failure_error, Toast.LENGTH_LONG).show();
            } else if (error instanceof ServerError) {
                Toast.makeText(context, R.string.app_server_error, Toast.LENGTH_LONG).show();
            } else if (error instanceof NetworkError) {
                Toast.makeText(context, R.string.app_network_error, Toast.LENGTH_LONG).show();
            } else if (error instanceof ParseError) {
                Toast.makeText(context, R.string.app_parse_error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put(Config.KEY_PARAM_MOBILE, app.getTelephone());
                params.put(Config.KEY_PARAM_ACTION,action);
                return params;
            }
        };
        // The tag groups these requests in the application-wide Volley queue.
        Comic.getInstance().addToRequestQueue(stringRequest, Config.KEY_FETCH_SUBSCRIPTION);
    }
}
