/*
 * Shows and hides one shared WaitingDialog kept in a static field, so at most one loading dialog
 * is tracked at a time.
 */
package net.dorlevik.carmanager.util;

import android.content.Context;
import android.text.TextUtils;

import net.dorlevik.carmanager.widget.WaitingDialog;

public class LoadingDialogUtil {
    private static WaitingDialog loadingDialog;

    public static void showLoading(Context ctx, String text) {
        if (ctx != null) {
            // Any earlier dialog is cancelled first; a null ctx returns before this point and
            // leaves an earlier dialog up.
            dismissLoading();
            loadingDialog = new WaitingDialog(ctx);
            // A null or empty text keeps the dialog's default message.
            if (!TextUtils.isEmpty(text))
                loadingDialog.setMessage(text);
            loadingDialog.setCanceledOnTouchOutside(false);
            if (!loadingDialog.isShowing()) {
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void dismissLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the field makes further calls no-ops until showLoading runs again.
            loadingDialog = null;
        }
    }
}
