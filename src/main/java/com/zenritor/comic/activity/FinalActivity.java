/*
 * Completes first-run setup in two server steps, then lets the user open the main screen. After
 * making sure a profile folder exists under external storage, it checks a preference: if step 1
 * has not yet succeeded it posts the telephone and gcid with wizard "1", and a true status stores
 * the returned device id, sets that preference and chains straight into step 2. Step 2 posts
 * wizard "2", saves every returned category and clears the first-start flag that LoginActivity
 * reads to route here. Failures reveal Retry, which resumes at whichever step the preference marks
 * as pending, while Done opens MainActivity.
 */
package com.zenritor.comic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.PreferenceManager;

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
import com.zenritor.comic.library.progress.ProgressView;
import com.zenritor.comic.library.storage.Storage;
import com.zenritor.comic.model.App;
import com.zenritor.comic.model.Category;
import com.zenritor.comic.model.json.SetUpRequestResult;
import com.zenritor.comic.model.json.WizardRequestResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FinalActivity extends AppCompatActivity {

    AppCompatTextView tvMessage;
    ProgressView progressView;
    AppCompatButton buttonRetry;
    AppCompatButton buttonDone;
    DatabaseHelper databaseHelper;
    /**
     * Read once in onCreate; both requests send its telephone, and step 1 also sends its gcid.
     */
    App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        databaseHelper = DatabaseHelper.getDatabaseHelperInstance(FinalActivity.this);
        app = databaseHelper.AppData();

        Storage storage = new Storage(getApplicationContext());

        // The folder is built from the storage root plus a fixed relative path and is created only
        // when absent, so later launches leave it untouched.
        String path = storage.getExternalStorageDirectory() + File.separator
                + "233Comic/Profile";

        if (!storage.isDirectoryExists(path)) {
            storage.createDirectory(path);
        }

        tvMessage = findViewById(R.id.tvMessage);
        progressView = findViewById(R.id.progressView);
        buttonRetry = findViewById(R.id.btnRetry);
        buttonDone = findViewById(R.id.btnDone);

        // The preference is read at click time, so if step 1 succeeded after launch, Retry goes
        // straight to step 2. Only the step 1 branch hides Retry and Done before resending.
        buttonRetry.setOnClickListener(v -> {
            if (!PreferenceManager.getDefaultSharedPreferences(FinalActivity.this)
                    .getBoolean(Config.PREF_KEY_GCID_DEVICE_ID_DONE,false)){
                buttonRetry.setVisibility(View.GONE);
                buttonDone.setVisibility(View.GONE);
                tvMessage.setText(getResources().getString(R.string.message));
                // smoothToShow is called only when the spinner is not already visible.
                if (progressView.getVisibility() != View.VISIBLE){
                    progressView.smoothToShow();
                }
                SetUpHttpRequestTask();
            } else {
                tvMessage.setText(getResources().getString(R.string.message_2));
                if (progressView.getVisibility() != View.VISIBLE){
                    progressView.smoothToShow();
                }
                FinishingSetUpHttpRequestTask();
            }
        });

        // Done starts MainActivity without finishing this screen.
        buttonDone.setOnClickListener(v -> {
            startActivity(new Intent(FinalActivity.this,MainActivity.class));
        });

        // The same preference picks the starting step on first display; the step 2 path shows
        // message_2 and the spinner before posting.
        if (!PreferenceManager.getDefaultSharedPreferences(FinalActivity.this)
                .getBoolean(Config.PREF_KEY_GCID_DEVICE_ID_DONE,false)){
            SetUpHttpRequestTask();
        } else {
            tvMessage.setText(getResources().getString(R.string.message_2));
            if (progressView.getVisibility() != View.VISIBLE){
                progressView.smoothToShow();
            }
            FinishingSetUpHttpRequestTask();
        }
    }

    /**
     * Step 1. The spinner is hidden as soon as any reply arrives and shown again when chaining
     * into step 2, so progress appears continuous across both requests.
     */
    private void SetUpHttpRequestTask(){
        StringRequest request = new StringRequest(Request.Method.POST, Config.URL_API, response -> {
            if (progressView.getVisibility() == View.VISIBLE){
                progressView.smoothToHide();
            }
            WizardRequestResult result = Helpers.fromJson(FinalActivity.this, response, WizardRequestResult.class);
            if (result.isStatus()){
                // The device id is written before the preference is set; if the process dies
                // between the two writes, the preference is still false and step 1 runs again on
                // the next launch.
                databaseHelper.AppDeviceIdUpdater(result.getDevice_id());

                PreferenceManager.getDefaultSharedPreferences(FinalActivity.this).edit()
                        .putBoolean(Config.PREF_KEY_GCID_DEVICE_ID_DONE,true).apply();

                tvMessage.setText(getResources().getString(R.string.message_2));
                if (progressView.getVisibility() != View.VISIBLE){
                    progressView.smoothToShow();
                }
                FinishingSetUpHttpRequestTask();
            } else {
                // On a false status only Retry is revealed, and the server message explains the
                // failure.
                buttonRetry.setVisibility(View.VISIBLE);

                tvMessage.setText(result.getMessage());
            }
        }, error -> {

            // Every transport failure hides the spinner and offers Retry; error types outside the
            // six listed get Retry but no toast.
            if (progressView.getVisibility() == View.VISIBLE){
                progressView.smoothToHide();
            }
            buttonRetry.setVisibility(View.VISIBLE);

            if (error instanceof NoConnectionError){
                Toast.makeText(FinalActivity.this, R.string.app_no_internet, Toast.LENGTH_LONG).show();
            }else if (error instanceof TimeoutError){
                Toast.makeText(FinalActivity.this, R.string.app_time_out, Toast.LENGTH_LONG).show();
            }else if (error instanceof AuthFailureError){
                Toast.makeText(FinalActivity.this, R.string.app_auth_failure_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof ServerError){
                Toast.makeText(FinalActivity.this, R.string.app_server_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof NetworkError){
                Toast.makeText(FinalActivity.this, R.string.app_network_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof ParseError){
                Toast.makeText(FinalActivity.this, R.string.app_parse_error, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> Params = new HashMap<>();

                Params.put(Config.KEY_PARAM_MOBILE,app.getTelephone());
                Params.put(Config.KEY_PARAM_GCID,app.getGcid());
                Params.put(Config.KEY_PARAM_WIZARD,"1");
                Params.put(Config.KEY_PARAM_ACTION,"0");

                return Params;
            }
        };

        // Each step has its own tag so onStop can cancel whichever one is pending.
        Comic.getInstance().addToRequestQueue(request,Config.KEY_FETCH_FINISH);
    }

    /**
     * Step 2. On a true status each returned result becomes a Category that is added to the
     * database in server order, then Done appears with the server message.
     */
    private void FinishingSetUpHttpRequestTask(){
        StringRequest request = new StringRequest(Request.Method.POST, Config.URL_API, response -> {
            if (progressView.getVisibility() == View.VISIBLE){
                progressView.smoothToHide();
            }
            SetUpRequestResult result = Helpers.fromJson(FinalActivity.this, response, SetUpRequestResult.class);
            if (result.isStatus()){
                for (SetUpRequestResult.Results category : result.getResult()){
                    databaseHelper.AppAddCategory(new Category(category.getId(),
                            category.getGenre(),
                            category.getUrl(),
                            category.getVisited_at()));
                }

                buttonDone.setVisibility(View.VISIBLE);

                tvMessage.setText(result.getMessage());

                // Clearing this flag, and only after the categories are saved, is what makes
                // LoginActivity send later logins to MainActivity instead of here.
                PreferenceManager.getDefaultSharedPreferences(FinalActivity.this).edit()
                        .putBoolean(Config.PREF_KEY_FIRST_START_T,false).apply();
            } else {
                buttonRetry.setVisibility(View.VISIBLE);

                // A false status reveals Retry, which will rerun step 2 because the step 1
                // preference is already true.
                tvMessage.setText(result.getMessage());
            }
        }, error -> {

            if (progressView.getVisibility() == View.VISIBLE){
                progressView.smoothToHide();
            }
            buttonRetry.setVisibility(View.VISIBLE);

            if (error instanceof NoConnectionError){
                Toast.makeText(FinalActivity.this, R.string.app_no_internet, Toast.LENGTH_LONG).show();
            }else if (error instanceof TimeoutError){
                Toast.makeText(FinalActivity.this, R.string.app_time_out, Toast.LENGTH_LONG).show();
            }else if (error instanceof AuthFailureError){
                Toast.makeText(FinalActivity.this, R.string.app_auth_failure_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof ServerError){
                Toast.makeText(FinalActivity.this, R.string.app_server_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof NetworkError){
                Toast.makeText(FinalActivity.this, R.string.app_network_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof ParseError){
                Toast.makeText(FinalActivity.this, R.string.app_parse_error, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> Params = new HashMap<>();

                Params.put(Config.KEY_PARAM_MOBILE,app.getTelephone());
                Params.put(Config.KEY_PARAM_WIZARD,"2");
                Params.put(Config.KEY_PARAM_ACTION,"0");

                return Params;
            }
        };

        Comic.getInstance().addToRequestQueue(request,Config.KEY_FETCH_FINISH_FINAL);
    }

    /**
     * Cancelling on stop drops any reply that arrives while the screen is hidden, so neither
     * listener runs and the spinner stays in its current state.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Comic.getInstance().cancelPendingRequest(Config.KEY_FETCH_FINISH);
        Comic.getInstance().cancelPendingRequest(Config.KEY_FETCH_FINISH_FINAL);
    }
}
