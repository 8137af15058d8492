/*
 * Shows a referral dialog whose one button asks the host MainActivity to open its referral screen.
 */
package com.elvodex.likemaster.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.elvodex.likemaster.R;
import com.elvodex.likemaster.activity.MainActivity;

public class ReferralDialogFragment extends DialogFragment {
    private Button referButton;

    /**
     * Keeps a public no-argument constructor so the framework can recreate the fragment.
     */
    public ReferralDialogFragment() {

    }


    private void onReferClicked(View view) {
        // When the fragment has no AppCompatActivity host, for example after detaching, the click
        // does nothing.
        if (getActivity() instanceof AppCompatActivity) {
            ((MainActivity) getActivity()).openReferral();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.referral_dialog, container);
        referButton = rootView.findViewById(R.id.refer);
        referButton.setOnClickListener(this::onReferClicked);
        return rootView;
    }
}
