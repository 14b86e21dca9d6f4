/*
 * Builds an alert dialog from an inflated layout with an optional title, message and up to two
 * buttons, through chained setters that return the same instance. build() must run first, because
 * it inflates the layout, creates the Dialog and caches the views that the setters write to; a
 * setter called earlier would dereference null fields. The setters only fill in text, listeners
 * and the has* flags, and show() turns those flags into visibility just before displaying. If
 * neither button was set, show() falls back to a single default positive button.
 */
package net.dorlevik.carmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dorlevik.carmanager.R;

public class CustomAlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton, negativeButton;
    private Display display;
    /**
     * Set by the setters and read by applyVisibility; they are never reset, so parts supplied for
     * one show() stay visible on later ones.
     */
    private boolean hasTitle=false;
    private boolean hasMessage=false;
    private boolean hasPositive= false, hasNegative = false;
    /**
     * Read inside each click handler at click time, not when the handler is attached, so
     * setDismissOnClick may be called before or after the button setters.
     */
    private boolean dismissOnClick = true;
    public CustomAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The display is captured here so build() can size the dialog to the screen width.
        display = windowManager.getDefaultDisplay();
    }

    public CustomAlertDialog build(){
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alert_dialog, null);

        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        // All four parts start hidden; applyVisibility reveals only those whose setter was called.
        titleView.setVisibility(View.GONE);
        messageView = (TextView) view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        negativeButton = (TextView) view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        positiveButton = (TextView) view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // Width is 80% of the display width, truncated to int, for example 1080 px gives 864 px;
        // the height wraps the content.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8),
                FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public CustomAlertDialog setTitle(CharSequence title){
        hasTitle=true;
        titleView.setText(title);
        return this;
    }

    public CustomAlertDialog setTitle(String title){
        hasTitle=true;
        // An empty string selects the default title resource; any other text is shown as given.
        if("".equals(title)){
            titleView.setText(context.getString(R.string.alert_dialog_title));
        }else{
            titleView.setText(title);
        }
        return this;
    }


    public CustomAlertDialog setMessage(CharSequence message){
        hasMessage=true;
        messageView.setText(message);
        return this;
    }

    public CustomAlertDialog setMessage(String message){
        hasMessage=true;
        messageView.setText(message);
        return this;
    }

    public CustomAlertDialog setCancelable(boolean cancelable){
        dialog.setCancelable(cancelable);
        return this;
    }

    public CustomAlertDialog setCanceledOnTouchOutside(boolean cancel){
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CustomAlertDialog setPositiveButton(String text, final View.OnClickListener listener){
        hasPositive=true;
        // Empty text selects the default confirm label.
        if("".equals(text)){
            positiveButton.setText(context.getString(R.string.alert_dialog_confirm));
        }else{
            positiveButton.setText(text);
        }

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs; a null listener would
                // throw here on click.
                if (dismissOnClick)dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    public CustomAlertDialog setNegativeButton(String text,final View.OnClickListener listener){
        hasNegative=true;

        // Same pattern as the positive button: empty text selects the default cancel label, and
        // dismissal precedes the listener.
        if("".equals(text)){
            negativeButton.setText(context.getString(R.string.alert_dialog_cancel));
        }else{
            negativeButton.setText(text);
        }

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnClick)dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    private void applyVisibility(){
        if(hasTitle){
            titleView.setVisibility(View.VISIBLE);
        }
        if(hasMessage){
            messageView.setVisibility(View.VISIBLE);
        }
        // With no button configured, the positive button gets a hard-coded label and a handler
        // that only dismisses (when dismissOnClick holds), so the dialog always has a visible
        // button.
        if(!hasPositive&&!hasNegative){
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissOnClick)dialog.dismiss();
                }
            });
        }
        // The other three cases show exactly the buttons that were set; their text and listeners
        // were already attached by the setters.
        if(hasPositive&&hasNegative){
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
        }
        if(hasPositive&&!hasNegative){
            positiveButton.setVisibility(View.VISIBLE);
        }
        if(!hasPositive&&hasNegative){
            negativeButton.setVisibility(View.VISIBLE);
        }
    }

    public void show(){
        applyVisibility();
        // Exceptions from Dialog.show() are caught and printed rather than passed to the caller.
        try{
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public CustomAlertDialog setDismissOnClick(boolean dismiss){
        this.dismissOnClick=dismiss;
        return this;
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public CustomAlertDialog alignMessageStart(){
        // Affects only the message text; usable any time after build().
        messageView.setGravity(Gravity.START);
        return this;
    }

}
