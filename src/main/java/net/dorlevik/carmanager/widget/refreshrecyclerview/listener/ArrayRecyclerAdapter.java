/*
 * Positions run headers first, then items, then the footer. getItemViewType gives headers and the
 * footer negative types and items the non-negative types from getDataViewType. onCreateViewHolder
 * turns a negative type back into the stored header or footer view, and hands every other type to
 * the subclass. Every change to the data calls notifyDataSetChanged, so the whole list rebinds.
 * Click listeners are attached to each item row in onBindViewHolder.
 */
package net.dorlevik.carmanager.widget.refreshrecyclerview.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with one item list, optional header views and the footer RefreshRecyclerView puts
 * below the items. Subclasses create their rows in onCreateBaseViewHolder.
 */
public abstract class ArrayRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Negative types never clash with item types, which must be non-negative: the footer is -1,
     * header 0 is -2 and header 1 is -3.
     */
    private static final int TYPE_FOOTER = -1;
    // Header i has view type TYPE_HEADER - i.
    private static final int TYPE_HEADER = -2;

    private Context context;
    private List<T> items = new ArrayList<>();
    private List<View> headers = new ArrayList<>();
    private View footer;
    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;

    public ArrayRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType);

    /**
     * View type of the item at the given data index; types must not be negative.
     */
    protected int getDataViewType(int index) {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the internal list itself, not a copy; changes made through it are not notified.
     */
    public List<T> getAllData() {
        return items;
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<? extends T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Notifies twice, once when clearing and once when adding.
     */
    public void setData(List<? extends T> list) {
        clear();
        addAll(list);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        // An index out of range removes nothing but still notifies.
        if (index >= 0 && index < items.size()) {
            items.remove(index);
        }
        notifyDataSetChanged();
    }

    public void addHeader(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    /**
     * The footer is shown below the items while there is at least one item.
     */
    public void setFooterView(View footer) {
        this.footer = footer;
        // Because of hasFooter, an empty list has no footer row, so RefreshRecyclerView cannot
        // start a load-more on an empty list.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * RefreshRecyclerView uses this to give header and footer rows the full grid width.
     */
    public boolean isHeaderOrFooter(int position) {
        return getItemViewType(position) < 0;
    }

    @Override
    public int getItemCount() {
        // For example, 2 headers, 5 items and a footer give 8 rows: positions 0-1 are headers, 2-6
        // items and 7 the footer.
        return headers.size() + items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // Position 1 gives -3, which onCreateViewHolder turns back into index 1.
            return TYPE_HEADER - position;
        }
        int index = position - headers.size();
        // The count only includes a row past the items when hasFooter is true, so this is the
        // footer position.
        if (index >= items.size()) {
            return TYPE_FOOTER;
        }
        return getDataViewType(index);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The stored view itself becomes the row, so it is first removed from any earlier
            // parent; a view can have only one parent.
            return new BaseViewHolder(detach(footer));
        }
        if (viewType <= TYPE_HEADER) {
            // For example, type -3 gives TYPE_HEADER - (-3) = 1, which is headers.get(1).
            return new BaseViewHolder(detach(headers.get(TYPE_HEADER - viewType)));
        }
        return onCreateBaseViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header and footer rows have nothing to bind.
        if (getItemViewType(position) < 0) {
            return;
        }
        // Subtracting the header count turns the adapter position into the index in items.
        final T item = items.get(position - headers.size());
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time, because a recycled row keeps the click listener
                    // it was given even after the adapter's listener is set to null.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(item);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
        holder.bindData(item);
    }

    private boolean hasFooter() {
        return footer != null && !items.isEmpty();
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(T item);
    }
}
