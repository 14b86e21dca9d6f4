/*
 * Lists captured photos, one row each, with the image, capture time, channel, reason and plate.
 * Glide fetches the image from a URL derived from the API base URL. Each text row joins a label
 * resource with a value. Channel and reason codes become names through PhotoTypeUtil.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.PhotoInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.PhotoTypeUtil;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

public class PhotoListAdapter extends ArrayRecyclerAdapter<PhotoInfo> {

    public PhotoListAdapter(Context context) {
        super(context);

    }

    @Override
    public BaseViewHolder<PhotoInfo> onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        return new PhotoViewHolder(viewGroup);
    }

    private class PhotoViewHolder extends BaseViewHolder<PhotoInfo> {

        PhotoViewHolder(ViewGroup container) {
            super(container, R.layout.item_photo);
        }

        @Override
        public void bindData(PhotoInfo photoInfo) {
            bindPhoto(photoInfo);
        }

        private ImageView photoImage;
        private TextView photoTime;
        private TextView photoChannel;
        private TextView photoReason;
        private TextView photoCarNo;

        public void bindPhoto(final PhotoInfo photoInfo) {
            // The image URL is the API base with its "/SuperviseAppService/" segment replaced by
            // the photo's url. For example, a base ending in that segment with url "/pic/1.jpg"
            // gives the base prefix followed by /pic/1.jpg. If the segment is absent,
            // String.replace leaves the base unchanged. No error image is set here.
            Glide.with(App.getInstance().getApplicationContext())
                    .load(ApiClient.baseUrl.replace("/SuperviseAppService/", photoInfo.getUrl()))
                    .priority(Priority.NORMAL)
                    .into(photoImage);
            // The time label reuses the car GPS time resource as its prefix.
            photoTime.setText(PhotoListAdapter.this.getContext().getString(R.string.car_gps_time) + DateUtil.toStyledTime(photoInfo.getTime()));
            // Channel and reason codes are turned into display names using the adapter's context.
            photoChannel.setText(PhotoListAdapter.this.getContext().getString(R.string.photo_channel_title) + PhotoTypeUtil.getChannelName(PhotoListAdapter.this.getContext(), photoInfo.getChannel()));
            photoReason.setText(PhotoListAdapter.this.getContext().getString(R.string.photo_type_title) + PhotoTypeUtil.getReasonName(PhotoListAdapter.this.getContext(), photoInfo.getReason()));
            photoCarNo.setText(PhotoListAdapter.this.getContext().getString(R.string.car_no) + photoInfo.getCarNo());
        }

        @Override
        public void findViews() {
            photoImage = (ImageView) findViewById(R.id.photo);
            photoTime = (TextView) findViewById(R.id.time);
            photoChannel = (TextView) findViewById(R.id.channel);
            photoReason = (TextView) findViewById(R.id.reason);
            photoCarNo = (TextView) findViewById(R.id.car_no);
        }
    }
}
