package com.elvodex.likemaster.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseUser;
import com.elvodex.likemaster.R;
import com.elvodex.likemaster.cloud.EmailLinkSender;
import com.elvodex.likemaster.prefs.SwipePrefs;
import com.elvodex.likemaster.status.AppUtils;

/**
 * Shows the account email and asks for an email change: the new address is kept as the pending
 * update and a sign-in link goes to the current address; SignInActivity.updateEmail completes
 * the change when that link is opened.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        FirebaseUser user = SignInActivity.getCurrentUser();
        String currentEmail = user != null ? user.getEmail() : SwipePrefs.getInstance().getUserEmail();
        TextView accountEmail = findViewById(R.id.account_email);
        accountEmail.setText(currentEmail);
        if ("EmailChanged".equals(getIntent().getStringExtra("transfer"))) {
            TextView status = findViewById(R.id.settings_status);
            status.setText(getString(R.string.email_changed, currentEmail));
        }

        EditText newEmail = findViewById(R.id.new_email);
        findViewById(R.id.change_email).setOnClickListener(v -> {
            String email = newEmail.getText().toString();
            if (email.isEmpty()) {
                newEmail.setError("Cannot be empty");
                return;
            }
            SwipePrefs.getInstance().setUpdateEmail(email);
            new EmailLinkSender().sendSignInLink(currentEmail, sent -> AppUtils.showToast(
                    sent ? getString(R.string.email_change_link_sent, currentEmail) : "Something Went Wrong, Please try again",
                    this));
        });
    }
}
