package net.dorlevik.carmanager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.af;
import android.support.annotation.ag;
import android.support.annotation.aj;
import android.support.annotation.j;
import android.support.annotation.p;

import com.bumptech.glide.f_2;

import java.io.File;
import java.net.URL;

/**
 * Request manager that hands out {@link ImageRequest} builders and applies {@link ImageRequestOptions}.
 */
@SuppressWarnings({"deprecation", "unused"})
public class GlideRequestManager extends com.bumptech.glide.o {
    // Constructor arguments are handed straight to the base class; this class adds no state of its
    // own.
    public GlideRequestManager(
            @af f_2 glide,
            @af com.bumptech.glide.d.h lifecycle,
            @af com.bumptech.glide.d.m treeNode,
            @af Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @af
    @j
    public <ResourceType> ImageRequest<ResourceType> asType(@af Class<ResourceType> resourceClass) {
        // Builds a typed request from the base class fields a and b, so every as and load method
        // yields an ImageRequest, not the plain base request type.
        return new ImageRequest<>(a, this, resourceClass, b);
    }

    @af
    public synchronized GlideRequestManager applyRequestOptions(@af com.bumptech.glide.g.h requestOptions) {
        // The cast holds because the base call returns this manager, which lets calls stay chained
        // on GlideRequestManager.
        return (GlideRequestManager) super.b(requestOptions);
    }

    @Override
    protected void a(@af com.bumptech.glide.g.h requestOptions) {
        // Options that are already ImageRequestOptions pass through unchanged. Any other options
        // are copied into a new ImageRequestOptions first, so the stored options always have that
        // subclass type.
        if (requestOptions instanceof ImageRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new ImageRequestOptions().a(requestOptions));
        }
    }

    @af
    public synchronized GlideRequestManager applyTransitionOptions(
            @af com.bumptech.glide.g.h transitionOptions) {
        return (GlideRequestManager) super.c(transitionOptions);
    }

    @af
    public GlideRequestManager addDefaultRequestListener(com.bumptech.glide.g.g<Object> listener) {
        // The listener is registered through the base class and applies to the requests this
        // manager creates.
        return (GlideRequestManager) super.a(listener);
    }

    @af
    @j
    public ImageRequest<Bitmap> asBitmap() {
        // Each typed method casts the base result. The casts are valid only because the base
        // methods end up calling the a(Class) override below, which builds an ImageRequest.
        return (ImageRequest<Bitmap>) super.j();
    }

    @af
    @j
    public ImageRequest<com.bumptech.glide.load.d.e.c_2> asGif() {
        return (ImageRequest<com.bumptech.glide.load.d.e.c_2>) super.k();
    }

    @af
    @j
    public ImageRequest<Drawable> asDrawable() {
        return (ImageRequest<Drawable>) super.l();
    }

    @af
    @j
    public ImageRequest<Drawable> loadFromBitmap(@ag Bitmap bitmap) {
        return (ImageRequest<Drawable>) super.b(bitmap);
    }

    @af
    @j
    public ImageRequest<Drawable> loadFromDrawable(@ag Drawable drawable) {
        return (ImageRequest<Drawable>) super.b(drawable);
    }

    @af
    @j
    public ImageRequest<Drawable> loadFromString(@ag String string) {
        return (ImageRequest<Drawable>) super.b(string);
    }

    @af
    @j
    public ImageRequest<Drawable> loadFromUri(@ag Uri uri) {
        return (ImageRequest<Drawable>) super.b(uri);
    }

    @af
    @j
    public ImageRequest<Drawable> loadFromFile(@ag File file) {
        return (ImageRequest<Drawable>) super.b(file);
    }

    @af
    @j
    public ImageRequest<Drawable> loadFromResourceId(
            @ag @aj @p Integer resourceId) {
        return (ImageRequest<Drawable>) super.b(resourceId);
    }

    // Kept deprecated to match the base URL overload it replaces.
    @Deprecated
    @j
    public ImageRequest<Drawable> loadFromUrl(@ag URL url) {
        return (ImageRequest<Drawable>) super.b(url);
    }

    @af
    @j
    public ImageRequest<Drawable> loadFromBytes(@ag byte[] bytes) {
        return (ImageRequest<Drawable>) super.b(bytes);
    }

    @af
    @j
    public ImageRequest<Drawable> loadFromObject(@ag Object model) {
        return (ImageRequest<Drawable>) super.b(model);
    }

    @af
    @j
    public ImageRequest<File> asFile() {
        return (ImageRequest<File>) super.m();
    }

    @af
    @j
    public ImageRequest<File> downloadOnlyFromObject(@ag Object model) {
        return (ImageRequest<File>) super.c(model);
    }

    @af
    @j
    public ImageRequest<File> downloadOnly() {
        return (ImageRequest<File>) super.n();
    }

    // Base class entry points, routed to the typed variants above.

    @Override
    @af
    @j
    public com.bumptech.glide.n a(@af Class resourceClass) {
        // Base class overrides follow. Each one forwards to a typed method above, so callers that
        // hold only the base type still get ImageRequest instances.
        return asType(resourceClass);
    }

    @Override
    @af
    public com.bumptech.glide.o a(com.bumptech.glide.g.g listener) {
        return addDefaultRequestListener(listener);
    }

    @Override
    @af
    @j
    public Object a(@ag Bitmap bitmap) {
        return loadFromBitmap(bitmap);
    }

    @Override
    @af
    @j
    public Object a(@ag Drawable drawable) {
        return loadFromDrawable(drawable);
    }

    @Override
    @af
    @j
    public Object a(@ag Uri uri) {
        return loadFromUri(uri);
    }

    @Override
    @af
    @j
    public Object a(@ag File file) {
        return loadFromFile(file);
    }

    @Override
    @af
    @j
    public Object a(@ag @aj @p Integer resourceId) {
        return loadFromResourceId(resourceId);
    }

    @Override
    @af
    @j
    public Object a(@ag Object model) {
        return loadFromObject(model);
    }

    @Override
    @af
    @j
    public Object a(@ag String string) {
        return loadFromString(string);
    }

    @Override
    @Deprecated
    @j
    public Object a(@ag URL url) {
        return loadFromUrl(url);
    }

    @Override
    @af
    @j
    public Object a(@ag byte[] bytes) {
        return loadFromBytes(bytes);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.n b(@ag Bitmap bitmap) {
        return loadFromBitmap(bitmap);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.n b(@ag Drawable drawable) {
        return loadFromDrawable(drawable);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.n b(@ag Uri uri) {
        return loadFromUri(uri);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.n b(@ag File file) {
        return loadFromFile(file);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.n b(@ag @aj @p Integer resourceId) {
        return loadFromResourceId(resourceId);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.n b(@ag Object model) {
        return loadFromObject(model);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.n b(@ag String string) {
        return loadFromString(string);
    }

    @Override
    @Deprecated
    @j
    public com.bumptech.glide.n b(@ag URL url) {
        return loadFromUrl(url);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.n b(@ag byte[] bytes) {
        return loadFromBytes(bytes);
    }

    @Override
    @af
    public com.bumptech.glide.o b(@af com.bumptech.glide.g.h requestOptions) {
        // Routes to the synchronized variant, so option changes made through the base type are
        // also serialized.
        return applyRequestOptions(requestOptions);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.n c(@ag Object model) {
        return downloadOnlyFromObject(model);
    }

    @Override
    @af
    public com.bumptech.glide.o c(@af com.bumptech.glide.g.h transitionOptions) {
        return applyTransitionOptions(transitionOptions);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.n j() {
        return asBitmap();
    }

    @Override
    @af
    @j
    public com.bumptech.glide.n k() {
        return asGif();
    }

    @Override
    @af
    @j
    public com.bumptech.glide.n l() {
        return asDrawable();
    }

    @Override
    @af
    @j
    public com.bumptech.glide.n m() {
        return asFile();
    }

    @Override
    @af
    @j
    public com.bumptech.glide.n n() {
        return downloadOnly();
    }
}
