/*
 * WebView callbacks that drive a progress view, rewrite matching links and report failures. Page
 * start shows the progress view and page finish hides it. Both shouldOverrideUrlLoading overloads,
 * one taking a request for newer API levels and one taking a string, follow the same rule. When
 * the device is online, a URL containing Config.PARTIAL_URL and a query string is reloaded with
 * app and device_id parameters appended, and other URLs load normally; when offline, navigation is
 * blocked with a snackbar. Load, HTTP and SSL errors each raise an indefinite snackbar.
 */
package com.zenritor.comic.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.google.android.material.snackbar.Snackbar;
import com.zenritor.comic.R;
import com.zenritor.comic.library.progress.ProgressView;

public class WebViewClient extends android.webkit.WebViewClient {
    private Context context;
    private String device_id;
    private ProgressView progressView;

    public WebViewClient(Context context, ProgressView progressView, String device_id)
    {
        this.context = context;
        this.device_id = device_id;
        this.progressView = progressView;

    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (progressView.getVisibility() != View.VISIBLE)
            progressView.smoothToShow();
        super.onPageStarted(view, url, favicon);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (AppStatus.getInstance().isDeviceConnected(context)) {
            // Requiring "?" means the appended "&app=true..." extends an existing query; for
            // example ".../page?id=5" becomes ".../page?id=5&app=true&device_id=" followed by the
            // stored id.
            if (request.getUrl().toString().contains(Config.PARTIAL_URL) && request.getUrl().toString().contains("?")) {
                CookieManager.getInstance().setAcceptCookie(true);
                // The final return true stops the WebView from loading the original URL, so only
                // this rewritten one loads.
                view.loadUrl(request.getUrl().toString() + "&app=true&device_id=" + device_id);
            } else {
                // Returning false lets the WebView load the URL itself, unchanged.
                return false;
            }
        }else {
            // Offline, the navigation is still consumed by the final return true, so nothing loads
            // and the snackbar stays until it is dismissed.
            Snackbar.make(view,context.getText(R.string.app_no_internet),Snackbar.LENGTH_INDEFINITE).show();
        }

        return true;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(AppStatus.getInstance().isDeviceConnected(context)) {
            if (url.contains(Config.PARTIAL_URL) && url.contains("?")) {
                CookieManager.getInstance().setAcceptCookie(true);
                view.loadUrl(url + "&app=true&device_id=" + device_id);
            } else {
                return false;
            }
        }else{
            Snackbar.make(view,context.getText(R.string.app_no_internet),Snackbar.LENGTH_INDEFINITE).show();
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // This callback fires for any failed resource, not only the main page, so a single failed
        // subresource also shows the snackbar.
        Snackbar.make(view,context.getText(R.string.app_error),Snackbar.LENGTH_INDEFINITE).show();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Snackbar.make(view,context.getText(R.string.app_error),Snackbar.LENGTH_INDEFINITE).show();
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        Snackbar.make(view,context.getText(R.string.app_error),Snackbar.LENGTH_INDEFINITE).show();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The superclass call applies the default handling, which cancels the load, before the
        // snackbar is shown.
        super.onReceivedSslError(view, handler, error);
        Snackbar.make(view,context.getText(R.string.app_error_ssl),Snackbar.LENGTH_INDEFINITE).show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (progressView.getVisibility() == View.VISIBLE)
            progressView.smoothToHide();
        super.onPageFinished(view, url);
    }
}
