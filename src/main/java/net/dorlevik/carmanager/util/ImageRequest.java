package net.dorlevik.carmanager.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.af;
import android.support.annotation.ag;
import android.support.annotation.aj;
import android.support.annotation.x;

import com.bumptech.glide.f_2;

import java.io.File;
import java.net.URL;

/**
 * Overloads named a through s only forward to the typed methods further down, which cast each base
 * result back to ImageRequest<TranscodeType> so chained calls keep this type. Renaming one side
 * without the other breaks the pairing, and the compiler may still find some other overload.
 */
public class ImageRequest<TranscodeType> extends com.bumptech.glide.n implements Cloneable {
    // Overrides of the base builder methods; each forwards to the typed variant further below.
    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 a(@android.support.annotation.p int resourceId) {
        return g(resourceId);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 a(@x(a = 0L) long frameTimeMicros) {
        return b(frameTimeMicros);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 a(@ag Resources.Theme theme) {
        return b(theme);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 a(@af Bitmap.CompressFormat format) {
        return b(format);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 a(@af com.bumptech.glide.l priority) {
        return b(priority);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 a(@af com.bumptech.glide.load.b.j diskCacheStrategy) {
        return b(diskCacheStrategy);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 a(@af com.bumptech.glide.load.b_2 decodeFormat) {
        return b(decodeFormat);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 a(@af com.bumptech.glide.load.d.a.n downsampleStrategy) {
        return b(downsampleStrategy);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 a(@af com.bumptech.glide.load.g option) {
        return b(option);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 a(@af com.bumptech.glide.load.i option, @af Object value) {
        return b(option, value);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 a(@af com.bumptech.glide.load.m transformation) {
        return c(transformation);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 a(@af Class decodeClass) {
        return b(decodeClass);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 a(@af Class resourceClass, @af com.bumptech.glide.load.m transformation) {
        return c(resourceClass, transformation);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 a(boolean skipMemoryCache) {
        return e(skipMemoryCache);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 a(@af com.bumptech.glide.load.m[] transformations) {
        return c(transformations);
    }

    @Override
    @android.support.annotation.j
    public com.bumptech.glide.n a() {
        // Shares ai() with clone() and e(), so all three copy paths go through the same single
        // call to super.a().
        return ai();
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.n a(float sizeMultiplier) {
        return d(sizeMultiplier);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.n a(@af com.bumptech.glide.g.a_2 requestOptions) {
        // Same target as b(a_2) further down; both overloads end in c(a_2), so they behave the
        // same.
        return c(requestOptions);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.n a(@ag com.bumptech.glide.g.g targetListener) {
        return c(targetListener);
    }

    @Override
    @af
    public com.bumptech.glide.n a(@ag com.bumptech.glide.n thumbnailRequest) {
        // Unlike the other forwarders, this one and its target c(n) carry no @j annotation.
        return c(thumbnailRequest);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.n a(@af com.bumptech.glide.p transitionOptions) {
        return b(transitionOptions);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.n a(@ag com.bumptech.glide.n[] thumbnailRequests) {
        return b(thumbnailRequests);
    }

    @Override
    @af
    @android.support.annotation.j
    public Object a(@ag Bitmap bitmap) {
        return c(bitmap);
    }

    @Override
    @af
    @android.support.annotation.j
    public Object a(@ag Drawable drawable) {
        return i(drawable);
    }

    @Override
    @af
    @android.support.annotation.j
    public Object a(@ag Uri uri) {
        return c(uri);
    }

    @Override
    @af
    @android.support.annotation.j
    public Object a(@ag File file) {
        return c(file);
    }

    @Override
    @af
    @android.support.annotation.j
    public Object a(@ag @aj @android.support.annotation.p Integer resourceId) {
        return c(resourceId);
    }

    @Override
    @af
    @android.support.annotation.j
    public Object a(@ag Object model) {
        return c(model);
    }

    @Override
    @af
    @android.support.annotation.j
    public Object a(@ag String string) {
        return c(string);
    }

    /**
     * Deprecated like its target c(URL); it forwards unchanged so callers of the base signature
     * keep working.
     */
    @Override
    @Deprecated
    @android.support.annotation.j
    public Object a(@ag URL url) {
        return c(url);
    }

    @Override
    @af
    @android.support.annotation.j
    public Object a(@ag byte[] model) {
        return c(model);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 b(@android.support.annotation.q(a = 0.0, b = 1.0) float sizeMultiplier) {
        // The annotation limits sizeMultiplier to the range 0.0 to 1.0; this forwarder adds no
        // check of its own.
        return c(sizeMultiplier);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 b(@android.support.annotation.p int resourceId) {
        return h(resourceId);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 b(@af com.bumptech.glide.g.a_2 requestOptions) {
        return c(requestOptions);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 b(@af com.bumptech.glide.load.m transformation) {
        return d(transformation);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 b(@af Class resourceClass, @af com.bumptech.glide.load.m transformation) {
        return d(resourceClass, transformation);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 b(boolean onlyRetrieveFromCache) {
        return f(onlyRetrieveFromCache);
    }

    @Override
    @Deprecated
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 b(@af com.bumptech.glide.load.m[] transformations) {
        // Deprecated like its target d(m...); it forwards unchanged so callers of the base
        // signature keep working.
        return d(transformations);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.n b(@ag Bitmap bitmap) {
        return c(bitmap);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.n b(@ag Drawable drawable) {
        return i(drawable);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.n b(@ag Uri uri) {
        return c(uri);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.n b(@ag com.bumptech.glide.g.g targetListener) {
        return d(targetListener);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.n b(@ag com.bumptech.glide.n thumbnailRequest) {
        return d(thumbnailRequest);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.n b(@ag File file) {
        return c(file);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.n b(@ag @aj @android.support.annotation.p Integer resourceId) {
        return c(resourceId);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.n b(@ag Object model) {
        return c(model);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.n b(@ag String string) {
        return c(string);
    }

    @Override
    @Deprecated
    @android.support.annotation.j
    public com.bumptech.glide.n b(@ag URL url) {
        return c(url);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.n b(@ag byte[] model) {
        return c(model);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 c(@android.support.annotation.p int resourceId) {
        return i(resourceId);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 c(@ag Drawable errorDrawable) {
        return f(errorDrawable);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 c(boolean isAutoCloneEnabled) {
        return g(isAutoCloneEnabled);
    }

    @Override
    @android.support.annotation.j
    public Object clone() throws CloneNotSupportedException {
        // Does not call Object.clone. It returns ai(), so a CloneNotSupportedException never comes
        // from this body.
        return ai();
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 d(int size) {
        return j(size);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 d(@ag Drawable placeholderDrawable) {
        return g(placeholderDrawable);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 d(boolean skipDiskCache) {
        return h(skipDiskCache);
    }

    @Override
    @af
    @android.support.annotation.j
    protected com.bumptech.glide.n d() {
        // Overrides the protected base hook with a File-typed request built by W().
        return W();
    }

    @Override
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 e() {
        return ai();
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 e(@x(a = 0L, b = 100L) int quality) {
        // The annotation limits quality to the range 0 to 100.
        return k(quality);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 e(int overrideWidth, int overrideHeight) {
        // Width and height are passed through unchecked, in this order.
        return f(overrideWidth, overrideHeight);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 e(@ag Drawable placeholderDrawable) {
        return h(placeholderDrawable);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 f(@x(a = 0L) int value) {
        return l(value);
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 i() {
        return X();
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 j() {
        return Y();
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 k() {
        return Z();
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 l() {
        return aa();
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 m() {
        return ab();
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 n() {
        return ac();
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 o() {
        return ad();
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 p() {
        return ae();
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 q() {
        return af();
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 r() {
        return ag();
    }

    @Override
    @af
    @android.support.annotation.j
    public com.bumptech.glide.g.a_2 s() {
        return ah();
    }

    /**
     * Package-private, so only code in this package can build requests this way. This form takes
     * its settings from another request of the base type.
     */
    ImageRequest(@af Class<TranscodeType> transcodeClass, @af com.bumptech.glide.n other) {
        super(transcodeClass, other);
    }

    /**
     * Package-private entry point that ties the request to glide, requestManager and context for
     * the given transcodeClass.
     */
    ImageRequest(@af f_2 glide,
                 @af com.bumptech.glide.o requestManager,
                 @af Class<TranscodeType> transcodeClass,
                 @af Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @af
    @android.support.annotation.j
    protected ImageRequest<File> W() {
        // Builds a File-typed request from this one, then applies field a through c(a_2) before
        // returning it. The result is a separate ImageRequest<File>, not this instance.
        return new ImageRequest<File>(File.class, this).c(a);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> c(@android.support.annotation.q(a = 0.0, b = 1.0) float sizeMultiplier) {
        // Every cast in this block is unchecked. It holds only while the base method returns this
        // same object or an ImageRequest copy of it. A base result of any other type fails here
        // with a ClassCastException.
        return (ImageRequest<TranscodeType>) super.b(sizeMultiplier);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> e(boolean skipMemoryCache) {
        // Target of a(boolean): the base a(boolean) is the skipMemoryCache setter, not b(boolean).
        return (ImageRequest<TranscodeType>) super.a(skipMemoryCache);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> f(boolean onlyRetrieveFromCache) {
        // Target of b(boolean). Keep it apart from e(boolean), since both take a single boolean.
        return (ImageRequest<TranscodeType>) super.b(onlyRetrieveFromCache);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> g(boolean isAutoCloneEnabled) {
        // Target of c(boolean), which carries the isAutoCloneEnabled flag.
        return (ImageRequest<TranscodeType>) super.c(isAutoCloneEnabled);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> b(@af com.bumptech.glide.load.b.j diskCacheStrategy) {
        return (ImageRequest<TranscodeType>) super.a(diskCacheStrategy);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> b(@af com.bumptech.glide.l priority) {
        return (ImageRequest<TranscodeType>) super.a(priority);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> f(@ag Drawable errorDrawable) {
        return (ImageRequest<TranscodeType>) super.c(errorDrawable);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> g(@android.support.annotation.p int resourceId) {
        return (ImageRequest<TranscodeType>) super.a(resourceId);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> g(@ag Drawable placeholderDrawable) {
        return (ImageRequest<TranscodeType>) super.d(placeholderDrawable);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> h(@android.support.annotation.p int resourceId) {
        return (ImageRequest<TranscodeType>) super.b(resourceId);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> h(@ag Drawable placeholderDrawable) {
        return (ImageRequest<TranscodeType>) super.e(placeholderDrawable);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> i(@android.support.annotation.p int resourceId) {
        return (ImageRequest<TranscodeType>) super.c(resourceId);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> b(@ag Resources.Theme theme) {
        return (ImageRequest<TranscodeType>) super.a(theme);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> h(boolean skipDiskCache) {
        // Target of d(boolean). Four boolean overloads, e through h, map to base a through d, so a
        // slip in order swaps flags without any compile error.
        return (ImageRequest<TranscodeType>) super.d(skipDiskCache);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> f(int overrideWidth, int overrideHeight) {
        // The parameter order, width then height, must match the base e(int, int).
        return (ImageRequest<TranscodeType>) super.e(overrideWidth, overrideHeight);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> j(int size) {
        return (ImageRequest<TranscodeType>) super.d(size);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> b(@af com.bumptech.glide.load.g option) {
        return (ImageRequest<TranscodeType>) super.a(option);
    }

    @af
    @android.support.annotation.j
    public <Y> ImageRequest<TranscodeType> b(@af com.bumptech.glide.load.i<Y> option, @af Y value) {
        // Y ties the option's value type to value, so a mismatched pair fails to compile here,
        // while the raw base overload a(i, Object) does not check it.
        return (ImageRequest<TranscodeType>) super.a(option, value);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> b(@af Class<?> decodeClass) {
        return (ImageRequest<TranscodeType>) super.a(decodeClass);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> b(@af Bitmap.CompressFormat format) {
        return (ImageRequest<TranscodeType>) super.a(format);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> k(
            @x(a = 0, b = 100) int quality) {
        // The annotation limits quality to the range 0 to 100.
        return (ImageRequest<TranscodeType>) super.e(quality);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> b(@x(a = 0) long frameTimeMicros) {
        // The annotation requires frameTimeMicros to be at least 0.
        return (ImageRequest<TranscodeType>) super.a(frameTimeMicros);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> b(@af com.bumptech.glide.load.b_2 decodeFormat) {
        return (ImageRequest<TranscodeType>) super.a(decodeFormat);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> X() {
        return (ImageRequest<TranscodeType>) super.i();
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> b(@af com.bumptech.glide.load.d.a.n downsampleStrategy) {
        return (ImageRequest<TranscodeType>) super.a(downsampleStrategy);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> l(@x(a = 0) int value) {
        // The annotation requires value to be at least 0.
        return (ImageRequest<TranscodeType>) super.f(value);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> Y() {
        return (ImageRequest<TranscodeType>) super.j();
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> Z() {
        return (ImageRequest<TranscodeType>) super.k();
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> aa() {
        return (ImageRequest<TranscodeType>) super.l();
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> ab() {
        return (ImageRequest<TranscodeType>) super.m();
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> ac() {
        return (ImageRequest<TranscodeType>) super.n();
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> ad() {
        return (ImageRequest<TranscodeType>) super.o();
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> ae() {
        return (ImageRequest<TranscodeType>) super.p();
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> af() {
        return (ImageRequest<TranscodeType>) super.q();
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> c(@af com.bumptech.glide.load.m<Bitmap> transformation) {
        return (ImageRequest<TranscodeType>) super.a(transformation);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> c(@af com.bumptech.glide.load.m<Bitmap>... transformations) {
        // Varargs form: an empty array still reaches super.a unchanged, with nothing filtered
        // here.
        return (ImageRequest<TranscodeType>) super.a(transformations);
    }

    @Deprecated
    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> d(@af com.bumptech.glide.load.m<Bitmap>... transformations) {
        // Deprecated varargs variant that goes to base b, not a. Keep it distinct from c(m...).
        return (ImageRequest<TranscodeType>) super.b(transformations);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> d(@af com.bumptech.glide.load.m<Bitmap> transformation) {
        return (ImageRequest<TranscodeType>) super.b(transformation);
    }

    @af
    @android.support.annotation.j
    public <Y> ImageRequest<TranscodeType> c(@af Class<Y> resourceClass,
            @af com.bumptech.glide.load.m<Y> transformation) {
        // Y ties resourceClass to transformation, so the pair must describe the same resource
        // type.
        return (ImageRequest<TranscodeType>) super.a(resourceClass, transformation);
    }

    @af
    @android.support.annotation.j
    public <Y> ImageRequest<TranscodeType> d(@af Class<Y> resourceClass,
            @af com.bumptech.glide.load.m<Y> transformation) {
        return (ImageRequest<TranscodeType>) super.b(resourceClass, transformation);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> ag() {
        return (ImageRequest<TranscodeType>) super.r();
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> ah() {
        return (ImageRequest<TranscodeType>) super.s();
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> b(@af com.bumptech.glide.p<?, ? super TranscodeType> transitionOptions) {
        // The wildcard accepts transition options for TranscodeType or any supertype of it.
        return (ImageRequest<TranscodeType>) super.a(transitionOptions);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> c(@af com.bumptech.glide.g.a_2<?> requestOptions) {
        return (ImageRequest<TranscodeType>) super.a(requestOptions);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> c(
            @ag com.bumptech.glide.g.g<TranscodeType> targetListener) {
        // Target of a(g); base a(g) and base b(g) are separate calls, so c and d here must not be
        // swapped.
        return (ImageRequest<TranscodeType>) super.a(targetListener);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> d(
            @ag com.bumptech.glide.g.g<TranscodeType> targetListener) {
        return (ImageRequest<TranscodeType>) super.b(targetListener);
    }

    @af
    public ImageRequest<TranscodeType> c(
            @ag com.bumptech.glide.n<TranscodeType> thumbnailRequest) {
        // The only typed method without @j, matching its forwarder a(n) above.
        return (ImageRequest<TranscodeType>) super.a(thumbnailRequest);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> d(
            @ag com.bumptech.glide.n<TranscodeType> thumbnailRequest) {
        return (ImageRequest<TranscodeType>) super.b(thumbnailRequest);
    }

    @af
    @android.support.annotation.j
    @SafeVarargs
    public final ImageRequest<TranscodeType> b(
            @ag com.bumptech.glide.n<TranscodeType>... thumbnailRequests) {
        // Final because @SafeVarargs needs a method that cannot be overridden. An empty or null
        // array goes to super.a as given.
        return (ImageRequest<TranscodeType>) super.a(thumbnailRequests);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> d(float sizeMultiplier) {
        // Reached from a(float). Unlike c(float), it carries no 0.0 to 1.0 range annotation.
        return (ImageRequest<TranscodeType>) super.a(sizeMultiplier);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> c(@ag Object model) {
        // Generic model entry. The typed overloads below all go to base b as well, so overload
        // resolution in the base class decides the behaviour.
        return (ImageRequest<TranscodeType>) super.b(model);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> c(@ag Bitmap bitmap) {
        return (ImageRequest<TranscodeType>) super.b(bitmap);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> i(@ag Drawable drawable) {
        return (ImageRequest<TranscodeType>) super.b(drawable);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> c(@ag String string) {
        return (ImageRequest<TranscodeType>) super.b(string);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> c(@ag Uri uri) {
        return (ImageRequest<TranscodeType>) super.b(uri);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> c(@ag File file) {
        return (ImageRequest<TranscodeType>) super.b(file);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> c(@ag @aj @android.support.annotation.p Integer resourceId) {
        return (ImageRequest<TranscodeType>) super.b(resourceId);
    }

    @android.support.annotation.j
    @Deprecated
    public ImageRequest<TranscodeType> c(@ag URL url) {
        // Deprecated URL overload, kept so callers of the base signature still work.
        return (ImageRequest<TranscodeType>) super.b(url);
    }

    @af
    @android.support.annotation.j
    public ImageRequest<TranscodeType> c(@ag byte[] model) {
        return (ImageRequest<TranscodeType>) super.b(model);
    }

    @android.support.annotation.j
    public ImageRequest<TranscodeType> ai() {
        return (ImageRequest<TranscodeType>) super.a();
    }
}
