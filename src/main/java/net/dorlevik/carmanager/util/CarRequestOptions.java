/*
 * Supplies Glide request options typed as CarRequestOptions, so builder chains keep the subclass
 * type from start to end. The static with... factories each create a fresh instance and apply one
 * setting. The getCachedOptionsA–F getters lazily build one locked instance apiece and return that
 * same object on every later call. Every instance method delegates to RequestOptions and casts the
 * result back; the cast holds because the base mutators return this or a clone, and Object.clone
 * keeps the runtime class. The only shared state is the six static cache fields, whose locked
 * instances must be cloned before any change.
 */
package net.dorlevik.carmanager.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 类名：CarRequestOptions <br>
 * 描述：自定义请求 <br>
 */
public final class CarRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Null until getCachedOptionsA first runs, then a locked fitCenter instance reused by every
     * caller.
     */
    private static CarRequestOptions cachedOptionsA;
    /**
     * Null until getCachedOptionsB first runs, then a locked centerInside instance.
     */
    private static CarRequestOptions cachedOptionsB;
    /**
     * Null until getCachedOptionsC first runs, then a locked centerCrop instance.
     */
    private static CarRequestOptions cachedOptionsC;
    /**
     * Null until getCachedOptionsD first runs, then a locked circleCrop instance.
     */
    private static CarRequestOptions cachedOptionsD;
    /**
     * Null until getCachedOptionsE first runs, then a locked instance with transformations
     * removed.
     */
    private static CarRequestOptions cachedOptionsE;
    /**
     * Null until getCachedOptionsF first runs, then a locked instance with animations disabled.
     */
    private static CarRequestOptions cachedOptionsF;

    @NonNull
    @CheckResult
    public static CarRequestOptions withSizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        // Glide rejects multipliers outside 0 to 1; for example, 0.5 against a 200 by 100 target
        // loads at 100 by 50.
        return (new CarRequestOptions()).sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (new CarRequestOptions()).diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withError(@Nullable Drawable value) {
        return (new CarRequestOptions()).error(value);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withPlaceholder(@Nullable Drawable value) {
        return (new CarRequestOptions()).placeholder(value);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withResourceId(@DrawableRes int value) {
        // The int is used as the placeholder drawable resource, shown while the load is in
        // progress.
        return (new CarRequestOptions()).placeholder(value);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withPriority(@NonNull Priority priority) {
        return (new CarRequestOptions()).priority(priority);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withPlaceholderResId(@DrawableRes int placeholderResId) {
        // The int goes to error(int), so this resource is shown when the load fails rather than
        // while it is pending.
        return (new CarRequestOptions()).error(placeholderResId);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withOnlyRetrieveCache(boolean onlyRetrieveFromCache) {
        // Sets skipMemoryCache: true makes the request bypass the memory cache, while disk caching
        // is left as configured.
        return (new CarRequestOptions()).skipMemoryCache(onlyRetrieveFromCache);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withOverrideSize(@IntRange(from = 0L) int width, @IntRange(from = 0L) int height) {
        // Both values are pixel sizes that replace the size Glide would otherwise take from the
        // target view.
        return (new CarRequestOptions()).override(width, height);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withRetryCount(@IntRange(from = 0L) int retryCount) {
        // Goes through the single-argument override, which uses the one value as both width and
        // height; for example, 3 gives a 3 by 3 target size.
        return (new CarRequestOptions()).override(retryCount);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withRequestListener(@NonNull Key requestListener) {
        // The key becomes the request signature and is mixed into cache keys, so passing a
        // different key makes earlier cached results miss.
        return (new CarRequestOptions()).signature(requestListener);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions getCachedOptionsA() {
        if (cachedOptionsA == null) {
            // Locked so the shared instance cannot change under other callers; a mutator called on
            // it throws unless the caller first clones it.
            cachedOptionsA = (new CarRequestOptions()).fitCenter().lock();
        }

        return cachedOptionsA;
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions getCachedOptionsB() {
        if (cachedOptionsB == null) {
            cachedOptionsB = (new CarRequestOptions()).centerInside().lock();
        }

        return cachedOptionsB;
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions getCachedOptionsC() {
        if (cachedOptionsC == null) {
            cachedOptionsC = (new CarRequestOptions()).centerCrop().lock();
        }

        return cachedOptionsC;
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions getCachedOptionsD() {
        if (cachedOptionsD == null) {
            cachedOptionsD = (new CarRequestOptions()).circleCrop().lock();
        }

        return cachedOptionsD;
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withTransform(@NonNull Transformation<Bitmap> transformation) {
        // Replaces any earlier transformation with this one for Bitmap and the related drawable
        // types.
        return (new CarRequestOptions()).transform(transformation);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions getCachedOptionsE() {
        if (cachedOptionsE == null) {
            cachedOptionsE = (new CarRequestOptions()).dontTransform().lock();
        }

        return cachedOptionsE;
    }

    @NonNull
    @CheckResult
    public static <T> CarRequestOptions withOption(@NonNull Option<T> option, @NonNull T value) {
        // Stores one typed option for the decoders and encoders that read it.
        return (new CarRequestOptions()).set(option, value);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withResourceClass(@NonNull Class<?> resourceClass) {
        // Sets the resource class the request decodes into.
        return (new CarRequestOptions()).decode(resourceClass);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withDecodeOption(@NonNull DecodeFormat option) {
        return (new CarRequestOptions()).format(option);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withTimestamp(@IntRange(from = 0L) long timestamp) {
        // In Glide this value is the video frame time in microseconds, used when a still frame is
        // taken from a video.
        return (new CarRequestOptions()).frame(timestamp);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withDownsampleStrategy(@NonNull DownsampleStrategy strategy) {
        return (new CarRequestOptions()).downsample(strategy);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withTimeoutMillis(@IntRange(from = 0L) int timeoutMillis) {
        // The timeout is in milliseconds and applies to the fetch of remote data.
        return (new CarRequestOptions()).timeout(timeoutMillis);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withQuality(@IntRange(from = 0L,to = 100) int quality) {
        // Quality from 0 to 100, used when bitmaps are compressed during encoding.
        return (new CarRequestOptions()).encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withCompressFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        // Sets the format used when bitmaps are compressed during encoding.
        return (new CarRequestOptions()).encodeFormat(compressFormat);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions getCachedOptionsF() {
        if (cachedOptionsF == null) {
            cachedOptionsF = (new CarRequestOptions()).dontAnimate().lock();
        }

        return cachedOptionsF;
    }

    @NonNull
    @CheckResult
    public CarRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        // The base class returns this, or a clone once autoClone is on, so the downcast is valid
        // for any instance of this class.
        return (CarRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (CarRequestOptions)super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions useAnimationPool(boolean isCacheable) {
        return (CarRequestOptions)super.useAnimationPool(isCacheable);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions onlyRetrieveFromCache(boolean isAllowed) {
        return (CarRequestOptions)super.onlyRetrieveFromCache(isAllowed);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (CarRequestOptions)super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions priority(@NonNull Priority priority) {
        return (CarRequestOptions)super.priority(priority);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions placeholder(@Nullable Drawable drawable) {
        return (CarRequestOptions)super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions placeholder(@DrawableRes int resourceId) {
        return (CarRequestOptions)super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions fallback(@Nullable Drawable drawable) {
        return (CarRequestOptions)super.fallback(drawable);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions fallback(@DrawableRes int resourceId) {
        return (CarRequestOptions)super.fallback(resourceId);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions error(@Nullable Drawable drawable) {
        return (CarRequestOptions)super.error(drawable);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions error(@DrawableRes int resourceId) {
        return (CarRequestOptions)super.error(resourceId);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions theme(@Nullable Resources.Theme theme) {
        return (CarRequestOptions)super.theme(theme);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions skipMemoryCache(boolean onlyRetrieveFromCache) {
        // Despite the parameter name, the flag sets skipMemoryCache and not onlyRetrieveFromCache.
        return (CarRequestOptions)super.skipMemoryCache(onlyRetrieveFromCache);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions override(int width, int height) {
        return (CarRequestOptions)super.override(width, height);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions override(int retryCount) {
        // The single value is passed to Glide's square override, so retryCount ends up as both the
        // width and the height.
        return (CarRequestOptions)super.override(retryCount);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions signature(@NonNull Key requestListener) {
        // The key is stored as the request signature, which becomes part of the cache key.
        return (CarRequestOptions)super.signature(requestListener);
    }

    @CheckResult
    public CarRequestOptions clone() {
        // Glide clears the lock and the auto-clone flag on the copy, so clone() is how a caller
        // gets a changeable version of a cached instance.
        return (CarRequestOptions)super.clone();
    }

    @NonNull
    @CheckResult
    public <Y> CarRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (CarRequestOptions)super.set(option, value);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (CarRequestOptions)super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (CarRequestOptions)super.encodeFormat(compressFormat);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions encodeQuality(@IntRange(from = 0L,to = 100) int quality) {
        return (CarRequestOptions)super.encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions frame(@IntRange(from = 0L) long timestamp) {
        return (CarRequestOptions)super.frame(timestamp);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions format(@NonNull DecodeFormat option) {
        return (CarRequestOptions)super.format(option);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (CarRequestOptions)super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions disallowHardwareConfig() {
        return (CarRequestOptions)super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions optionalCenterCrop() {
        // The optional variants apply the transformation only to types that have one registered
        // and skip other types without failing; the plain centerCrop requires one.
        return (CarRequestOptions)super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions centerCrop() {
        return (CarRequestOptions)super.centerCrop();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions optionalFitCenter() {
        return (CarRequestOptions)super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions fitCenter() {
        return (CarRequestOptions)super.fitCenter();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions optionalCenterInside() {
        return (CarRequestOptions)super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions centerInside() {
        return (CarRequestOptions)super.centerInside();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions optionalCircleCrop() {
        return (CarRequestOptions)super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions circleCrop() {
        return (CarRequestOptions)super.circleCrop();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions dontTransform() {
        // Removes every transformation set so far, including those added by earlier chained calls.
        return (CarRequestOptions)super.dontTransform();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions dontAnimate() {
        // Turns off animated playback and transitions for resources loaded with these options.
        return (CarRequestOptions)super.dontAnimate();
    }

    @NonNull
    public CarRequestOptions autoClone() {
        // No CheckResult: it changes this instance in place, so later mutators on a locked
        // instance act on a copy instead of throwing.
        return (CarRequestOptions)super.autoClone();
    }

    @NonNull
    public CarRequestOptions lock() {
        // Returns this instance frozen, so the cached getters can share it safely; later mutators
        // must clone first or fail.
        return (CarRequestOptions)super.lock();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions timeout(@IntRange(from = 0L) int timeoutMillis) {
        return (CarRequestOptions)super.timeout(timeoutMillis);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (CarRequestOptions)super.transform(transformation);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    public final CarRequestOptions transform(@NonNull Transformation<Bitmap> ... transformations) {
        // Several transformations are applied one after another in the order passed.
        return (CarRequestOptions)super.transform(transformations);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    @Deprecated
    public final CarRequestOptions transforms(@NonNull Transformation<Bitmap> ... transformations) {
        // Deprecated in the base class; delegates unchanged, with the same cast back to this
        // class.
        return (CarRequestOptions)super.transforms(transformations);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (CarRequestOptions)super.optionalTransform(transformation);
    }

    @NonNull
    @CheckResult
    public <Y> CarRequestOptions optionalTransform(@NonNull Class<Y> type, @NonNull Transformation<Y> transform) {
        // Binds the transformation to one resource class and skips that class's transformation
        // when it is unsupported.
        return (CarRequestOptions)super.optionalTransform(type, transform);
    }

    @NonNull
    @CheckResult
    public <Y> CarRequestOptions transform(@NonNull Class<Y> type, @NonNull Transformation<Y> transform) {
        // Binds the transformation to one resource class; unlike the optional form, an unsupported
        // type fails the request.
        return (CarRequestOptions)super.transform(type, transform);
    }

    /**
     * The argument is typed by BaseRequestOptions rather than this class, but the result is still cast back to
     * CarRequestOptions for chaining.
     */
    @NonNull
    @CheckResult
    public CarRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Values that the argument has set are copied over the matching values here, and this
        // instance is returned.
        return (CarRequestOptions)super.apply(options);
    }
}
