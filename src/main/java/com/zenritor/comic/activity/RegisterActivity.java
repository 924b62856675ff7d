/*
 * Registers the typed number with the server. On success it stores the number in the app row and
 * opens LoginActivity with from set to "RegisterActivity". Each tap with text posts one request
 * and shows the spinner. Both reply paths hide the spinner, and a refusal or network error appears
 * as a toast. onStop cancels pending requests under the register tag.
 */
package com.zenritor.comic.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.zenritor.comic.helpers.TextInputEditText;
import com.zenritor.comic.library.progress.ProgressView;
import com.zenritor.comic.model.json.SimpleRequestResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-up: registers the typed number, stores it and hands it to LoginActivity.
 */
public class RegisterActivity extends AppCompatActivity {

    TextInputEditText editTextIn;
    ProgressView progressView;
    AppCompatButton registerButton;
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        databaseHelper = DatabaseHelper.getDatabaseHelperInstance(RegisterActivity.this);

        editTextIn = findViewById(R.id.editTextIn);
        progressView = findViewById(R.id.progressView);
        registerButton = findViewById(R.id.registerButton);

        registerButton.setOnClickListener(v -> {
            // Only an empty field is ignored. Text of spaces passes this check and is then sent
            // trimmed, that is as an empty string.
            if (!editTextIn.getRawText().isEmpty()){
                // The check keeps a tap during a pending request from restarting the fade; that
                // tap still sends another request.
                if (progressView.getVisibility() != View.VISIBLE){
                    progressView.smoothToShow();
                }
                RegisterHttpRequestTask(editTextIn.getRawText().trim());
            }
        });
    }

    private void RegisterHttpRequestTask(String mobile){
        StringRequest request = new StringRequest(Request.Method.POST, Config.URL_API, response -> {
            // Hiding first means the spinner is gone whichever branch follows.
            if (progressView.getVisibility() == View.VISIBLE){
                progressView.smoothToHide();
            }
            SimpleRequestResult result = Helpers.fromJson(RegisterActivity.this, response, SimpleRequestResult.class);
            if (result.isStatus()){
                // The number is stored only after the server accepts it, so a refusal leaves the
                // stored telephone unchanged.
                databaseHelper.AppTelephoneUpdater(mobile);

                startActivity(new Intent(RegisterActivity.this, LoginActivity.class)
                        .putExtra(Config.KEY_FROM, "RegisterActivity"));
            } else {
                Toast.makeText(RegisterActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
            }
        }, error -> {

            if (progressView.getVisibility() == View.VISIBLE){
                progressView.smoothToHide();
            }

            // NoConnectionError is a subclass of NetworkError and is tested first so it keeps its
            // own message; error classes not listed hide the spinner without a toast.
            if (error instanceof NoConnectionError){
                Toast.makeText(RegisterActivity.this, R.string.app_no_internet, Toast.LENGTH_LONG).show();
            }else if (error instanceof TimeoutError){
                Toast.makeText(RegisterActivity.this, R.string.app_time_out, Toast.LENGTH_LONG).show();
            }else if (error instanceof AuthFailureError){
                Toast.makeText(RegisterActivity.this, R.string.app_auth_failure_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof ServerError){
                Toast.makeText(RegisterActivity.this, R.string.app_server_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof NetworkError){
                Toast.makeText(RegisterActivity.this, R.string.app_network_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof ParseError){
                Toast.makeText(RegisterActivity.this, R.string.app_parse_error, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> Params = new HashMap<>();

                // mobile is the trimmed text captured at the tap, not read again from the field.
                Params.put(Config.KEY_PARAM_MOBILE, mobile);
                Params.put(Config.KEY_PARAM_ACTION, "2");

                return Params;
            }
        };

        Comic.getInstance().addToRequestQueue(request, Config.KEY_FETCH_REGISTER);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Comic.getInstance().cancelPendingRequest(Config.KEY_FETCH_REGISTER);
    }
}
