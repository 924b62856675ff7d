/*
 * Shows the server's genre list for the telephone number kept in the app row, and opens
 * BrowserActivity for a tapped genre. onCreate reads the App row once and binds the Category
 * adapter to resultsList. The activity owns that list and changes it in place, calling
 * notifyDataSetChanged after each change. Each onResume first swaps in a single loading row, then
 * posts the category request; the response or error replaces the list with genres, an empty row or
 * an error row. onStop cancels pending requests under the category tag, so a reply isn't handled
 * for a stopped screen.
 */
package com.zenritor.comic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.zenritor.comic.R;
import com.zenritor.comic.adapter.Category;
import com.zenritor.comic.app.Comic;
import com.zenritor.comic.helpers.Config;
import com.zenritor.comic.helpers.DatabaseHelper;
import com.zenritor.comic.helpers.Helpers;
import com.zenritor.comic.helpers.SessionManager;
import com.zenritor.comic.helpers.ShutDown;
import com.zenritor.comic.library.progress.ProgressView;
import com.zenritor.comic.model.App;
import com.zenritor.comic.model.json.CategoryRequestResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen: the genre list of the stored number, fetched each time the screen comes to the front.
 */
public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    ProgressView progressView;
    DatabaseHelper databaseHelper;
    App app;
    Category category;
    /**
     * The adapter holds this same instance, so it is cleared and refilled in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    List<CategoryRequestResult.Results> resultsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        databaseHelper = DatabaseHelper.getDatabaseHelperInstance(MainActivity.this);
        // The telephone in this row becomes the mobile parameter of every category request. It is
        // read only here, so a number stored later is seen only by a new instance of the screen.
        app = databaseHelper.AppData();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        progressView = findViewById(R.id.progressView);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));

        category = new Category(MainActivity.this, resultsList, app, progressView);
        // The click gives an adapter position; the row at that position is read back from the
        // adapter, and its genre, id and url become extras for BrowserActivity.
        category.addOnRecyclerClickListener((position, view) -> {
            CategoryRequestResult.Results row = category.getRowItem(position);
            startActivity(new Intent(MainActivity.this, BrowserActivity.class)
                    .putExtra(Config.KEY_GENRE, row.getGenre())
                    .putExtra(Config.KEY_GENRE_ID, row.getGenre_id())
                    .putExtra(Config.KEY_URL, row.getUrl()));
        });
        recyclerView.setAdapter(category);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading row goes in before the request, so every return to the screen starts from
        // that row, even if genres were shown before.
        showRow(Config.TYPE_LOADING);
        CategoryHttpRequestTask();
    }

    /**
     * Replaces the list with a single loading, empty or error row.
     */
    private void showRow(int viewType) {
        // Clearing before adding leaves exactly one row. The type is stored as its decimal string,
        // e.g. a type of 3 becomes "3", the form view_type takes.
        resultsList.clear();
        resultsList.add(new CategoryRequestResult.Results(String.valueOf(viewType)));
        category.notifyDataSetChanged();
    }

    private void CategoryHttpRequestTask() {
        StringRequest request = new StringRequest(Request.Method.POST, Config.URL_API, response -> {
            // fromJson never returns null: an unreadable body comes back as a refusal carrying
            // app_parse_error, which the else branch then shows.
            CategoryRequestResult result = Helpers.fromJson(MainActivity.this, response, CategoryRequestResult.class);
            if (result.isStatus()) {
                // A missing list and an empty list are treated alike, as the single empty row.
                if (result.getResult() == null || result.getResult().isEmpty()) {
                    showRow(Config.TYPE_EMPTY);
                } else {
                    resultsList.clear();
                    resultsList.addAll(result.getResult());
                    category.notifyDataSetChanged();
                }
            } else {
                showRow(Config.TYPE_ERROR);
                Toast.makeText(MainActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
            }
        }, error -> {
            // Every error shows the error row, and the toast text follows the Volley error class.
            // NoConnectionError is a subclass of NetworkError, so it is tested first to get its
            // own message. An error of a class not listed shows the row but no toast.
            showRow(Config.TYPE_ERROR);

            if (error instanceof NoConnectionError){
                Toast.makeText(MainActivity.this, R.string.app_no_internet, Toast.LENGTH_LONG).show();
            }else if (error instanceof TimeoutError){
                Toast.makeText(MainActivity.this, R.string.app_time_out, Toast.LENGTH_LONG).show();
            }else if (error instanceof AuthFailureError){
                Toast.makeText(MainActivity.this, R.string.app_auth_failure_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof ServerError){
                Toast.makeText(MainActivity.this, R.string.app_server_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof NetworkError){
                Toast.makeText(MainActivity.this, R.string.app_network_error, Toast.LENGTH_LONG).show();
            }else if (error instanceof ParseError){
                Toast.makeText(MainActivity.this, R.string.app_parse_error, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley encodes these pairs as the form body of the POST.
                Map<String,String> Params = new HashMap<>();

                Params.put(Config.KEY_PARAM_MOBILE, app.getTelephone());
                Params.put(Config.KEY_PARAM_ACTION, "7");

                return Params;
            }
        };

        // The tag is the one onStop cancels by.
        Comic.getInstance().addToRequestQueue(request, Config.KEY_FETCH_CATEGORY);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sign_out) {
            // The item counts as handled once SessionManager is given this screen's name.
            new SessionManager(MainActivity.this).signOut("MainActivity");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back does not go to an earlier screen; ShutDown.now is called in place of the default
        // back handling.
        ShutDown.now(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Comic.getInstance().cancelPendingRequest(Config.KEY_FETCH_CATEGORY);
    }
}
