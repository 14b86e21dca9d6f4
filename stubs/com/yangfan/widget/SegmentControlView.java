// Stand-in for SegmentControlView (com.yangfan.widget, not served here): a row of segment texts,
// one selected; tapping one selects it and calls the listener with its index. A segment is at least the given
// width and wide enough for its whole text.
package com.yangfan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentControlView extends LinearLayout {
    public interface SegmentControlViewOnClickListener {
        void onBtnClickReturn(int index);
    }

    private int viewWidthPx = LayoutParams.WRAP_CONTENT;
    private int viewHeightPx = LayoutParams.WRAP_CONTENT;
    private int leftBtnBgResId;
    private int middleBtnBgResId;
    private int rightBtnBgResId;
    private int textColorResId;
    private SegmentControlViewOnClickListener listener;

    public SegmentControlView(Context context) {
        this(context, null);
    }

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setViewWidthPx(int px) {
        viewWidthPx = px;
    }

    public void setViewHeightPx(int px) {
        viewHeightPx = px;
    }

    public void setLeftBtnBgResId(int resId) {
        leftBtnBgResId = resId;
    }

    public void setMiddleBtnBgResId(int resId) {
        middleBtnBgResId = resId;
    }

    public void setRightBtnBgResId(int resId) {
        rightBtnBgResId = resId;
    }

    /** A colour-state-list resource (selected state) for the segment texts. */
    public void setTextColor(int colorStateListResId) {
        textColorResId = colorStateListResId;
    }

    public void setSegmentControlViewViewOnClickListener(SegmentControlViewOnClickListener listener) {
        this.listener = listener;
    }

    public void initData(String[] texts) {
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            final int index = i;
            TextView view = new TextView(getContext());
            view.setText(texts[i]);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine();
            view.setMinWidth(Math.max(viewWidthPx, 0));
            view.setPadding(dp2px(getContext(), 8), 0, dp2px(getContext(), 8), 0);
            int bg = i == 0 ? leftBtnBgResId : i == texts.length - 1 ? rightBtnBgResId : middleBtnBgResId;
            if (bg != 0) {
                view.setBackgroundResource(bg);
            }
            if (textColorResId != 0) {
                view.setTextColor(getResources().getColorStateList(textColorResId));
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnClick(index);
                    if (listener != null) {
                        listener.onBtnClickReturn(index);
                    }
                }
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, viewHeightPx));
        }
        btnClick(0);
    }

    public void btnClick(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
