/*
 * Shows a row of industry titles where at most one is highlighted as selected. The selection lives
 * in two places that are kept in step: each IndustryTitle's selected flag, and selectedPosition,
 * which points at the flagged entry. The constructor and setTitles derive selectedPosition from
 * the flags. A click clears the old flag, sets the new one and redraws both rows. onBindViewHolder
 * styles each row from its flag alone. An optional listener is told about every click.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.IndustryTitle;

/**
 * 行业类型顶部标题栏Adapter
 */
public class IndustryTitleAdapter extends RecyclerView.Adapter<IndustryTitleAdapter.IndustryTitleViewHolder> {

    private Context context;
    /**
     * Held by reference; clicks change the selected flags on the caller's objects.
     */
    private List<IndustryTitle> titles;
    /**
     * A value of -1 means no title is selected.
     */
    private int selectedPosition = -1;
    protected ItemClickListener itemClickListener;

    public IndustryTitleAdapter(Context context, List<IndustryTitle> titles) {
        this.context = context;
        this.titles = titles;
        // If several titles are flagged, the last flagged index wins, though their flags stay set.
        for (int i = 0; i < this.titles.size(); i++) {
            if (this.titles.get(i).isSelected()) {
                selectedPosition = i;
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The selection is taken afresh from the new list's flags, as in the constructor. Nothing is
     * redrawn until the caller notifies the adapter.
     */
    public void setTitles(List<IndustryTitle> titles) {
        this.titles = titles;
        selectedPosition = -1;
        for (int i = 0; i < this.titles.size(); i++) {
            if (this.titles.get(i).isSelected()) {
                selectedPosition = i;
            }
        }
    }

    @Override
    public IndustryTitleAdapter.IndustryTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_industry_title, parent, false);
        return new IndustryTitleAdapter.IndustryTitleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final IndustryTitleViewHolder holder, final int position) {
        // A new listener is attached on every bind, and it captures the position this row was
        // bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the already selected title changes nothing and redraws nothing, but the
                // listener below is still called.
                if (selectedPosition != position) {
                    // no title may be selected yet
                    if (selectedPosition >= 0) {
                        titles.get(selectedPosition).setSelected(false);
                        // For example, with title 2 selected, a click on title 5 clears and
                        // redraws row 2, then flags and redraws row 5.
                        notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = position;
                    titles.get(selectedPosition).setSelected(true);
                    notifyItemChanged(selectedPosition);
                }
                if (itemClickListener != null) {
                    // ItemClickListener is used as a raw type, so the IndustryTitle reaches
                    // onItemClick as its generic parameter without a type check.
                    itemClickListener.onItemClick(titles.get(position));
                }
            }
        });
        holder.titleView.setText(titles.get(position).getTitle());
        // Both branches set the tag visibility, background, text colour, selected and focus state,
        // so a recycled row never keeps another title's style.
        if (titles.get(position).isSelected()) {
            holder.selectedTagView.setVisibility(View.VISIBLE);
            holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.color.black_bg_dark));
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
            holder.titleView.setSelected(true);
            holder.titleView.setFocusable(true);
            holder.titleView.setFocusableInTouchMode(true);
        } else {
            holder.selectedTagView.setVisibility(View.GONE);
            holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.color.black_bg));
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.text_hint));
            holder.titleView.setSelected(false);
            holder.titleView.setFocusable(false);
            holder.titleView.setFocusableInTouchMode(false);
        }
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callers choose T; this adapter always passes an IndustryTitle.
     */
    public interface ItemClickListener<T> {
        void onItemClick(T t);
    }

    public class IndustryTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;//标题
        private ImageView selectedTagView;//选择标识
        private View itemLayout;

        /**
         * The item_industry_title layout must provide tv_title, iv_select_tag and item_layout.
         */
        public IndustryTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            selectedTagView = (ImageView) itemView.findViewById(R.id.iv_select_tag);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }
}
