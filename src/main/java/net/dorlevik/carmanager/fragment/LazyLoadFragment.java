/*
 * Lazy-loading base for pager pages: a visibility hint sets userVisible, each shown hint calls
 * tryLazyLoad and each hidden one calls onUserHidden. Because dataLoaded is set before loadData
 * runs and nothing here clears it, loadData runs at most once.
 */
package net.dorlevik.carmanager.fragment;

/**
 * 支持懒加载的Fragment基类
 */
public abstract class LazyLoadFragment extends BaseFragment {

    /**
     * 用户可见状态，默认不可见
     */
    protected boolean userVisible;
    /**
     * 数据加载状态，默认未加载
     */
    protected boolean dataLoaded;

    /**
     * 设置用户是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            tryLazyLoad();
        } else {
            userVisible = false;
            onUserHidden();
        }
    }

    protected void tryLazyLoad() {
        if (!dataLoaded) {
            dataLoaded = true;
            loadData();
        }
    }

    /**
     * 加载数据，仅会调用一次
     */
    protected abstract void loadData();

    /**
     * 用户不可见，可在此处做一些善后处理
     */
    protected void onUserHidden() {

    }
}
