// Stand-in for Android-PickerView 4.1.9 (not served here): shows the picker in a dialog with a
// title, OK (confirm) and Cancel (closes, calls nothing).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public abstract class BasePickerView {
    protected final Context context;
    private final String title;
    private AlertDialog dialog;

    protected BasePickerView(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    protected abstract View createContent(Context context);

    protected abstract void onConfirm(View content);

    public void show() {
        final View content = createContent(context);
        if (content == null) {
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        content.clearFocus();
                        onConfirm(content);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
