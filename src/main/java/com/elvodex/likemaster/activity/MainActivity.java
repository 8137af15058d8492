package com.elvodex.likemaster.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elvodex.likemaster.R;
import com.elvodex.likemaster.dialog.InfoBottomSheet;
import com.elvodex.likemaster.dialog.PurchaseDialogFragment;
import com.elvodex.likemaster.dialog.ReferralDialogFragment;
import com.elvodex.likemaster.prefs.SwipePrefs;
import com.elvodex.likemaster.status.AppUtils;

/**
 * The start: lists the six apps, each opening its sheet, and leads to purchases, the account,
 * settings and the service.
 */
public class MainActivity extends AppCompatActivity implements RestartServiceDialog.DismissListener,
        PurchaseDialogFragment.PurchaseListener {

    /**
     * Set when the account screen is opened from here; SignInActivity resets it after the sign-in.
     */
    public static boolean awaitingSignIn = false;

    private static final int[] APP_ENTRIES = {R.id.tinder, R.id.bumble, R.id.tantan, R.id.okcupid, R.id.badoo, R.id.hinge};
    private static final String[] APP_NAMES = {"Ttinder", "Bbumble", "Ttantan", "OokCupid", "BBadoo", "HHinge"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        for (int i = 0; i < APP_ENTRIES.length; i++) {
            String appName = APP_NAMES[i];
            findViewById(APP_ENTRIES[i]).setOnClickListener(v -> openSheet(appName));
        }
        findViewById(R.id.purchase).setOnClickListener(v ->
                new PurchaseDialogFragment(this).show(getSupportFragmentManager(), "purchase"));
        findViewById(R.id.account).setOnClickListener(v -> {
            awaitingSignIn = true;
            AppUtils.startActivityWithLog(this, new Intent(this, SignInActivity.class));
        });
        findViewById(R.id.settings).setOnClickListener(v -> AppUtils.startActivityWithLog(this, new Intent(this, SettingsActivity.class)));
        findViewById(R.id.service).setOnClickListener(v ->
                new RestartServiceDialog().show(getSupportFragmentManager(), "service"));

        if (SwipePrefs.getInstance().isAutoSwipesInfinity()) onAllAppsPurchased();
        if (savedInstanceState == null && SwipePrefs.getInstance().getTutDialog()) {
            new TutorialDialog().show(getSupportFragmentManager(), "tutorial");
        }
    }

    private void openSheet(String appName) {
        Bundle args = new Bundle();
        args.putString("AppName", appName);
        InfoBottomSheet sheet = new InfoBottomSheet();
        sheet.setArguments(args);
        sheet.show(getSupportFragmentManager(), appName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            share(storeLink());
            return true;
        }
        if (item.getItemId() == R.id.sharewithreferral) {
            new ReferralDialogFragment().show(getSupportFragmentManager(), "referral");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String storeLink() {
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    private void share(String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, link));
        AppUtils.startActivityWithLog(this, Intent.createChooser(intent, getString(R.string.share)));
    }

    // Shares the store link with the signed-in user's email as the referrer
    public void openReferral() {
        share(storeLink() + "&referrer=" + Uri.encode(SwipePrefs.getInstance().getUserEmail()));
    }

    public void onAllAppsPurchased() {
        findViewById(R.id.purchase).setVisibility(View.GONE);
        findViewById(R.id.all_apps_unlocked).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onDismissed(boolean dismissed) {
    }
}
