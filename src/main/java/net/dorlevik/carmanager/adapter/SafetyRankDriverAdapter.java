/*
 * Shows a ranked list of drivers from the safety-check ranking response. It reuses the
 * item_company_rank layout, so it matches the company ranking except for the name column. The rank
 * badge comes from the row's layout position, and colours and drawables are loaded through the
 * adapter's context.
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
 * 司机安全检查排行榜
 */
public class SafetyRankDriverAdapter extends ArrayRecyclerAdapter<SafetyRankingResponse.CompanySecurity> {

    public SafetyRankDriverAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<SafetyRankingResponse.CompanySecurity> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new SafetyRankDriverViewHolder(parent);
    }

    /**
     * The item type is the same CompanySecurity class as in the company ranking; only the driver
     * fields are read here.
     */
    private class SafetyRankDriverViewHolder extends BaseViewHolder<SafetyRankingResponse.CompanySecurity> {
        //排名顺序
        private TextView positionView;
        //姓名
        private TextView nameView;
        //统计数字
        private TextView countView;

        @Override
        public void bindData(SafetyRankingResponse.CompanySecurity security) {
            bindSecurity(security);
        }

        SafetyRankDriverViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_company_rank);
        }

        public void bindSecurity(SafetyRankingResponse.CompanySecurity security) {
            // Positions 0 to 2 get the blue badge with white text, and the rest get white with
            // grey text. Both cases are set explicitly because holders are reused across
            // positions.
            if (getLayoutPosition() < 3) {
                positionView.setBackground(ContextCompat.getDrawable(SafetyRankDriverAdapter.this.getContext(), R.drawable.circle_rank_blue));
                positionView.setTextColor(ContextCompat.getColor(SafetyRankDriverAdapter.this.getContext(), R.color.white));
            } else {
                positionView.setBackground(ContextCompat.getDrawable(SafetyRankDriverAdapter.this.getContext(), R.drawable.circle_white));
                positionView.setTextColor(ContextCompat.getColor(SafetyRankDriverAdapter.this.getContext(), R.color.text_gray));
            }
            // Shows the position plus one; the empty string turns the integer sum into text for setText.
            positionView.setText(getLayoutPosition() + 1 + "");
            // Name and certificate id are joined with no space, so name "A" and id "B" show as
            // "A(B)"; a null part prints as "null".
            nameView.setText(security.getDriverName() + "(" + security.getDriverCertificateId() + ")");
            // The empty string makes the count into text before it reaches setText.
            countView.setText(security.getCount() + "");
        }

        @Override
        public void findViews() {
            // The same ids as the company ranking, because both use item_company_rank.
            positionView = (TextView) findViewById(R.id.position);
            nameView = (TextView) findViewById(R.id.name);
            countView = (TextView) findViewById(R.id.count);
        }
    }
}
