/*
 * Adapts Glide to ImageWatcher's Loader interface: each uri is loaded with Glide and its start,
 * success and failure events are forwarded one-to-one to the given LoadCallback.
 */
package net.dorlevik.carmanager.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageWatcherLoader implements byc.imagewatcher.ImageWatcher.Loader {
    @Override
    public void load(Context context, Uri uri, final byc.imagewatcher.ImageWatcher.LoadCallback callback) {
        // A SimpleTarget rather than a view target, so the drawable reaches only the callback; the
        // request follows the lifecycle of the given context.
        Glide.with(context).load(uri).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onResourceReady(resource);
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                callback.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed(errorDrawable);
            }
        });
    }
}
