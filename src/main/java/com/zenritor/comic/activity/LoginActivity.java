/*
 * Signs the user in by mobile number and routes to setup or the main screen. While the auto-login
 * preference is on (its default is true), the number field is prefilled from the stored App record
 * when the from-extra names the splash, main or register screen, and arriving from the splash also
 * submits the number at once. A successful reply starts a session, writes an App built from the
 * two subscription values and the number, and opens FinalActivity until FinalActivity clears its
 * first-start flag, then MainActivity afterwards. The login request is tagged and cancelled in
 * onStop.
 */
package com.zenritor.comic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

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
import com.zenritor.comic.helpers.DatabaseHelper;
import com.zenritor.comic.helpers.Helpers;
import com.zenritor.comic.helpers.SessionManager;
import com.zenritor.comic.helpers.TextInputEditText;
import com.zenritor.comic.library.progress.ProgressView;
import com.zenritor.comic.model.App;
import com.zenritor.comic.model.json.LoginRequestResult;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {

    TextInputEditText editTextIn;
    ProgressView progressView;
    AppCompatButton signInButton;
    AppCompatButton signUpLink;
    SessionManager sessionManager;
    DatabaseHelper databaseHelper;
    App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        databaseHelper = DatabaseHelper.getDatabaseHelperInstance(LoginActivity.this);
        app = databaseHelper.AppData();

        sessionManager = new SessionManager(LoginActivity.this);

        signInButton = findViewById(R.id.signInButton);
        editTextIn = findViewById(R.id.editTextIn);
        signUpLink = findViewById(R.id.signUpLink);
        progressView = findViewById(R.id.progressView);

        signUpLink.setOnClickListener(v -> startActivity(new Intent(LoginActivity.this,RegisterActivity.class)
                .putExtra(Config.KEY_FROM, "LoginActivity")));

        signInButton.setOnClickListener(v -> {
            // Empty input is ignored without feedback; input of only spaces passes this check and
            // is sent trimmed to an empty string.
            if (!editTextIn.getRawText().isEmpty()){
                if (progressView.getVisibility() != View.VISIBLE){
                    progressView.smoothToShow();
                }
                LogInHttpRequestTask(editTextIn.getRawText().trim());
            }
        });

        // This uses the platform android.preference manager while FinalActivity uses
        // androidx.preference; both read the default shared preferences file, so the flags they
        // share agree.
        if (PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getBoolean(Config.PREF_KEY_AUTO_LOGIN,true)){
            if ("SplashActivity".equalsIgnoreCase(getIntent().getExtras().getString(Config.KEY_FROM))
                    || "MainActivity".equalsIgnoreCase(getIntent().getExtras().getString(Config.KEY_FROM))
                    || "RegisterActivity".equalsIgnoreCase(getIntent().getExtras().getString(Config.KEY_FROM))){
                editTextIn.setText(app.getTelephone());
            }else {
                // Any other source, such as AppActivity, clears the field.
                editTextIn.setText("");
            }
            if ("SplashActivity".equalsIgnoreCase(getIntent().getExtras().getString(Config.KEY_FROM))){
                if (progressView.getVisibility() != View.VISIBLE){
                    progressView.smoothToShow();
                }
                // Auto-submit sends the prefilled number directly and skips the empty check that
                // the button applies.
                LogInHttpRequestTask(editTextIn.getRawText().trim());
            }
        }
    }

    /**
     * The request body is just the mobile number and action code "1".
     */
    private void LogInHttpRequestTask(String mobile){
        StringRequest request = new StringRequest(Request.Method.POST, Config.URL_API, response -> {
            if (progressView.getVisibility() == View.VISIBLE){
                progressView.smoothToHide();
            }
            LoginRequestResult result = Helpers.fromJson(LoginActivity.this, response, LoginRequestResult.class);
            if (result.isStatus()){
                sessionManager.session(mobile);
                // Both subscription values must be decimal integer strings, or Integer.valueOf
                // throws inside this listener.
                databaseHelper.AppUpdater(new App(Integer.valueOf(result.getDaily_subscription()),Integer.valueOf(result.getSubscription()),
                        mobile));

                // The first-start flag defaults to true, so a fresh install goes to FinalActivity
                // until its step 2 writes false. This activity is not finished here and stays on
                // the back stack.
                startActivity(new Intent(LoginActivity.this,
                        PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getBoolean(Config.PREF_KEY_FIRST_START_T,true)
                                ? FinalActivity.class
                                : MainActivity.class));
            } else {
                Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
            }
        }, error -> {

            if (progressView.getVisibility() == View.VISIBLE){
                progressView.smoothToHide();
            }

            if (error instanceof NoConnectionError){
                Toast.makeText(LoginActivity.this, R.string.app_no_internet, Toast.LENGTH_LONG).show();
            }else if (error instanceof TimeoutError){
                Toast.makeText(LoginActivity.this, R.string.app_time_out, Toast.LENGTH_LONG).show();
            }else if (error instanceof AuthFailureError){
                Toast.makeText(LoginActivity.this, R.string.app_auth_failure_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof ServerError){
                Toast.makeText(LoginActivity.this, R.string.app_server_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof NetworkError){
                Toast.makeText(LoginActivity.this, R.string.app_network_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof ParseError){
                Toast.makeText(LoginActivity.this, R.string.app_parse_error, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> Params = new HashMap<>();

                Params.put(Config.KEY_PARAM_MOBILE,mobile);
                Params.put(Config.KEY_PARAM_ACTION,"1");

                return Params;
            }
        };

        Comic.getInstance().addToRequestQueue(request,Config.KEY_FETCH_LOGIN);
    }

    /**
     * Leaving mid-request cancels the login, so neither listener runs and a visible spinner stays
     * shown when the user returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Comic.getInstance().cancelPendingRequest(Config.KEY_FETCH_LOGIN);
    }
}
