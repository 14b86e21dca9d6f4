package net.dorlevik.carmanager.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.af;
import android.support.annotation.ag;

import com.bumptech.glide.f_2;

/**
 * Adapts the image viewer's load callback to Glide. The result, placeholder and error drawables
 * are each passed to the matching callback method.
 */
public class ImageWatcherLoader implements byc.imagewatcher.a_2.f {
    @Override
    public void a(Context context, Uri uri, final byc.imagewatcher.a_2.e_2 callback) {
        // The target is not tied to any view, so the drawable goes only to the callback.
        f_2.c(context).b(uri).a(new com.bumptech.glide.g.a.n<Drawable>() {
            @Override
            public void a(@af Drawable resource, @ag com.bumptech.glide.g.b.f<? super Drawable> transition) {
                callback.a(resource);
            }

            @Override
            public void c(@ag Drawable placeholder) {
                callback.c(placeholder);
            }

            @Override
            public void b(@ag Drawable errorDrawable) {
                callback.b(errorDrawable);
            }
        });
    }
}
