/*
 * Shows a ranked list of companies from a safety-check ranking response. Each row shows the rank
 * number, the company name and a count, in the item_company_rank layout. The badge style depends
 * on the row's layout position, not on any field of the data. The holder reads the adapter's
 * context to load drawables and colours.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.http.bean.response.SafetyRankingResponse;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

/**
 * 企业安全检查排行榜
 */
public class CompanyRankAdapter extends ArrayRecyclerAdapter<SafetyRankingResponse.CompanySecurity> {

    public CompanyRankAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<SafetyRankingResponse.CompanySecurity> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CompanyRankViewHolder(parent);
    }

    /**
     * An inner class, so it can reach the adapter's getContext through CompanyRankAdapter.this.
     */
    private class CompanyRankViewHolder extends BaseViewHolder<SafetyRankingResponse.CompanySecurity> {
        //排名顺序
        private TextView positionView;
        //名称
        private TextView nameView;
        //统计数字
        private TextView countView;

        @Override
        public void bindData(SafetyRankingResponse.CompanySecurity security) {
            bindSecurity(security);
        }

        CompanyRankViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_company_rank);
        }

        public void bindSecurity(SafetyRankingResponse.CompanySecurity security) {
            // Layout positions 0, 1 and 2, shown as ranks 1 to 3, get a blue circle with white
            // text; every later row gets a white circle with grey text. Both branches set the
            // background and the colour, because recycled holders would otherwise keep the style
            // of their last row.
            if (getLayoutPosition() < 3) {
                positionView.setBackground(ContextCompat.getDrawable(CompanyRankAdapter.this.getContext(), R.drawable.circle_rank_blue));
                positionView.setTextColor(ContextCompat.getColor(CompanyRankAdapter.this.getContext(), R.color.white));
            } else {
                positionView.setBackground(ContextCompat.getDrawable(CompanyRankAdapter.this.getContext(), R.drawable.circle_white));
                positionView.setTextColor(ContextCompat.getColor(CompanyRankAdapter.this.getContext(), R.color.text_gray));
            }
            // Displays the position plus one, so 0 shows "1". The empty string forces string
            // concatenation after the integer addition.
            positionView.setText(getLayoutPosition() + 1 + "");
            nameView.setText(security.getCompanyName());
            // Appending the empty string turns the count into text, so setText receives a
            // CharSequence.
            countView.setText(security.getCount() + "");
        }

        @Override
        public void findViews() {
            // These ids must exist in item_company_rank; a missing id leaves the field null and
            // binding fails.
            positionView = (TextView) findViewById(R.id.position);
            nameView = (TextView) findViewById(R.id.name);
            countView = (TextView) findViewById(R.id.count);
        }
    }
}
