/*
 * Builds the sign-in screen from the activity_sign_in layout and passes user actions to an
 * AuthPresenter, which is given this view. The constructor inflates the layout and creates the
 * presenter, but initViews must run before any listener fires or any dialog method that touches
 * the widgets is called. Sign-in needs the terms box checked and a non-empty email field. A
 * loading indicator then stays up until showMessage or showEmailSentDialog dismisses it. After a
 * link is sent, the user can open an email app picked from the apps that handle mailto links.
 */
package com.elvodex.likemaster.signin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.safedk.android.utils.Logger;
import com.elvodex.likemaster.R;
import com.elvodex.likemaster.activity.MainActivity;
import com.elvodex.likemaster.activity.PrivacyPolicy;
import com.elvodex.likemaster.cloud.EmailLinkSender;
import com.elvodex.likemaster.presenter.AuthPresenter;

import java.util.ArrayList;
import java.util.List;

import widget.progress.dialog.LoadingIndicator;

public class SignInView {
    private EditText emailField;
    private FloatingActionButton backButton;
    private Button signInButton,signOutButton;
    private TextView loginText;
    private CheckBox acceptTermsBox;
    private TextView termsText;
    LoadingIndicator progress = new LoadingIndicator();

    View view;
    private EmailLinkSender auth;
     AuthPresenter controller;

    public SignInView(Context context, ViewGroup rootView) {
        super();
        // Because rootView is passed as the parent, the layout is attached to it and view is
        // rootView itself, not the layout's top element.
        view = LayoutInflater.from(context).inflate(R.layout.activity_sign_in, rootView);
        auth = new EmailLinkSender();
        // Order matters here: the presenter takes the sender, so auth must be created first.
        controller = new AuthPresenter(auth, this);
    }

    /**
     * Finds the activities that handle a mailto: view intent and opens a chooser. The first app's
     * launch intent is the main target, and the other apps are added as labelled extra entries.
     * With no matching app nothing happens. Each entry opens the app itself rather than a new
     * message.
     */
    private void openMailApp() {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("mailto:"));
        PackageManager pm = getView().getContext().getPackageManager();
        List<ResolveInfo> emailAppsList = pm.queryIntentActivities(emailIntent, 0);
        if (emailAppsList.size() > 0) {
            Intent i = pm.getLaunchIntentForPackage(emailAppsList.get(0).activityInfo.packageName);

            Intent chooserIntent = Intent.createChooser(i, "Choose App");
            List<LabeledIntent> labeledIntentList = new ArrayList<LabeledIntent>();
            // Starts at 1 because index 0 is already the chooser's target; for example, three mail
            // apps give one target and two extra entries.
            for (int j = 1; j < emailAppsList.size(); j++) {
                ResolveInfo info = emailAppsList.get(j);
                String packageName = info.activityInfo.packageName;
                Intent intent = pm.getLaunchIntentForPackage(packageName);
                // Each entry shows the app's own label, and its icon resource is looked up in that
                // app's package.
                LabeledIntent labeledIntent = new LabeledIntent(intent, packageName, info.loadLabel(pm), info.icon);
                labeledIntentList.add(labeledIntent);
            }
            // convert intentList to array
            LabeledIntent[] extraIntents = labeledIntentList.toArray( new LabeledIntent[ labeledIntentList.size() ]);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            startActivityWithLog(getView().getContext(), chooserIntent);

        }
    }

    /**
     * Delegates to the presenter's session check; the sign-out button calls logout instead.
     */
    public void signOut() {
        controller.checkSession();
    }

    public View getView() {
        return view;
    }

    /**
     * Finds every widget in the inflated layout and attaches the click handlers; call it once
     * after construction. The sign-out button starts INVISIBLE, so it keeps its layout space.
     */
    public void initViews() {
        emailField = view.findViewById(R.id.user_email);
        backButton = view.findViewById(R.id.back_button);
        signInButton = view.findViewById(R.id.signIn);
        signOutButton = view.findViewById(R.id.sign_out_button);
        loginText = view.findViewById(R.id.login_txt);
        acceptTermsBox = view.findViewById(R.id.checkbox_accept);
        termsText = view.findViewById(R.id.termsandconditions);
        signOutButton.setVisibility(View.INVISIBLE);
        signOutButton.setText("Sign Out");


        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The terms box is checked first, so with it unchecked only the toast appears and
                // the email field is never checked.
                if (acceptTermsBox.isChecked()) {
                    if (!emailField.getText().toString().isEmpty()) {
                        controller.login(emailField.getText().toString());
                        // The indicator stays up until showEmailSentDialog or showMessage
                        // dismisses it.
                        progress.show(SignInView.this.view.getContext(), "Generating sign in link..");

                    } else {
                        emailField.setError("Cannot be empty");
                    }
                }
                else{
                    Toast.makeText(getView().getContext(),"Please Accept Terms and Conditions to proceed",Toast.LENGTH_LONG).show();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.logout();
            }
        });

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SignInView.this.view.getContext(), PrivacyPolicy.class);
                startActivityWithLog(SignInView.this.view.getContext(), i);
            }
        });
    }

    /**
     * Starts MainActivity from the view's context with no extra flags; this screen is not closed.
     */
    public void openMainActivity() {
        Intent i = new Intent(view.getContext(), MainActivity.class);
        startActivityWithLog(view.getContext(), i);

    }

    /**
     * Shows msg as a long toast and closes the loading indicator that sign-in opened.
     */
    public void showMessage(String msg) {
        Toast.makeText(view.getContext(), msg, Toast.LENGTH_LONG).show();
        progress.dismiss();
    }

    /**
     * Confirms the link was sent with a toast and a dialog whose single button, labelled with the
     * platform's yes string, tries to open a mail app.
     */
    public void showEmailSentDialog() {
        Toast.makeText(getView().getContext(), "Verification email Sent", Toast.LENGTH_LONG).show();
        new AlertDialog.Builder(getView().getContext())
                .setTitle("Check Email")
                .setMessage("A link has been sent to your email account, you can use that to sign in")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setNegativeButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            openMailApp();

                        } catch (Exception e) {
                            // Any exception from building or starting the chooser is printed here,
                            // so the click cannot crash the screen.
                            e.printStackTrace();
                        }
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
        // Dismissed after the dialog is shown, which ends the wait started by the sign-in click.
        progress.dismiss();
    }

    /**
     * Switches the screen to an account state. It hides the email field, terms text, sign-in and
     * back buttons, shows the sign-out button, and opens a dialog whose button only closes it.
     * Unlike showEmailSentDialog, it leaves the loading indicator as it was.
     */
    public void showAccountUpdateDialog() {
        emailField.setVisibility(View.GONE);
        termsText.setVisibility(View.GONE);
        signInButton.setVisibility(View.GONE);
        signOutButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        loginText.setText("A C C O U N T");
        new AlertDialog.Builder(getView().getContext())
                .setTitle("Check Email")
                .setMessage("A link has been sent to your email account, you can use that to update your mail")

                // A null listener allows the button to dismiss the dialog and take no further action.
                .setNegativeButton(android.R.string.yes, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Writes a fixed debug line through the imported Logger and then starts the intent from
     * context. A null intent is skipped after logging.
     */
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null)return;
        context.startActivity(intent);
    }
}
