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
import com.bumptech.glide.g.a_2;
import com.bumptech.glide.g.h;
import com.bumptech.glide.l;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.d.a.n;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.m;

/**
 * 类名：CarRequestOptions <br>
 * 描述：自定义请求 <br>
 */
public final class CarRequestOptions extends h implements Cloneable {
    /**
     * Each of the six fields below holds one shared instance. Its getter builds it on the first
     * call and returns that same object on every later call. A null field only means that getter
     * has not run yet.
     */
    private static CarRequestOptions cachedOptionsA;
    private static CarRequestOptions cachedOptionsB;
    private static CarRequestOptions cachedOptionsC;
    private static CarRequestOptions cachedOptionsD;
    private static CarRequestOptions cachedOptionsE;
    private static CarRequestOptions cachedOptionsF;

    /**
     * Every static factory builds a fresh instance, so its result is never shared with another
     * caller and can be chained further. The 0.0 to 1.0 range is a lint annotation only and is not
     * checked at runtime, so a value such as 1.5 still reaches the superclass.
     */
    @NonNull
    @CheckResult
    public static CarRequestOptions withSizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (new CarRequestOptions()).sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withDiskCacheStrategy(@NonNull j strategy) {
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
        return (new CarRequestOptions()).resourceId(value);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withPriority(@NonNull l priority) {
        return (new CarRequestOptions()).priority(priority);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withPlaceholderResId(@DrawableRes int placeholderResId) {
        return (new CarRequestOptions()).placeholderResId(placeholderResId);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withOnlyRetrieveCache(boolean onlyRetrieveFromCache) {
        return (new CarRequestOptions()).onlyRetrieveCache(onlyRetrieveFromCache);
    }

    /**
     * Both sizes are annotated as zero or more. As with the other range annotations, only lint
     * checks this.
     */
    @NonNull
    @CheckResult
    public static CarRequestOptions withOverrideSize(@IntRange(from = 0L) int width, @IntRange(from = 0L) int height) {
        return (new CarRequestOptions()).overrideSize(width, height);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withRetryCount(@IntRange(from = 0L) int retryCount) {
        return (new CarRequestOptions()).retryCount(retryCount);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withRequestListener(@NonNull g requestListener) {
        return (new CarRequestOptions()).requestListener(requestListener);
    }

    /**
     * The first call builds the instance and passes it through lock(). Later calls skip
     * construction and return the same object, so anything done to it is seen by every other
     * caller of this getter.
     */
    @NonNull
    @CheckResult
    public static CarRequestOptions getCachedOptionsA() {
        if (cachedOptionsA == null) {
            cachedOptionsA = (new CarRequestOptions()).onlyScaleDown().lock();
        }

        return cachedOptionsA;
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions getCachedOptionsB() {
        if (cachedOptionsB == null) {
            cachedOptionsB = (new CarRequestOptions()).dontTransform().lock();
        }

        return cachedOptionsB;
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions getCachedOptionsC() {
        if (cachedOptionsC == null) {
            cachedOptionsC = (new CarRequestOptions()).fitCenter().lock();
        }

        return cachedOptionsC;
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions getCachedOptionsD() {
        if (cachedOptionsD == null) {
            cachedOptionsD = (new CarRequestOptions()).diskCacheOnly().lock();
        }

        return cachedOptionsD;
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withTransform(@NonNull m<Bitmap> transformation) {
        return (new CarRequestOptions()).transform(transformation);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions getCachedOptionsE() {
        if (cachedOptionsE == null) {
            cachedOptionsE = (new CarRequestOptions()).noCacheRequest().lock();
        }

        return cachedOptionsE;
    }

    @NonNull
    @CheckResult
    public static <T> CarRequestOptions withOption(@NonNull i<T> option, @NonNull T value) {
        return (new CarRequestOptions()).option(option, value);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withResourceClass(@NonNull Class<?> resourceClass) {
        return (new CarRequestOptions()).resourceClass(resourceClass);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withDecodeOption(@NonNull b_2 option) {
        return (new CarRequestOptions()).decodeOption(option);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withTimestamp(@IntRange(from = 0L) long timestamp) {
        return (new CarRequestOptions()).timestamp(timestamp);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withDownsampleStrategy(@NonNull n strategy) {
        return (new CarRequestOptions()).downsampleStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withTimeoutMillis(@IntRange(from = 0L) int timeoutMillis) {
        return (new CarRequestOptions()).timeoutMillis(timeoutMillis);
    }

    /**
     * The annotated range is inclusive at both ends: lint accepts 0 and 100 and flags 101 or -1.
     */
    @NonNull
    @CheckResult
    public static CarRequestOptions withQuality(@IntRange(from = 0L,to = 100) int quality) {
        return (new CarRequestOptions()).quality(quality);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions withCompressFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (new CarRequestOptions()).compressFormat(compressFormat);
    }

    @NonNull
    @CheckResult
    public static CarRequestOptions getCachedOptionsF() {
        if (cachedOptionsF == null) {
            cachedOptionsF = (new CarRequestOptions()).recycleBitmap().lock();
        }

        return cachedOptionsF;
    }

    @NonNull
    @CheckResult
    public CarRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (CarRequestOptions)super.b(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions useAnimation(boolean flag) {
        return (CarRequestOptions)super.a(flag);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions isCacheable(boolean isCacheable) {
        return (CarRequestOptions)super.b(isCacheable);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions allowHardwareBitmap(boolean isAllowed) {
        return (CarRequestOptions)super.c(isAllowed);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions diskCacheStrategy(@NonNull j strategy) {
        return (CarRequestOptions)super.a(strategy);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions priority(@NonNull l priority) {
        return (CarRequestOptions)super.a(priority);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions placeholder(@Nullable Drawable drawable) {
        return (CarRequestOptions)super.c(drawable);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions resourceId(@DrawableRes int resourceId) {
        return (CarRequestOptions)super.a(resourceId);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions fallback(@Nullable Drawable drawable) {
        return (CarRequestOptions)super.d(drawable);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions errorResId(@DrawableRes int resourceId) {
        return (CarRequestOptions)super.b(resourceId);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions error(@Nullable Drawable drawable) {
        return (CarRequestOptions)super.e(drawable);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions placeholderResId(@DrawableRes int resourceId) {
        return (CarRequestOptions)super.c(resourceId);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions theme(@Nullable Resources.Theme theme) {
        return (CarRequestOptions)super.a(theme);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions onlyRetrieveCache(boolean onlyRetrieveFromCache) {
        return (CarRequestOptions)super.d(onlyRetrieveFromCache);
    }

    /**
     * Unlike withOverrideSize, this method carries no range annotation, so lint passes any int
     * straight to the superclass.
     */
    @NonNull
    @CheckResult
    public CarRequestOptions overrideSize(int width, int height) {
        return (CarRequestOptions)super.e(width, height);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions retryCount(int retryCount) {
        return (CarRequestOptions)super.d(retryCount);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions requestListener(@NonNull g requestListener) {
        return (CarRequestOptions)super.a(requestListener);
    }

    @CheckResult
    public CarRequestOptions copy() {
        return (CarRequestOptions)super.e();
    }

    @NonNull
    @CheckResult
    public <Y> CarRequestOptions option(@NonNull i<Y> option, @NonNull Y value) {
        return (CarRequestOptions)super.a(option, value);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions resourceClass(@NonNull Class<?> resourceClass) {
        return (CarRequestOptions)super.a(resourceClass);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions compressFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (CarRequestOptions)super.a(compressFormat);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions quality(@IntRange(from = 0L,to = 100) int quality) {
        return (CarRequestOptions)super.e(quality);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions timestamp(@IntRange(from = 0L) long timestamp) {
        return (CarRequestOptions)super.a(timestamp);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions decodeOption(@NonNull b_2 option) {
        return (CarRequestOptions)super.a(option);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions downsampleStrategy(@NonNull n strategy) {
        return (CarRequestOptions)super.a(strategy);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions crossFade() {
        return (CarRequestOptions)super.i();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions centerCrop() {
        return (CarRequestOptions)super.j();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions fitCenter() {
        return (CarRequestOptions)super.k();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions circleCrop() {
        return (CarRequestOptions)super.l();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions onlyScaleDown() {
        return (CarRequestOptions)super.m();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions dontAnimate() {
        return (CarRequestOptions)super.n();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions dontTransform() {
        return (CarRequestOptions)super.o();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions skipMemoryCache() {
        return (CarRequestOptions)super.p();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions diskCacheOnly() {
        return (CarRequestOptions)super.q();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions noCacheRequest() {
        return (CarRequestOptions)super.r();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions recycleBitmap() {
        return (CarRequestOptions)super.s();
    }

    @NonNull
    public CarRequestOptions autoClone() {
        return (CarRequestOptions)super.t();
    }

    @NonNull
    public CarRequestOptions lock() {
        return (CarRequestOptions)super.u();
    }

    @NonNull
    @CheckResult
    public CarRequestOptions timeoutMillis(@IntRange(from = 0L) int timeoutMillis) {
        return (CarRequestOptions)super.f(timeoutMillis);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions transform(@NonNull m<Bitmap> transformation) {
        return (CarRequestOptions)super.a(transformation);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    public final CarRequestOptions transforms(@NonNull m<Bitmap> ... transformations) {
        return (CarRequestOptions)super.a(transformations);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    @Deprecated
    public final CarRequestOptions optionalTransforms(@NonNull m<Bitmap> ... transformations) {
        return (CarRequestOptions)super.b(transformations);
    }

    @NonNull
    @CheckResult
    public CarRequestOptions optionalTransform(@NonNull m<Bitmap> transformation) {
        return (CarRequestOptions)super.b(transformation);
    }

    /**
     * Y ties the class argument to the transform's type parameter, so a mismatched pair does not
     * compile.
     */
    @NonNull
    @CheckResult
    public <Y> CarRequestOptions transform(@NonNull Class<Y> type, @NonNull m<Y> transform) {
        return (CarRequestOptions)super.a(type, transform);
    }

    @NonNull
    @CheckResult
    public <Y> CarRequestOptions optionalTransform(@NonNull Class<Y> type, @NonNull m<Y> transform) {
        return (CarRequestOptions)super.b(type, transform);
    }

    /**
     * The argument is typed by a_2 rather than this class, but the result is still cast back to
     * CarRequestOptions for chaining.
     */
    @NonNull
    @CheckResult
    public CarRequestOptions apply(@NonNull a_2<?> options) {
        return (CarRequestOptions)super.b(options);
    }
}
