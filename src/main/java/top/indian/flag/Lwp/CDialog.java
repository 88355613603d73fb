package top.indian.flag.Lwp;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The modal progress dialog shown while FFmpeg or the speech engine works.
 */
public class CDialog {
    private static ProgressDialog dialog;

    public static void showLoading(Activity activity) {
        // Only one dialog is ever held, so an earlier one is never left showing.
        hideLoading();
        dialog = ProgressDialog.show(activity, null, "Please wait...", true, false);
    }

    public static void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
