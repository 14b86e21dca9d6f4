/*
 * Butter Knife binder for WarningNoticeFragment. It assigns the tab strip and the pager from the
 * source, wires no clicks, and clears both fields on unbind.
 */
package net.dorlevik.carmanager.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.dorlevik.carmanager.R;

public class WarningNoticeFragment$$ViewBinder<T extends WarningNoticeFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new WarningNoticeUnbinder<T>(target, finder, source);
    }

    protected static class WarningNoticeUnbinder<T extends WarningNoticeFragment> implements Unbinder {
        protected T target;

        /**
         * Both lookups throw at bind time if the id is missing or the view is of another type.
         */
        protected WarningNoticeUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.noticeTablayout = finder.findRequiredViewAsType(source, R.id.notice_tablayout, "field 'noticeTablayout'", TabLayout.class);
            target.noticeViewpager = finder.findRequiredViewAsType(source, R.id.notice_viewpager, "field 'noticeViewpager'", ViewPager.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target null and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.noticeTablayout = null;
            target.noticeViewpager = null;

            this.target = null;
        }
    }
}
