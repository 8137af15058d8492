/*
 * Shows a dialog whose single button opens the system screens tied to SuggestionService and then
 * reports back to the hosting activity through DismissListener. Pressing the button dismisses the
 * dialog and opens either the overlay permission screen or accessibility settings. It then sets
 * auto start in SwipePrefs, shows a follow-up prompt and, on Android 6.0 and later, may ask to
 * exempt the app from battery optimizations. onAttach takes the listener from the host activity,
 * so that activity is expected to implement DismissListener.
 */
package com.elvodex.likemaster.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import c.d.a.a_2;

import com.safedk.android.utils.Logger;
import com.elvodex.likemaster.R;
import com.elvodex.likemaster.prefs.SwipePrefs;
import com.elvodex.likemaster.service.SuggestionService;

import dev.doubledot.doki.views.DokiContentView;

import java.util.Objects;

public class RestartServiceDialog extends DialogFragment {
    /**
     * Set from the hosting activity in onAttach and called once the positive button has done its
     * work.
     */
    private DismissListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // If the activity does not implement the interface, the ClassCastException is logged
            // and the field keeps its previous value.
            this.listener = (DismissListener) getActivity();
        } catch (Exception e) {
            Log.e("OnAttachDOki", e.getMessage());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(requireContext(), R.layout.activity_doki, null);

        DokiContentView dokiContentView = view.findViewById(R.id.doki_content);
        // The content view's own buttons are hidden, so the dialog's positive button is the only
        // action.
        dokiContentView.setButtonsVisibility(false);
        dokiContentView.loadContent("");

        return new AlertDialog.Builder(requireContext())
                .setView(view)
                .setPositiveButton(getString(R.string.doki_close), (dialog, which) -> {
                    // The dialog is dismissed before the settings screens are launched, and the
                    // listener is called last, always with true.
                    getDialog().dismiss();
                    openPermissionSettings();
                    listener.onDismissed(true);
                })
                .create();
    }

    /**
     * Runs its steps in order: one settings screen chosen by overlay permission, the auto start
     * flag, a follow-up prompt, then an optional battery-optimization request. It uses
     * requireContext, so the fragment must still be attached.
     */
    private void openPermissionSettings() {
        Intent intent;
        // Before Android 6.0 the overlay check is skipped and the accessibility branch is always
        // taken; from 6.0 on, that branch runs only once overlay drawing is already allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(requireContext())) {
            // The package URI narrows the overlay screen to this app, and the request code 111
            // goes with startActivityForResult.
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getContext().getPackageName()));
            startActivityForResultFromFragment(this, intent, 111);
        } else {
            intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            final Bundle args = new Bundle();
            // For a package name of com.elvodex.likemaster this gives
            // com.elvodex.likemaster/com.elvodex.likemaster.service.SuggestionService, which is
            // set both as a direct extra and inside the bundle under the show-fragment-args key.
            final String showArgs = requireContext().getPackageName() + "/" + SuggestionService.class.getName();
            args.putString(":settings:fragment_args_key", showArgs);
            intent.putExtra(":settings:fragment_args_key", showArgs);
            intent.putExtra(":settings:show_fragment_args", args);
            startActivityFromFragment(this, intent);
            Toast.makeText(getContext(), getResources().getString(R.string.restart_service_message), Toast.LENGTH_LONG).show();
        }
        // Set after whichever screen was launched, whether or not the user grants anything there.
        SwipePrefs.getInstance().setAutoStart(true);
        // getContext() is null once the fragment is detached, and then the follow-up prompt is
        // skipped.
        if (getContext() != null) {
            final Context appContext = getContext();
            // When w returns true, A is called with a click listener that runs r; otherwise a
            // fallback dialog offers this app's details page in system settings.
            if (a_2.a_5.a().w(appContext, false))
                a_2.a_5.a().A(appContext, (dialog, which) -> a_2.a_5.a().r(appContext, true, false));
            else
                new AlertDialog.Builder(appContext)
                        .setTitle(R.string.information_restart)
                        .setMessage(R.string.problem_restart_persists)
                        .setCancelable(true)
                        .setPositiveButton("OPEN SETTINGS", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.parse("package:" + appContext.getPackageName()));
                                startActivityFromContext(appContext, i);
                            }
                        })
                        .show();
        }

        // The exemption is requested only on Android 6.0 and later, and only if the app is not
        // already exempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent();
            String packageName = requireContext().getPackageName();
            // requireNonNull throws if the fragment has detached by this point, just as
            // requireContext above does.
            PowerManager pm = (PowerManager) Objects.requireNonNull(getContext()).getSystemService(Context.POWER_SERVICE);
            if (pm != null && !pm.isIgnoringBatteryOptimizations(packageName)) {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivityFromFragment(this, intent);
            }
        }
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void startActivityForResultFromFragment(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void startActivityFromFragment(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public interface DismissListener {
        void onDismissed(boolean dismissed);
    }
}
