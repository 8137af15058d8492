package widget.progress.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog with a message: show opens it, dismiss closes it if it is shown.
 */
public class LoadingIndicator {
    private ProgressDialog dialog;

    public void show(Context context, String message) {
        // Closes any earlier dialog first, so only one is ever open and none is left unreferenced.
        dismiss();
        // Indeterminate, and not cancelable by the user.
        dialog = ProgressDialog.show(context, null, message, true, false);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
