/*
 * itemTypes holds, for each item, the index of its holder class in holderClasses, and
 * getDataViewType returns that index as the view type. addItems, clear and removeItem keep
 * itemTypes in step with the base item list. Items added through the inherited add or addAll get
 * no entry in itemTypes; getDataViewType returns 0 for any index beyond it.
 */
package net.dorlevik.carmanager.widget.refreshrecyclerview.listener;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for rows of several kinds: each batch of items is added with the holder class that
 * draws it. Holder classes need a constructor taking the parent ViewGroup (it may be
 * package-private).
 */
public class BaseRecyclerAdapter extends ArrayRecyclerAdapter<Object> {

    /**
     * The view type of an item is the index of its holder class in this list.
     */
    private List<Class<? extends BaseViewHolder>> holderClasses = new ArrayList<>();
    private List<Integer> itemTypes = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    public void addItems(Class<? extends BaseViewHolder> holderClass, List<?> items) {
        // The first class A gets type 0 and class B gets 1; a later batch of A reuses 0.
        int type = holderClasses.indexOf(holderClass);
        if (type < 0) {
            holderClasses.add(holderClass);
            type = holderClasses.size() - 1;
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                itemTypes.add(type);
            }
        }
        // The types are recorded before addAll, whose notify rebinds the list and reads them.
        addAll(items);
    }

    @Override
    public void clear() {
        // The types are cleared before super.clear, whose notify rebinds the list.
        itemTypes.clear();
        super.clear();
    }

    @Override
    public void removeItem(int index) {
        if (index >= 0 && index < itemTypes.size()) {
            itemTypes.remove(index);
        }
        super.removeItem(index);
    }

    @Override
    protected int getDataViewType(int index) {
        return index < itemTypes.size() ? itemTypes.get(index) : 0;
    }

    @Override
    public BaseViewHolder<Object> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        try {
            // getDeclaredConstructor also finds non-public constructors, and setAccessible allows
            // package-private ones. Any failure becomes an IllegalStateException that names the
            // class.
            Constructor<? extends BaseViewHolder> constructor = holderClasses.get(viewType).getDeclaredConstructor(ViewGroup.class);
            constructor.setAccessible(true);
            @SuppressWarnings("unchecked")
            BaseViewHolder<Object> holder = constructor.newInstance(parent);
            return holder;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + holderClasses.get(viewType).getName(), e);
        }
    }
}
