/*
 * Lists the events of a risk alarm, each row with a type name, time, info text and a swipeable
 * strip of the event's media. The video and photo fields are comma-separated URL lists. Bind
 * parses both into one list of AlarmVideo items, classified by file extension, and hands it to a
 * new AlarmMediaPagerAdapter on the row's ViewPager. Taps on a media page go through that
 * adapter's listener to the OnMediaClickListener set on this adapter. The media container is
 * hidden whenever parsing yields nothing to show.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.AlarmVideo;
import net.dorlevik.carmanager.bean.risk.RiskAlarmInfo;
import net.dorlevik.carmanager.bean.risk.RiskEvent;
import net.dorlevik.carmanager.util.AndroidUtils;
import net.dorlevik.carmanager.util.Logger;
import net.dorlevik.carmanager.util.PhotoUrlUtils;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

public class RiskEventAdapter extends ArrayRecyclerAdapter<RiskEvent> {

    private RiskAlarmInfo riskAlarmInfo;

    public RiskEventAdapter(Context context) {
        super(context);
    }

    public void setRiskAlarmInfo(RiskAlarmInfo riskAlarmInfo) {
        this.riskAlarmInfo = riskAlarmInfo;
    }

    @Override
    public BaseViewHolder<RiskEvent> onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        return new RiskEventViewHolder(viewGroup);
    }

    private class RiskEventViewHolder extends BaseViewHolder<RiskEvent> {

        RiskEventViewHolder(ViewGroup container) {
            super(container, R.layout.item_risk_event);
        }

        @Override
        public void bindData(RiskEvent event) {
            bindEvent(event);
        }

        TextView eventName;
        TextView eventTime;
        TextView eventInfo;
        ViewPager mediaPager;
        View mediaContainer;

        public void bindEvent(final RiskEvent event) {
            eventName.setText(event.getTypeName());
            eventTime.setText(event.getStrHappendTime());
            eventInfo.setText(event.getInfo());
            // Quick exit when both fields are null or empty, so no parsing or pager setup happens.
            if (TextUtils.isEmpty(event.getVideo()) && TextUtils.isEmpty(event.getPhoto())) {
                mediaContainer.setVisibility(View.GONE);
                return;
            }
            // Entries from the video field are added before entries from the photo field, each in
            // comma order, and that is the order of the pages.
            List<AlarmVideo> mediaList = new ArrayList<>();
            if (!TextUtils.isEmpty(event.getVideo())) {
                // Empty pieces from doubled or trailing commas are skipped by the check below.
                String videoList[] = event.getVideo().split(",");
                for (String videoUrl : videoList) {
                    if (TextUtils.isEmpty(videoUrl)) {
                        continue;
                    }
                    //视频
                    if (videoUrl.contains(".mp4") || videoUrl.contains(".flv")) {
                        AlarmVideo video = new AlarmVideo();
                        video.videoUrl = videoUrl;
                        // Each URL passes through PhotoUrlUtils.resolveUrl before it is kept. Each
                        // item built here sets either videoUrl or imageUrl, never both.
                        video.videoUrl = PhotoUrlUtils.resolveUrl(video.videoUrl);
                        mediaList.add(video);
                    } else if (videoUrl.contains(".jpg") || videoUrl.contains(".png")) {//图片
                        AlarmVideo photo = new AlarmVideo();
                        photo.imageUrl = videoUrl;
                        photo.imageUrl = PhotoUrlUtils.resolveUrl(photo.imageUrl);
                        mediaList.add(photo);
                    }
                }
            }
            if (!TextUtils.isEmpty(event.getPhoto())) {
                // Parsed the same way as the video field, so a video URL in the photo field is
                // still shown as a video.
                String photoUrls[] = event.getPhoto().split(",");
                for (String photoStr : photoUrls) {
                    if (TextUtils.isEmpty(photoStr))
                        continue;
                    //视频
                    if (photoStr.contains(".mp4") || photoStr.contains(".flv")) {
                        AlarmVideo video = new AlarmVideo();
                        video.videoUrl = photoStr;
                        video.videoUrl = PhotoUrlUtils.resolveUrl(video.videoUrl);
                        mediaList.add(video);
                    } else if (photoStr.contains(".jpg") || photoStr.contains(".png")) {//图片
                        AlarmVideo photo = new AlarmVideo();
                        photo.imageUrl = photoStr;
                        photo.imageUrl = PhotoUrlUtils.resolveUrl(photo.imageUrl);
                        // Only image URLs from the photo field are logged.
                        Logger.logError(photo.imageUrl);
                        mediaList.add(photo);
                    }
                }
            }
            // The list can be empty here when every piece had an unrecognised extension.
            if (mediaList.size() > 0) {
                mediaContainer.setVisibility(View.VISIBLE);
                // A fresh adapter on each bind replaces whatever the row's pager showed before.
                AlarmMediaPagerAdapter mediaPagerAdapter = new AlarmMediaPagerAdapter(RiskEventAdapter.this.getContext(),
                        mediaList);
                mediaPagerAdapter.setItemClickListener(new AlarmMediaPagerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(AlarmVideo alarmVideo, ImageView imageView) {
                        // mediaClickListener is read at tap time, so it can be set after rows are
                        // bound.
                        if (mediaClickListener != null) {
                            mediaClickListener.onMediaClick(alarmVideo, imageView);
                        }
                    }
                });
                mediaPager.setAdapter(mediaPagerAdapter);
                // The 12 dp page gap is converted to pixels for this context, and up to 3 pages on
                // each side of the current one are kept alive.
                mediaPager.setPageMargin(AndroidUtils.dipToPx(12.0F, RiskEventAdapter.this.getContext()));
                mediaPager.setOffscreenPageLimit(3);
            } else {
                mediaContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void findViews() {
            eventName = ((TextView) findViewById(R.id.event_name));
            eventTime = ((TextView) findViewById(R.id.event_time));
            eventInfo = ((TextView) findViewById(R.id.event_info));
            mediaPager = (ViewPager) findViewById(R.id.view_pager_media);
            mediaContainer = findViewById(R.id.media_content);
        }
    }

    public interface OnMediaClickListener {
        void onMediaClick(AlarmVideo video, ImageView imageView);
    }

    /**
     * Shared by every row. While it is null, media taps are ignored.
     */
    private OnMediaClickListener mediaClickListener;

    public void setMediaClickListener(OnMediaClickListener mediaClickListener) {
        this.mediaClickListener = mediaClickListener;
    }
}
