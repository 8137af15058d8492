/*
 * Shows a tutorial dialog with a video thumbnail, a play button that opens an external channel
 * page, and buttons to close it or stop it from appearing. Only the second button changes state,
 * by clearing the tutorial flag in SwipePrefs.
 */
package com.elvodex.likemaster.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.safedk.android.utils.Logger;
import com.elvodex.likemaster.R;
import com.elvodex.likemaster.prefs.SwipePrefs;

public class TutorialDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.tutorial_dialog, null);

        ImageView imageView = view.findViewById(R.id.tutThumbnail);
        // Glide ties the load to the view's lifecycle, shows the bundled placeholder until the
        // image arrives and crops it to fill the view.
        Glide.with(view)
                .load(Uri.parse("https://img.youtube.com/vi/example0000/0.jpg"))
                .placeholder(R.drawable.youtube_thumbnail)
                .centerCrop()
                .into(imageView);

        ImageView playButton = view.findViewById(R.id.play_button);

        // Tapping play opens the channel page but leaves the dialog open.
        playButton.setOnClickListener((v)->{
            openTutorialVideo(v);
        });

        // AlertDialog closes itself after any button click, so both buttons dismiss it; only the
        // positive one writes false to the tutorial flag.
        return new AlertDialog.Builder(requireContext())
                .setView(view)
                .setNegativeButton("Close", ( (dialog, which) -> dialog.dismiss() ))
                .setPositiveButton("Don't Show Again", ((dialog, which) -> SwipePrefs.getInstance().setTutDialog(false)) )
                .create();

    }

    private void openTutorialVideo(View v) {
        // ACTION_VIEW with an https URI lets the system choose an installed browser or video app
        // to open the page. The clicked view passed in is not used.
        Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
        openURL.setData(Uri.parse("https://youtube.com/channel/example-channel"));
        startActivityFromFragment(this, openURL);
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void startActivityFromFragment(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

}
