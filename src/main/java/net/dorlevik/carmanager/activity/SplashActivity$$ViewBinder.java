/*
 * Binds the version label and the guide pager onto SplashActivity's fields, and clears them again.
 * The constructor looks up each view by id through the Finder and fails if either is absent.
 * unbind nulls both fields and drops the target, so a second call finds no target and throws
 * IllegalStateException.
 */
package net.dorlevik.carmanager.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.dorlevik.carmanager.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends SplashActivity> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.splash_version = finder.findRequiredViewAsType(source, R.id.splash_version, "field 'splash_version'", TextView.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.newer_guider_activity_viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.splash_version = null;
      target.viewPager = null;

      this.target = null;
    }
  }
}
