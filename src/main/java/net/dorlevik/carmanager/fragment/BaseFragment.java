/*
 * Common base for the app's fragments, built on RxFragment so subclasses can bind Rx streams to
 * lifecycle events such as pause. Subclasses inflate their layout into contentView in
 * onCreateView. onViewCreated then calls initViews, creates an ImmersionBar, and lets
 * initImmersionBar apply a white status bar unless a subclass overrides it. The bar is rebuilt on
 * configuration change, applied again when the fragment is shown after being hidden, and destroyed
 * in onDestroy. findView and the title helpers look up views only inside contentView.
 */
package net.dorlevik.carmanager.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;

import net.dorlevik.carmanager.R;

public abstract class BaseFragment extends com.trello.rxlifecycle2.components.support.RxFragment {
    protected View contentView;
    /**
     * Saved in onAttach; subclasses use it for adapters, requests and resources.
     */
    protected Context context;
    protected ImmersionBar immersionBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before the bar is created, so an override of it must not use
        // immersionBar.
        initViews();
        immersionBar = ImmersionBar.with(this);
        // A subclass can override this with an empty body to leave the status bar untouched.
        initImmersionBar();
    }

    protected abstract void initViews();

    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        setDefaultStatusBar();
    }

    protected void setDefaultStatusBar() {
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.1f)
                .init();
    }

    /**
     * Uses a view from the layout as the status bar area instead of fitsSystemWindows.
     */
    protected void setStatusBarView(int viewId) {
        immersionBar.statusBarView(viewId)
                .statusBarDarkFont(true, 0.1f)
                .init();
    }

    protected void setBlackStatusBar() {
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.black_bg_dark)
                .init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The old bar is destroyed before a new one is built, so the status bar settings are
        // applied again under the new configuration.
        immersionBar.destroy();
        //重新获取沉浸式
        immersionBar = ImmersionBar.with(this);
        initImmersionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is set to null, so onHiddenChanged's null check stops it from calling init on
        // a destroyed bar.
        if (immersionBar != null) {
            immersionBar.destroy();
            immersionBar = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //重新显示时重新初始化沉浸式
        if (!hidden && null != immersionBar) {
            immersionBar.init();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The generic return lets callers assign to any View subtype without a cast; contentView must
     * already be inflated.
     */
    protected <T extends View> T findView(int id) {
        return contentView.findViewById(id);
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the title does not shift.
     */
    protected void setTitleLeftVisible(boolean withBack) {
        View leftIcon = findView(R.id.title_left);
        if (leftIcon != null) {
            leftIcon.setVisibility(withBack ? View.VISIBLE : View.INVISIBLE);
            leftIcon.setOnClickListener(withBack ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            } : null);
        }
    }

    protected void setTitleText(String title) {
        TextView titleView = findView(R.id.title_text);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void setTitleTextRes(int resId) {
        TextView titleView = findView(R.id.title_text);
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    /**
     * A null resId keeps the current image; withIcon false hides the icon and removes its click
     * handler.
     */
    protected void setTitleRightIcon(boolean withIcon, View.OnClickListener clickListener, Integer resId) {
        ImageView iconView = findView(R.id.title_right);
        if (iconView != null) {
            if (resId != null) {
                iconView.setImageDrawable(ContextCompat.getDrawable(context, resId));
            }
            iconView.setVisibility(withIcon ? View.VISIBLE : View.INVISIBLE);
            iconView.setOnClickListener(withIcon ? clickListener : null);
        }
    }
}
