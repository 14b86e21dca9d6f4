package net.dorlevik.carmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.TextView;

import net.dorlevik.carmanager.R;

/**
 * Dialog with a fixed style that shows one text message, falling back to a string resource when no
 * message was set.
 */
public class WaitingDialog extends Dialog {
    private String message;

    public WaitingDialog(Context context) {
        super(context, R.style.WaitingDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_waiting);
        TextView messageView = (TextView) findViewById(R.id.message);

        // setMessage only stores the text, which reaches the view here in onCreate, run on the
        // first show, so a later setMessage does not change the displayed text.
        if (message == null) {
            message = getContext().getString(R.string.progress_default);
        }

        messageView.setText(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
