/*
 * Shows a list of alarms, one row each, with a type icon, a description, the handling state, the
 * plate, address text, the time and an unread badge. Each bind fills the row straight away from
 * the AlarmInfo, the local alarm type table and the DAO. When no address is stored for the alarm,
 * bind starts a reverse geocode, and its callback stores the text and fills the row later. The
 * content view's tag ties that late answer to the alarm the row shows, because the holder may be
 * rebound before the callback arrives. The hideRead flag decides whether bind touches the unread
 * badge at all.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.AlarmInfo;
import net.dorlevik.carmanager.bean.Gps;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.dao.bean.AlarmAddress;
import net.dorlevik.carmanager.dao.bean.AlarmType;
import net.dorlevik.carmanager.dao.bean.UnreadAlarm;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.map.MapController;
import net.dorlevik.carmanager.map.MapUtils;
import net.dorlevik.carmanager.util.AlarmUtils;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

public class AlarmAdapter extends ArrayRecyclerAdapter<AlarmInfo> {

    /**
     * When true, bind stops after setting the time and never reads or changes the unread badge.
     */
    private boolean hideRead;

    public AlarmAdapter(Context context) {
        super(context);
    }


    public boolean isHideRead() {
        return hideRead;
    }

    public void setHideRead(boolean hideRead) {
        this.hideRead = hideRead;
    }

    @Override
    public BaseViewHolder<AlarmInfo> onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        return new AlarmViewHolder(viewGroup);
    }

    private class AlarmViewHolder extends BaseViewHolder<AlarmInfo> {

        AlarmViewHolder(ViewGroup container) {
            super(container, R.layout.item_liner_alarm);
        }

        @Override
        public void bindData(AlarmInfo info) {
            bindAlarm(info);
        }

        private TextView unreadCount, alarmContent, alarmTime, alarmType, alarmCarNo, alarmState;
        private ImageView alarmIcon;

        public void bindAlarm(final AlarmInfo info) {
            // Marks the alarm this row shows, for the address lookup that answers later.
            alarmContent.setTag(info);
            // The local alarmType shadows the TextView field of the same name, so the field is
            // reached as this.alarmType below.
            AlarmType alarmType = AlarmUtils.findAlarmType(info.getType());
            // With no icon path, no image request is made for this row.
            if (alarmType.getSmallIcon() != null) {
                // The icon path is appended to the API base URL as it is.
                final String smallIcon = ApiClient.baseUrl + alarmType.getSmallIcon();
                // The fixed signature key becomes part of Glide's cache key, so changing it makes
                // cached icons load again. A failed load shows the default small icon.
                Glide.with(App.getInstance().getApplicationContext())
                        .load(smallIcon)
                        .priority(Priority.NORMAL)
                        .error(R.mipmap.icon_default_small)
                        .signature(new com.bumptech.glide.signature.ObjectKey("1.3.2"))
                        .into(alarmIcon);
            }
            this.alarmType.setText(alarmType.getAlarmDesc());
            //未处理
            alarmState.setText(info.getOperationType() == 0 ? AlarmAdapter.this.getContext().getString(R.string.process_state_not_finish) : "");
            // The plate is wrapped in 【】 brackets, so plate X becomes 【X】.
            alarmCarNo.setText(String.format("【%s】", info.getCarNo()));
            //如果有车行地址就显示地址
            final AlarmAddress alarmAddress = AlarmDao.findAlarmAddressById(info.getAlarmId());
            // The text is cleared first, so a rebound row shows nothing until the lookup answers,
            // rather than an earlier alarm's address.
            if (alarmAddress == null) {
                alarmContent.setText("");
                // A new controller is created on each bind that lacks an address, and its geocoder
                // is released in the callback.
                final MapController mapController = MapUtils.createMapController(AlarmAdapter.this.getContext());
                mapController.setTextCallback(new MapController.TextCallback() {
                    @Override
                    public void onText(String text) {
                        // Releases the geocoder on every callback, even when no text was resolved.
                        mapController.releaseGeoCoder();
                        if (text == null) {
                            return;
                        }
                        // The store is read again because another bind may have saved an address
                        // for this alarm after the first lookup. An existing record wins, so only
                        // the first answer is saved.
                        AlarmAddress oldAddress = AlarmDao.findAlarmAddressById(info.getAlarmId());
                        // The geocoded text of the end point is saved as both the start and the
                        // end address.
                        AlarmAddress newAddress = oldAddress == null ? AlarmDao.saveAlarmAddress(new AlarmAddress(null, info.getAlarmId(), text, text)) : oldAddress;
                        // The row may have been rebound to another alarm meanwhile.
                        if (alarmContent.getTag() != info) {
                            return;
                        }
                        alarmContent.setText(AlarmUtils.buildAlarmContent(info, newAddress.getStartAddress()));
                    }
                });
                // Looks up the end coordinates, and the result arrives through the callback above.
                mapController.requestAddress(new Gps(info.getEndLatitude(), info.getEndLongitude()));
            } else {
                //显示地址
                alarmContent.setText(AlarmUtils.buildAlarmContent(info, alarmAddress.getStartAddress()));
            }
            // startTime is parsed here and again for the unread check below.
            alarmTime.setText(AlarmUtils.formatDateShort(DateUtil.parseDateTime(info.getStartTime())));
            if (hideRead) {
                return;
            }
            // Read records are keyed by the upper-cased plate, so plates that differ only in case
            // share one record.
            final UnreadAlarm alarmReadRecord = AlarmDao.findUnreadAlarm(info.getCarNo().toUpperCase());
            // The badge shows when the plate has no record, or when its last read time in ms is
            // before this alarm's start. For example, lastTime 1000 with start 2000 shows it, and
            // start 1000 hides it.
            if (alarmReadRecord == null || alarmReadRecord.getLastTime() < DateUtil.parseDateTime(info.getStartTime()).getTime()) {
                this.unreadCount.setVisibility(View.VISIBLE);
            } else {
                this.unreadCount.setVisibility(View.GONE);
            }
        }

        /**
         * Looks each row view up once, so bind does not search the layout again.
         */
        @Override
        public void findViews() {
            unreadCount = ((TextView) findViewById(R.id.unread_count));
            alarmType = ((TextView) findViewById(R.id.tv_alarm_type));
            alarmContent = ((TextView) findViewById(R.id.alarm_content));
            alarmTime = ((TextView) findViewById(R.id.alarm_time));
            alarmIcon = ((ImageView) findViewById(R.id.iv_alarm_type));
            alarmCarNo = (TextView) findViewById(R.id.alarm_carNo);
            alarmState = (TextView) findViewById(R.id.alarm_state);
        }
    }
}
