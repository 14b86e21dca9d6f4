/*
 * Glide request manager whose typed entry points all hand back ImageRequest builders and whose
 * stored request options are kept as CarRequestOptions. The as(Class) override is the single
 * factory for requests. Each asX, load and download override here calls the base method and only
 * narrows the returned type with a cast. setRequestOptions converts any plain RequestOptions it
 * receives before passing it to the base class, so whatever goes through it is stored as a
 * CarRequestOptions.
 */
package net.dorlevik.carmanager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request manager that hands out {@link ImageRequest} builders and applies {@link CarRequestOptions}.
 */
@SuppressWarnings({"deprecation", "unused"})
public class GlideRequestManager extends RequestManager {
    // Arguments go straight to RequestManager; this class adds no fields, so all of its state
    // lives in the base class.
    public GlideRequestManager(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> ImageRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Builds every typed request of this manager from the base class's glide and context
        // fields, this manager and the requested class; e.g. as(Bitmap.class) yields an
        // ImageRequest<Bitmap>.
        return new ImageRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    public synchronized GlideRequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // The cast holds because the base method returns this same manager; only the static type
        // is narrowed for chaining.
        return (GlideRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    protected synchronized void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // A CarRequestOptions is stored as given; anything else is applied onto a fresh
        // CarRequestOptions, e.g. a plain RequestOptions carrying a placeholder becomes a
        // CarRequestOptions with that placeholder and otherwise default settings.
        if (requestOptions instanceof CarRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new CarRequestOptions().apply(requestOptions));
        }
    }

    @NonNull
    public synchronized GlideRequestManager setDefaultRequestOptions(
            @NonNull RequestOptions transitionOptions) {
        // Same narrowing cast as applyDefaultRequestOptions, returning this manager for chaining.
        return (GlideRequestManager) super.setDefaultRequestOptions(transitionOptions);
    }

    @NonNull
    public GlideRequestManager addDefaultRequestListener(RequestListener<Object> listener) {
        return (GlideRequestManager) super.addDefaultRequestListener(listener);
    }

    @NonNull
    @CheckResult
    public ImageRequest<Bitmap> asBitmap() {
        // Each typed method casts the base result. The casts are valid only because the base
        // methods end up calling the as(Class) override above, which builds an ImageRequest.
        return (ImageRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    public ImageRequest<GifDrawable> asGif() {
        return (ImageRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    public ImageRequest<Drawable> asDrawable() {
        return (ImageRequest<Drawable>) super.asDrawable();
    }

    // Every load overload yields a Drawable request for its model, and the @Nullable models are
    // passed to the base load unchanged.
    @NonNull
    @CheckResult
    public ImageRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (ImageRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    public ImageRequest<Drawable> load(@Nullable Drawable drawable) {
        return (ImageRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    public ImageRequest<Drawable> load(@Nullable String string) {
        return (ImageRequest<Drawable>) super.load(string);
    }

    @NonNull
    @CheckResult
    public ImageRequest<Drawable> load(@Nullable Uri uri) {
        return (ImageRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    public ImageRequest<Drawable> load(@Nullable File file) {
        return (ImageRequest<Drawable>) super.load(file);
    }

    // Takes both raw and drawable resource ids; the boxed Integer lets a null id through to the
    // base call.
    @NonNull
    @CheckResult
    public ImageRequest<Drawable> load(
            @Nullable @RawRes @DrawableRes Integer resourceId) {
        return (ImageRequest<Drawable>) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    public ImageRequest<Drawable> load(@Nullable URL url) {
        return (ImageRequest<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    public ImageRequest<Drawable> load(@Nullable byte[] bytes) {
        return (ImageRequest<Drawable>) super.load(bytes);
    }

    // Catch-all for model types without a dedicated overload; Glide picks the loader from the
    // model's runtime class.
    @NonNull
    @CheckResult
    public ImageRequest<Drawable> load(@Nullable Object model) {
        return (ImageRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    public ImageRequest<File> asFile() {
        // The File requests below deliver a file for the model instead of a decoded image.
        return (ImageRequest<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    public ImageRequest<File> download(@Nullable Object model) {
        // Equivalent to downloadOnly() with this model already loaded.
        return (ImageRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    public ImageRequest<File> downloadOnly() {
        return (ImageRequest<File>) super.downloadOnly();
    }
}
