/*
 * Shows a full-screen message screen whose text comes from the launching intent's reason extra,
 * and whose only button closes the activity. The title feature and fullscreen flags are set before
 * super.onCreate and setContentView because a window feature must be requested before content is
 * added. The save, restore and pause overrides only delegate to the superclass.
 */
package com.zenritor.comic.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenritor.comic.R;
import com.zenritor.comic.helpers.Config;

public class AccountActivity extends AppCompatActivity {

    AppCompatTextView tvMessage;
    AppCompatButton buttonAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        tvMessage = findViewById(R.id.tvMessage);
        buttonAction = findViewById(R.id.buttonAction);

        // Without extras the view keeps its layout text; extras without the reason key give
        // getString null.
        if (getIntent().getExtras() != null){
            tvMessage.setText(getIntent().getExtras().getString(Config.KEY_REASON));
        }

        buttonAction.setOnClickListener(v -> finish());
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outBundle, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
