/*
 * Serves a ViewPager with one ImageView per AlarmPhoto and reports taps to an optional listener.
 * instantiateItem inflates the view, adds it and returns the view itself as the page key. That is
 * why isViewFromObject compares identity and destroyItem can cast the key back to a View. The
 * photo list is held by reference, so the page count follows it.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.AlarmPhoto;

public class PhotoPagerAdapter extends PagerAdapter {
    private List<AlarmPhoto> photos;
    private OnPhotoClickListener listener;
    private Context context;

    /**
     * Returns the same list the pager reads, so changes made through it change the pages.
     */
    public List<AlarmPhoto> getPhotos() {
        return photos;
    }

    public PhotoPagerAdapter(Context context, List<AlarmPhoto> photos) {
        this.photos = photos;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView alarmItemImageView = (ImageView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_alarm_photo, null);
        // A null entry still gets a page, just without an image request.
        if (photos.get(position) != null) {
            Glide.with(context)
                    .load( photos.get(position).imageUrl)
                    .error(R.mipmap.bg_image)
                    .into(alarmItemImageView);
        }
        // The listener field is read at tap time, so setListener also works for pages already
        // created. With no listener set, taps do nothing.
        alarmItemImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(photos.get(position), alarmItemImageView);
                }
            }
        });
        container.addView(alarmItemImageView);
        return alarmItemImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(AlarmPhoto photo, ImageView alarmItemImageView);
    }
}
