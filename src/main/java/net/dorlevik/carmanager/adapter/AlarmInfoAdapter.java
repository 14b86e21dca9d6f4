/*
 * Shows alarm records as list rows, each with an end half and a start half that share the alarm
 * type text and add their own styled time, day label, driver and duration. A row's address text
 * comes from an AlarmAddress stored through AlarmDao when one exists. Otherwise a map controller
 * looks up the end coordinates, saves the result, and shows it only if the row still holds the
 * same alarm. The tag on contentEnd links that late answer to the alarm that is currently bound.
 * Rows are made through onCreateBaseViewHolder and filled through bindData.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.AlarmInfo;
import net.dorlevik.carmanager.bean.Gps;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.dao.bean.AlarmAddress;
import net.dorlevik.carmanager.map.MapController;
import net.dorlevik.carmanager.map.MapUtils;
import net.dorlevik.carmanager.util.AlarmUtils;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

/**
 * 报警信息适配器
 */
@Deprecated
public class AlarmInfoAdapter extends ArrayRecyclerAdapter<AlarmInfo>{

    public AlarmInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<AlarmInfo> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Each holder inflates its own row layout from the parent passed in.
        return new AlarmInfoViewHolder(parent);
    }

    /**
     * The base class calls findViews to fill the view fields, then bindData, which hands over to
     * bindAlarm.
     */
    private class AlarmInfoViewHolder  extends BaseViewHolder<AlarmInfo> {
        private TextView typeEndText;
        private ImageView typeEndIcon;
        private TextView hourEnd;
        private TextView dayEnd;
        private TextView contentEnd;
        private TextView typeStartText;
        private ImageView typeStartIcon;
        private TextView hourStart;
        private TextView dayStart;
        private TextView contentStart;
        private TextView driverName;
        private TextView duration;
        private View divider;
        @Override
        public void bindData(AlarmInfo alarm) {
            bindAlarm(alarm);
        }

        AlarmInfoViewHolder(ViewGroup container) {
            super(container, R.layout.item_alarm_handler);
        }

        @Override
        public void findViews() {
            typeEndText = (TextView) findViewById(R.id.tv_alarm_type_end);
            typeEndIcon = (ImageView) findViewById(R.id.iv_alarm_type_end);
            hourEnd = (TextView) findViewById(R.id.alarm_time_hour_end);
            dayEnd = (TextView) findViewById(R.id.alarm_time_day_end);
            contentEnd = (TextView) findViewById(R.id.alarm_content_end);
            typeStartText = (TextView) findViewById(R.id.tv_alarm_type_start);
            typeStartIcon = (ImageView) findViewById(R.id.iv_alarm_type_start);
            hourStart = (TextView) findViewById(R.id.alarm_time_hour_start);
            dayStart = (TextView) findViewById(R.id.alarm_time_day_start);
            contentStart = (TextView) findViewById(R.id.alarm_content_start);
            driverName = (TextView) findViewById(R.id.drive_name);
            duration = (TextView) findViewById(R.id.alarm_duration);
            divider = findViewById(R.id.divide);
        }

        public void bindAlarm(final AlarmInfo alarm) {
            // Marks the alarm this row shows, for the address lookup that answers later.
            contentEnd.setTag(alarm);
            typeEndText.setText(AlarmUtils.findAlarmType(alarm.getType()).getAlarmDesc());
            hourEnd.setText(DateUtil.toStyledTime(alarm.getEndTime()));
            // Both day labels and the duration parse the same time strings, so start and end must
            // be in a format DateUtil.parseDateTime accepts.
            dayEnd.setText(AlarmUtils.formatDayLabel(DateUtil.parseDateTime(alarm.getEndTime())));
            typeStartText.setText(AlarmUtils.findAlarmType(alarm.getType()).getAlarmDesc());
            hourStart.setText(DateUtil.toStyledTime(alarm.getStartTime()));
            dayStart.setText(AlarmUtils.formatDayLabel(DateUtil.parseDateTime(alarm.getStartTime())));
            driverName.setText(String.format("司机：%s", alarm.getDriverName()));
            duration.setText(String.format("持续：%s",
                    AlarmUtils.formatDuration(DateUtil.parseDateTime(alarm.getStartTime()),
                            DateUtil.parseDateTime(alarm.getEndTime()))));

            // The divider is hidden on the last row, so the list does not end with a line; with 5
            // alarms, position 4 hides it. INVISIBLE keeps the layout space, and other rows set it
            // back to VISIBLE because holders are reused.
            if (getPosition() == getAllData().size() - 1) {
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // The stored address is looked up by alarm id, so an address is fetched over the map
            // service once and read locally after that.
            final AlarmAddress address = AlarmDao.findAlarmAddressById(alarm.getAlarmId());
            if(address==null) {
                // Both texts are cleared so a reused row does not show the previous alarm's
                // address while the lookup runs.
                contentEnd.setText("");
                contentStart.setText("");
                // A new controller is made for each bind that has no stored address, and its
                // geocoder is released in the callback.
                final MapController controller = MapUtils.createMapController(getContext());
                controller.setTextCallback(new MapController.TextCallback() {
                    @Override
                    public void onText(String text) {
                        // The callback may run after this holder has been rebound to another
                        // alarm; then the address is only saved, not shown.
                        controller.releaseGeoCoder();
                        // A null text means no address was found: nothing is saved and the row
                        // keeps its empty texts.
                        if(text==null){
                            return;
                        }
                        // The store is checked again, so a record saved after the first check is
                        // reused rather than saved a second time.
                        AlarmAddress dbAddress = AlarmDao.findAlarmAddressById(alarm.getAlarmId());
                        if(dbAddress==null){
                            // The looked-up text is passed for both address fields of the new
                            // record.
                            dbAddress = new AlarmAddress(null,alarm.getAlarmId(),text,text);
                            dbAddress = AlarmDao.saveAlarmAddress(dbAddress);
                        }
                        if (contentEnd.getTag() != alarm) {
                            return;
                        }
                        // Both halves show the end address; only the end half adds the duration
                        // text.
                        contentEnd.setText(AlarmUtils.buildDriverAlarmTextWithDuration(alarm, dbAddress.getEndAddress()));
                        contentStart.setText(AlarmUtils.buildDriverAlarmText(alarm, dbAddress.getEndAddress()));
                    }
                });
                // Requesting the address starts the lookup that ends in onText.
                controller.requestAddress(new Gps(alarm.getEndLatitude(),alarm.getEndLongitude()));
            }else {
                // Same texts as the callback builds, taken from the stored record.
                contentEnd.setText(AlarmUtils.buildDriverAlarmTextWithDuration(alarm, address.getEndAddress()));
                contentStart.setText(AlarmUtils.buildDriverAlarmText(alarm, address.getEndAddress()));
            }
        }
    }
}
