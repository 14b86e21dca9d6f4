/*
 * Lays out a horizontal row of tabs, each a vertical icon-over-label cell built by setTabs from
 * parallel arrays of titles and icon resource ids. The cells are tracked by index in textViews and
 * iconViews. setSelectedTab first resets every cell to its normal icon and grey text, then
 * highlights the cell at the index. A tap reads the cell's index from its tag, selects it unless
 * the enables array marks it disabled, and notifies the ItemSelectListener either way. Before
 * setTabs the lists are empty, so selection calls do nothing.
 */
package net.dorlevik.carmanager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.util.AndroidUtils;

public class TabNavigation extends LinearLayout {

    public ItemSelectListener itemListener;
    private int[] normalIcons;
    private int[] selectedIcons;
    /**
     * Parallel lists: element i of each belongs to tab i and matches index i in the icon arrays.
     */
    private ArrayList<TextView> textViews = new ArrayList<TextView>();
    private ArrayList<ImageView> iconViews = new ArrayList<ImageView>();
    private Context context;

    private int minTabWidth;
    private int minTabHeight;
    private float dividerWidth;


    public TabNavigation(Context context) {
        super(context);
    }

    public TabNavigation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabNavigation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.TabNavigation);

        // Attribute defaults are 20 for both minimum sizes and 0 for the divider width.
        minTabWidth = arr.getInteger(R.styleable.TabNavigation_navMinTabWidth, 20);
        minTabHeight = arr.getInteger(R.styleable.TabNavigation_navMinTabHeight, 20);
        dividerWidth = arr.getDimension(R.styleable.TabNavigation_navDividerWidth, 0);

        arr.recycle();
    }

    public void setTabs(String[] titles, int[] selectedIcons, int[] normalIcons, int width, Context context) {
        setTabs(titles, selectedIcons, normalIcons, null, width, context);
    }

    /**
     * selectedIcons, normalIcons and, when given, enables need at least titles.length entries,
     * since each is indexed by tab position. The icon arrays and context are stored before the
     * empty-titles check, so they are kept even when no tabs are built.
     */
    public void setTabs(String[] titles, int[] selectedIcons, int[] normalIcons, final boolean[] enables, int width, Context context) {
        this.selectedIcons = selectedIcons;
        this.context = context;
        this.normalIcons = normalIcons;
        if (titles == null || titles.length == 0) return;

        int w = width / titles.length;

        // Rebuilding clears the old cells and both lists so indices restart at 0 and stay aligned
        // with the views.
        removeAllViews();
        textViews.clear();
        iconViews.clear();
        for (int i = 0; i < titles.length; i++) {

            LinearLayout linearLayout = new LinearLayout(this.context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 splits the row evenly among the tabs, whatever the label
            // lengths.
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            layoutParams.gravity = Gravity.CENTER;
            linearLayout.setLayoutParams(layoutParams);
            ImageView imageView = new ImageView(this.context);
            imageView.setImageDrawable(this.context.getResources().getDrawable(normalIcons[i]));

            LayoutParams imgLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imgLayoutParams.topMargin = AndroidUtils.dipToPx(2, getContext());
            imgLayoutParams.bottomMargin = AndroidUtils.dipToPx(3, getContext());
            imageView.setLayoutParams(imgLayoutParams);

            TextView textView = new TextView(this.context);
            LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textView.setText(titles[i]);
            textView.setTextColor(this.context.getResources().getColor(R.color.white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.dipToPx(10, getContext()));
            textView.setLayoutParams(textLayoutParams);

            linearLayout.addView(imageView);
            linearLayout.addView(textView);
            // The tag carries the tab's index to the click handler, which is the same for every
            // cell apart from the index it reads.
            linearLayout.setTag(i);
            addView(linearLayout);
            textViews.add(textView);
            iconViews.add(imageView);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index=(int)v.getTag();
                    // Null enables makes every tab selectable; a disabled tab keeps the current
                    // highlight but still reaches itemListener.
                    if (enables==null) {
                        setSelectedTab(index);
                    }else if(enables[index]){
                        setSelectedTab(index);
                    }
                    if (itemListener != null) {
                        itemListener.onItemSelected(index);
                    }

                }
            });
        }
    }

    public void setEnable(int index){

    }

    public void setSelectedTab(int index) {
        // Resetting first keeps at most one tab highlighted; an index outside 0..size-1 leaves
        // every tab in the reset state.
        resetColors();
        for (int i = 0; i < textViews.size(); i++) {
            if (index == i) {
                textViews.get(i).setTextColor(Color.parseColor("#5972FF"));
                iconViews.get(i).setImageDrawable(this.context.getResources().getDrawable(selectedIcons[i]));
            }
        }
    }

    public void resetColors() {
        for (int i = 0; i < textViews.size(); i++) {
                // Grey text and the normal icon restore the unselected look for each tab.
                textViews.get(i).setTextColor(Color.parseColor("#999999"));
                iconViews.get(i).setImageDrawable(this.context.getResources().getDrawable(this.normalIcons[i]));

        }
    }

    public interface ItemSelectListener {

        void onItemSelected(int index);
    }

    public void setOnItemListener(ItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }
}
