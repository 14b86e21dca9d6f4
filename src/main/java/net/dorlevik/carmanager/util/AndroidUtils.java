/*
 * Static helpers that read a Context's display metrics, close an Activity's soft keyboard and
 * shrink part of a TextView's text; no method keeps state, and dpToPx and hideKeyboard only
 * forward to dipToPx and hideSoftInput.
 */
package net.dorlevik.carmanager.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Screen sizes, unit conversion, the soft keyboard and styled number texts.
 */
public class AndroidUtils {

    public static int dipToPx(float dp, Context context) {
        // applyDimension multiplies dp by the display density, and Math.round gives the nearest
        // pixel; for example, 10 dp at density 1.5 yields 15 px, and 3 dp yields 4.5, rounded to
        // 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(float dp, Context context) {
        return dipToPx(dp, context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view's window token is used instead, so the keyboard
            // can still be closed.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    /**
     * Shows text with the last occurrence of part (a unit such as "%") drawn smaller than the
     * number before it.
     */
    public static void highlightSubstring(TextView textView, String text, String part) {
        if (text == null) {
            textView.setText("");
            return;
        }
        // A null or empty part, or one not found, leaves start at -1, and the plain text is shown
        // unstyled.
        int start = part == null || part.isEmpty() ? -1 : text.lastIndexOf(part);
        if (start < 0) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new RelativeSizeSpan(0.6f), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
