/*
 * Shows a calendar inside a dialog and hands the chosen day to a confirm callback. build()
 * inflates the layout, wires the calendar's selection listener and caps selectable dates at the
 * current moment; it must precede the other setters because they use the views and Dialog it
 * creates. The selection lives in selectedDay, updated by the calendar listener or by
 * setSelectedDate. The confirm handler reads it at click time, passing the Date to the listener
 * through the clicked view's tag, or showing a toast and keeping the dialog open when nothing is
 * selected.
 */
package net.dorlevik.carmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Date;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.util.ToastUtils;

public class DateSelectDialog {
    private Context context;
    private Dialog dialog;
    private TextView confirmButton;
    private Display display;
    private MaterialCalendarView calendarView;
    /**
     * Null means no day is selected; the confirm button refuses to proceed in that state.
     */
    private CalendarDay selectedDay;
    private boolean dismissOnConfirm=true;
    public DateSelectDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public DateSelectDialog build(){
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_time_dialog, null);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        confirmButton = (TextView) view.findViewById(R.id.btn_pos);
         calendarView =  (MaterialCalendarView) view.findViewById(R.id.calendarView);
         calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                        // Deselecting a day clears the selection, so confirm cannot report a day
                        // the user has since unselected.
                        if (selected) {
                            selectedDay=date;
                        }else{
                            selectedDay=null;
                        }
                    }
                });
        calendarView.setTitleAnimationOrientation(MaterialCalendarView.VERTICAL);
         // The maximum is the moment build() runs, so later days cannot be picked; setMinDate adds
         // a lower bound through its own state edit.
         calendarView.state().edit()
                .setMaximumDate(new Date())
                .commit();

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // Same sizing as the alert dialog: 80% of the screen width, with wrapped height.
        layout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8),
                FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Updates both the calendar and selectedDay, so confirm works even if the user never taps a
     * day.
     */
    public DateSelectDialog setSelectedDate(Date date){
        calendarView.setSelectedDate(date);
        selectedDay=CalendarDay.from(date);
        return this;
    }

    public DateSelectDialog setMinDate(Date date){
        calendarView.state().edit()
                .setMinimumDate(date)
                .commit();
        return this;
    }

    public DateSelectDialog setCancelable(boolean cancelable){
        dialog.setCancelable(cancelable);
        return this;
    }

    public DateSelectDialog setCanceledOnTouchOutside(boolean cancel){
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public DateSelectDialog setConfirmButton(String text, final View.OnClickListener listener){
        // An empty string selects the default confirm label resource.
        if("".equals(text)){
            confirmButton.setText(context.getString(R.string.bt_confirm));
        }else{
            confirmButton.setText(text);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedDay!=null){
                    // The Date travels in the clicked view's tag, so the listener must read
                    // v.getTag() and cast it to Date; dismissal happens before the listener is
                    // called.
                    v.setTag(selectedDay.getDate());
                    if (dismissOnConfirm)dialog.dismiss();
                    listener.onClick(v);
                }else{
                    ToastUtils.show(context.getString(R.string.toast_time_not_select));
                }
            }
        });
        return this;
    }


    private void prepare(){

    }

    public void show(){
        prepare();
        // Exceptions from Dialog.show() are caught and printed rather than passed to the caller.
        try{
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public DateSelectDialog setDismissOnConfirm(boolean dismiss){
        this.dismissOnConfirm=dismiss;
        return this;
    }

    public void dismiss(){
        dialog.dismiss();
    }

}
