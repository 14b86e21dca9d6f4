/*
 * Assigns MainActivity's tabNavigation field from the view with id tabNavigation when bind is
 * called, and clears it on unbind. The lookup is required, so the layout must contain that view as
 * a TabNavigation.
 */
package net.dorlevik.carmanager.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.widget.TabNavigation;

public class MainActivity$$ViewBinder<T extends net.dorlevik.carmanager.activity.MainActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ViewBinderUnbinder<>(target, finder, source);
    }

    protected static class ViewBinderUnbinder<T extends net.dorlevik.carmanager.activity.MainActivity>
            implements Unbinder {
        protected T target;

        protected ViewBinderUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.tabNavigation = finder.findRequiredViewAsType(source, R.id.tabNavigation,
                    "field 'tabNavigation'", TabNavigation.class);
        }

        @Override
        public void unbind() {
            // unbind works once: a second call finds target null and throws, and clearing both
            // references drops the binder's hold on the activity.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.tabNavigation = null;
            this.target = null;
        }
    }
}
