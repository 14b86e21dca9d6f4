// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary, not served here): styles the status bar of an activity's
// window (colour, dark font, fitsSystemWindows, a layout view standing in for the bar) through the Window API.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private Activity activity;
    private Fragment fragment;
    private boolean fitsSystemWindows;
    private int statusBarColorRes;
    private boolean darkFont;
    private float darkFontAlpha;
    private int statusBarViewId;

    private ImmersionBar(Activity activity, Fragment fragment) {
        if (activity == null) {
            throw new IllegalArgumentException("ImmersionBar needs an attached activity");
        }
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, null);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity(), fragment);
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarColor(@ColorRes int colorRes) {
        statusBarColorRes = colorRes;
        return this;
    }

    /**
     * Where the system can't draw dark status bar icons (before API 23), the bar colour is darkened by alpha instead.
     */
    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        darkFont = dark;
        darkFontAlpha = alpha;
        return this;
    }

    public ImmersionBar statusBarView(@IdRes int viewId) {
        statusBarViewId = viewId;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int color = statusBarColorRes != 0 ? ContextCompat.getColor(activity, statusBarColorRes) : Color.TRANSPARENT;
        boolean lightIconsOnly = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        if (darkFont && lightIconsOnly && statusBarColorRes != 0) {
            color = ColorUtils.blendARGB(color, Color.BLACK, darkFontAlpha);
        }

        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        View barView = findStatusBarView();
        if (barView != null) {
            // Content is laid out under the bar; the layout's own view takes the bar's height and colour.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
            ViewGroup.LayoutParams params = barView.getLayoutParams();
            if (params != null) {
                params.height = statusBarHeight();
                barView.setLayoutParams(params);
            }
            if (statusBarColorRes != 0) {
                barView.setBackgroundColor(color);
            }
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (statusBarColorRes != 0) {
                window.setStatusBarColor(color);
            }
        }
        if (!lightIconsOnly) {
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fitsSystemWindows);
            root.requestApplyInsets();
        }
    }

    public void destroy() {
        activity = null;
        fragment = null;
    }

    private View findStatusBarView() {
        if (statusBarViewId == 0) {
            return null;
        }
        View view = null;
        if (fragment != null && fragment.getView() != null) {
            view = fragment.getView().findViewById(statusBarViewId);
        }
        if (view == null) {
            view = activity.findViewById(statusBarViewId);
        }
        return view;
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id != 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
