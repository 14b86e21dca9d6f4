/*
 * show() reposts itself to the main looper when called from another thread, so every toast is made
 * on the main thread; showToast is an alias.
 */
package net.dorlevik.carmanager.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import net.dorlevik.carmanager.App;

/**
 * Short toasts through the application context, from any thread.
 */
public class ToastUtils {

    public static void show(final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted call runs on the main thread, passes the check and falls through to the
            // toast.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        show(text);
    }
}
