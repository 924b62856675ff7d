/*
 * Displays a genre's web page in a WebView and reports the visit to the API. onCreate reads the
 * stored App record, titles the toolbar from the genre extra, and configures the WebView with
 * JavaScript, a custom page client and a JavaScript bridge exposed to pages as "Android". It then
 * loads the page URL with the device id appended and posts a visited request, whose successful
 * reply is written back through the database helper. The request carries a tag so onPause can
 * cancel it, and back presses walk the WebView history before leaving the screen.
 */
package com.zenritor.comic.activity;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import com.zenritor.comic.helpers.Config;
import com.zenritor.comic.helpers.AppStatus;
import com.zenritor.comic.helpers.DatabaseHelper;
import com.zenritor.comic.helpers.Helpers;
import com.zenritor.comic.helpers.WebAppInterface;
import com.zenritor.comic.helpers.WebViewClient;
import com.zenritor.comic.library.progress.ProgressView;
import com.zenritor.comic.model.App;
import com.zenritor.comic.model.json.SimpleRequestResult;

import java.util.HashMap;
import java.util.Map;

public class BrowserActivity extends AppCompatActivity {

    WebView webView;
    ProgressView progressView;
    DatabaseHelper databaseHelper;
    App app;
    Toolbar toolbar;

    /**
     * Back is consumed only while the WebView has history to return to; otherwise default handling
     * closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        // The App record is read once here: its device id feeds the page client and the URL, and
        // its telephone feeds the visited request.
        databaseHelper = DatabaseHelper.getDatabaseHelperInstance(BrowserActivity.this);
        app = databaseHelper.AppData();

        toolbar = findViewById(R.id.toolbar);

        if (getIntent().getExtras() != null){
            toolbar.setTitle(getIntent().getExtras().getString(Config.KEY_GENRE));
        }

        setSupportActionBar(toolbar);

        webView = findViewById(R.id.webView);
        progressView = findViewById(R.id.progressView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundResource(R.drawable.background);
        webView.setWebChromeClient(new WebChromeClient());
        // The page client and the bridge below are handed the same progressView instance; the
        // bridge also receives the database helper.
        webView.setWebViewClient(new WebViewClient(BrowserActivity.this,progressView,app.getDevice_id()));

        webView.addJavascriptInterface(new WebAppInterface(BrowserActivity.this,progressView, databaseHelper),"Android");

        // Remote inspection of the WebView is turned on only for debuggable builds on API 19 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // With no connection the page is not loaded and the background drawable stays visible,
        // though the visited request below is still sent. Example: URL extra U and device id 42
        // give U?app=true&device_id=42, which expects U to carry no query string of its own.
        if (getIntent().getExtras() != null){
            if (AppStatus.getInstance().isDeviceConnected(BrowserActivity.this)){
                webView.loadUrl(getIntent().getExtras().getString(Config.KEY_URL) + "?app=true" + "&device_id=" + app.getDevice_id());
            }
        }

        VisitedHttpRequestTask(getIntent().getExtras().getString(Config.KEY_GENRE_ID));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // saveState writes the WebView history into the same bundle so onRestoreInstanceState can
        // rebuild it.
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    /**
     * Posts the mobile number, the genre id and action code "9". A false status shows the server
     * message as a toast; a true status passes that message, with the genre id read again from the
     * intent, to AppVisitedAtUpdater.
     */
    private void VisitedHttpRequestTask(String genre_id){
        StringRequest request = new StringRequest(Request.Method.POST, Config.URL_API, response -> {
            SimpleRequestResult result = Helpers.fromJson(BrowserActivity.this, response, SimpleRequestResult.class);
            if (!result.isStatus()){
                Toast.makeText(BrowserActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                databaseHelper.AppVisitedAtUpdater(result.getMessage(),getIntent().getExtras().getString(Config.KEY_GENRE_ID));
            }
        }, error -> {
            // NoConnectionError is tested before NetworkError because in Volley it is a subclass;
            // reversing the order would show the generic network message. Error types outside
            // these six produce no toast.
            if (error instanceof NoConnectionError){
                Toast.makeText(BrowserActivity.this, R.string.app_no_internet, Toast.LENGTH_LONG).show();
            }else if (error instanceof TimeoutError){
                Toast.makeText(BrowserActivity.this, R.string.app_time_out, Toast.LENGTH_LONG).show();
            }else if (error instanceof AuthFailureError){
                Toast.makeText(BrowserActivity.this, R.string.app_auth_failure_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof ServerError){
                Toast.makeText(BrowserActivity.this, R.string.app_server_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof NetworkError){
                Toast.makeText(BrowserActivity.this, R.string.app_network_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof ParseError){
                Toast.makeText(BrowserActivity.this, R.string.app_parse_error, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> Params = new HashMap<>();

                Params.put(Config.KEY_PARAM_MOBILE,app.getTelephone());
                Params.put(Config.KEY_PARAM_GENRE_ID,genre_id);
                Params.put(Config.KEY_PARAM_ACTION,"9");

                return Params;
            }
        };

        // The tag lets onPause drop this request if the user leaves first; a cancelled Volley
        // request delivers to neither listener.
        Comic.getInstance().addToRequestQueue(request,Config.KEY_FETCH_VISITED);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Comic.getInstance().cancelPendingRequest(Config.KEY_FETCH_VISITED);
    }
}
