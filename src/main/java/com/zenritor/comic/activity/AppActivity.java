/*
 * Runs the first-launch intro carousel on the AppIntro base class: a slide inflated from a custom
 * layout, then a stock slide showing the launcher icon on the primary-dark colour. Skip and Done
 * both open LoginActivity with a from-extra naming this screen, which LoginActivity reads to
 * decide how to prefill its field.
 */
package com.zenritor.comic.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.zenritor.comic.R;
import com.zenritor.comic.helpers.Config;
import com.zenritor.comic.helpers.SampleSlide;

public class AppActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showStatusBar(false);
        addSlide(SampleSlide.newInstance(R.layout.intro_slide_welcome));
        addSlide(AppIntroFragment.newInstance("233Comic", "",
                R.mipmap.ic_launcher, ContextCompat.getColor(getBaseContext(),R.color.colorPrimaryDark)));

        // The Done button is labelled with the register string and Skip with the skip string; both
        // lead to the same login screen.
        setDoneText(getResources().getText(R.string.register));
        setSkipText(getResources().getText(R.string.skip));
        showSkipButton(true);
        setProgressButtonEnabled(true);
        setSeparatorColor(getResources().getColor(R.color.white));
        setFlowAnimation();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);

        // LoginActivity matches only "SplashActivity", "MainActivity" or "RegisterActivity" when
        // prefilling, so this value makes it clear the number field.
        startActivity(new Intent(AppActivity.this,LoginActivity.class)
                .putExtra(Config.KEY_FROM, "AppActivity"));
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        startActivity(new Intent(AppActivity.this,LoginActivity.class)
                .putExtra(Config.KEY_FROM, "AppActivity"));
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
