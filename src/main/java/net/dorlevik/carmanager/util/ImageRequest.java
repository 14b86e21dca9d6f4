/*
 * Wraps Glide's RequestBuilder so that every option, transformation, listener, thumbnail and load
 * call returns ImageRequest<TranscodeType> instead of the base type, which lets callers chain
 * settings without losing the subclass. Apart from getDownloadOnlyRequest, each method forwards
 * its arguments unchanged to the base method of the same name and casts what comes back. All
 * state, such as the model, options, listeners and thumbnails, lives in the base builder, so later
 * calls add to or change what earlier ones set. A request is normally built by setting options,
 * calling one load overload and then handing the builder to the base builder's into or submit. The
 * two package-private constructors either start a fresh builder or build on an existing one under
 * a new transcode class.
 */
package net.dorlevik.carmanager.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * The typed methods below cast each base result back to ImageRequest<TranscodeType> so chained
 * calls keep this type.
 */
public class ImageRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Builds on another builder, whose transcode type may differ, while giving the result a new
     * transcode class; getDownloadOnlyRequest uses this with File.class so the download request
     * starts from this request's state.
     */
    ImageRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Fresh builder bound to one Glide instance, request manager and context; being
     * package-private, it can only be created from this package.
     */
    ImageRequest(@NonNull Glide glide,
                 @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass,
                 @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    protected ImageRequest<File> getDownloadOnlyRequest() {
        // Builds a File-typed request from this one, then applies DOWNLOAD_ONLY_OPTIONS before
        // returning it. The result is a separate ImageRequest<File>, not this instance.
        return new ImageRequest<File>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * The annotated range is 0.0 to 1.0 and scales the requested size, so 0.5 on a 400x300 target
     * asks for 200x150.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean skipMemoryCache) {
        return (ImageRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> useAnimationPool(boolean onlyRetrieveFromCache) {
        return (ImageRequest<TranscodeType>) super.useAnimationPool(onlyRetrieveFromCache);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> onlyRetrieveFromCache(boolean isAutoCloneEnabled) {
        return (ImageRequest<TranscodeType>) super.onlyRetrieveFromCache(isAutoCloneEnabled);
    }

    /**
     * The strategy decides what is written to and read from the disk cache for this request only;
     * other requests keep their own setting.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (ImageRequest<TranscodeType>) super.priority(priority);
    }

    /**
     * A placeholder is shown while the load runs; this Drawable form and the resource-id form
     * below fill the same role.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> placeholder(@Nullable Drawable errorDrawable) {
        return (ImageRequest<TranscodeType>) super.placeholder(errorDrawable);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (ImageRequest<TranscodeType>) super.placeholder(resourceId);
    }

    /**
     * A fallback is shown when the model passed to load is null, which is a separate case from a
     * failed load.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> fallback(@Nullable Drawable placeholderDrawable) {
        return (ImageRequest<TranscodeType>) super.fallback(placeholderDrawable);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        return (ImageRequest<TranscodeType>) super.fallback(resourceId);
    }

    /**
     * The error drawable is shown when the load fails; a RequestBuilder form further down starts a
     * whole second request instead.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> error(@Nullable Drawable placeholderDrawable) {
        return (ImageRequest<TranscodeType>) super.error(placeholderDrawable);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> error(@DrawableRes int resourceId) {
        return (ImageRequest<TranscodeType>) super.error(resourceId);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (ImageRequest<TranscodeType>) super.theme(theme);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> skipMemoryCache(boolean skipDiskCache) {
        return (ImageRequest<TranscodeType>) super.skipMemoryCache(skipDiskCache);
    }

    /**
     * Width and height in pixels replace the target's own size when the image is decoded.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (ImageRequest<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    /**
     * Single-value form uses the same number for both sides, so override(200) asks for a 200x200
     * image.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> override(int size) {
        return (ImageRequest<TranscodeType>) super.override(size);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> signature(@NonNull Key option) {
        return (ImageRequest<TranscodeType>) super.signature(option);
    }

    /**
     * The type parameter Y ties the option to its value, so the compiler rejects a value of the
     * wrong type for that option.
     */
    @NonNull
    @CheckResult
    public <Y> ImageRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (ImageRequest<TranscodeType>) super.set(option, value);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> decode(@NonNull Class<?> decodeClass) {
        return (ImageRequest<TranscodeType>) super.decode(decodeClass);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (ImageRequest<TranscodeType>) super.encodeFormat(format);
    }

    /**
     * Quality runs from 0 to 100 and is used when the result is encoded in the format chosen by
     * encodeFormat.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> encodeQuality(
            @IntRange(from = 0, to = 100) int quality) {
        return (ImageRequest<TranscodeType>) super.encodeQuality(quality);
    }

    /**
     * The frame time is in microseconds, so 1000000 picks the frame one second into a video.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
        return (ImageRequest<TranscodeType>) super.frame(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> format(@NonNull DecodeFormat decodeFormat) {
        return (ImageRequest<TranscodeType>) super.format(decodeFormat);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> disallowHardwareConfig() {
        return (ImageRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageRequest<TranscodeType>) super.downsample(downsampleStrategy);
    }

    /**
     * The value must be zero or more, as the annotation marks, and is passed to the base method as
     * given.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> timeout(@IntRange(from = 0) int value) {
        return (ImageRequest<TranscodeType>) super.timeout(value);
    }

    /**
     * Optional forms apply their transformation only to resource types that have one registered;
     * the plain form that follows requires one.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> optionalCenterCrop() {
        return (ImageRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> centerCrop() {
        return (ImageRequest<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> optionalFitCenter() {
        return (ImageRequest<TranscodeType>) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> fitCenter() {
        return (ImageRequest<TranscodeType>) super.fitCenter();
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> optionalCenterInside() {
        return (ImageRequest<TranscodeType>) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> centerInside() {
        return (ImageRequest<TranscodeType>) super.centerInside();
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> optionalCircleCrop() {
        return (ImageRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> circleCrop() {
        return (ImageRequest<TranscodeType>) super.circleCrop();
    }

    /**
     * A single Bitmap transformation; passing several goes through the varargs overload instead.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequest<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // Varargs form: an empty array still reaches super.transform unchanged, with nothing filtered
        // here.
        return (ImageRequest<TranscodeType>) super.transform(transformations);
    }

    /**
     * Deprecated form that takes the same arguments as the varargs transform above.
     */
    @Deprecated
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequest<TranscodeType>) super.transforms(transformations);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    /**
     * Class-keyed form that applies the transformation only to resources of resourceClass,
     * skipping it where that type does not appear.
     */
    @NonNull
    @CheckResult
    public <Y> ImageRequest<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass,
            @NonNull Transformation<Y> transformation) {
        return (ImageRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * Non-optional class-keyed form: the transformation is meant for resources of resourceClass.
     */
    @NonNull
    @CheckResult
    public <Y> ImageRequest<TranscodeType> transform(@NonNull Class<Y> resourceClass,
            @NonNull Transformation<Y> transformation) {
        return (ImageRequest<TranscodeType>) super.transform(resourceClass, transformation);
    }

    /**
     * Clears transformations set earlier on this builder, including ones added by centerCrop or
     * fitCenter.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> dontTransform() {
        return (ImageRequest<TranscodeType>) super.dontTransform();
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> dontAnimate() {
        return (ImageRequest<TranscodeType>) super.dontAnimate();
    }

    /**
     * The bound ? super TranscodeType lets a transition written for a supertype of the result be
     * reused here.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequest<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * Merges a whole options object into this builder; getDownloadOnlyRequest relies on this to
     * add DOWNLOAD_ONLY_OPTIONS after copying the request.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        return (ImageRequest<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * listener starts the listener list over with the one given, while addListener below appends
     * to what is already there.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> targetListener) {
        return (ImageRequest<TranscodeType>) super.listener(targetListener);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> addListener(
            @Nullable RequestListener<TranscodeType> targetListener) {
        return (ImageRequest<TranscodeType>) super.addListener(targetListener);
    }

    @NonNull
    public ImageRequest<TranscodeType> error(
            @Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (ImageRequest<TranscodeType>) super.error(thumbnailRequest);
    }

    /**
     * The thumbnail request runs alongside the main one and its result is shown until the full
     * image is ready.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (ImageRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @NonNull
    @CheckResult
    @SafeVarargs
    public final ImageRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
        // Final because @SafeVarargs needs a method that cannot be overridden. An empty or null
        // array goes to super.thumbnail as given.
        return (ImageRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    /**
     * Loads the same model again at a fraction of the size, so 0.25 shows a quarter-size image
     * first.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (ImageRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Generic model form; the typed overloads below take the common model kinds directly, and each
     * one sets the model that the request will load.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> load(@Nullable Object model) {
        return (ImageRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (ImageRequest<TranscodeType>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (ImageRequest<TranscodeType>) super.load(drawable);
    }

    /**
     * A string model is passed through unchanged, such as a path or an address, and is resolved by
     * whichever loader Glide has registered for strings.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> load(@Nullable String string) {
        return (ImageRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> load(@Nullable Uri uri) {
        return (ImageRequest<TranscodeType>) super.load(uri);
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> load(@Nullable File file) {
        return (ImageRequest<TranscodeType>) super.load(file);
    }

    /**
     * Takes a raw or drawable resource id boxed as Integer, so null is allowed, unlike the int
     * forms of placeholder, fallback and error.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return (ImageRequest<TranscodeType>) super.load(resourceId);
    }

    @CheckResult
    @Deprecated
    public ImageRequest<TranscodeType> load(@Nullable URL url) {
        return (ImageRequest<TranscodeType>) super.load(url);
    }

    /**
     * Byte-array model, decoded from the bytes in memory rather than fetched from a location.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> load(@Nullable byte[] model) {
        return (ImageRequest<TranscodeType>) super.load(model);
    }

    /**
     * The cast depends on super.clone returning an instance of this runtime class, and a copy made
     * here can then be changed without affecting the builder it came from.
     */
    @CheckResult
    public ImageRequest<TranscodeType> clone() {
        return (ImageRequest<TranscodeType>) super.clone();
    }
}
