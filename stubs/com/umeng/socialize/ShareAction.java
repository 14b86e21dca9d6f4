// Stand-in for Umeng share (com.umeng.socialize, not served here): open() shows a share board listing the
// platforms. No platform SDK or network is here, so picking one only checks the image can be read and reports
// to the listener: onStart, then onResult, or onError when the image can't be read.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;

public class ShareAction {
    private final Activity activity;
    private String text;
    private UMImage image;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        final SHARE_MEDIA[] platforms = displayList;
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].toString();
        }
        new AlertDialog.Builder(activity)
                .setTitle(text)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(platforms[which]);
                    }
                })
                .show();
    }

    /**
     * Never calls onCancel, unlike Umeng, which reports it when the user backs out of a platform.
     */
    private void share(SHARE_MEDIA platform) {
        if (listener != null) {
            listener.onStart(platform);
        }
        File file = image == null ? null : image.getFile();
        if (image != null && (file == null || !file.canRead())) {
            if (listener != null) {
                listener.onError(platform, new FileNotFoundException(String.valueOf(file)));
            }
            return;
        }
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
