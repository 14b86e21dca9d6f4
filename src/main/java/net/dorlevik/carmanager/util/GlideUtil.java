package net.dorlevik.carmanager.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * A collection of static methods that forward to {@link Glide} and return this app's
 * {@link GlideRequestManager}s for contexts, activities, fragments and views.
 */

@SuppressWarnings({"unused", "WeakerAccess"})
public final class GlideUtil {

    // Static-only class; no instances.
    private GlideUtil() {
    }

    /**
     * @see Glide#getPhotoCacheDir(Context)
     */

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * @see Glide#getPhotoCacheDir(Context, String)
     */

    @Nullable
    public static File getNamedPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * @see Glide#get(Context)
     */

    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * @see Glide#init(Glide)
     * @see #getGlide(Context)
     */

    @Deprecated
    @VisibleForTesting
    public static void setGlide(Glide glide) {
        // Replaces the Glide singleton with the given instance.
        Glide.init(glide);
    }

    /**
     * @param context  the context to use to populate the GlideBuilder
     * @param builder  a new builder
     * @see #tearDownGlide()
     * @see Glide#init(Context, GlideBuilder)
     */

    @VisibleForTesting
    public static void initGlideWithBuilder(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Builds the Glide singleton from the builder.
        Glide.init(context, builder);
    }

    /**
     * Tear down the Glide singleton.
     *
     * @see Glide#tearDown()
     */

    @VisibleForTesting
    public static void tearDownGlide() {
        // After this call, the next access through Glide creates a new singleton.
        Glide.tearDown();
    }

    /**
     * Equivalent to calling {@link Glide#with(Context)}.
     *
     * @see #getGlideRequests(Activity)
     * @see #getGlideRequests(FragmentActivity)
     * @see #getGlideRequests(Fragment)
     * @see #getGlideRequests(View)
     */
    @NonNull
    public static GlideRequestManager getGlideRequests(@NonNull Context context) {
        // The cast succeeds only if Glide is configured to hand out GlideRequestManager instances.
        // Otherwise every getGlideRequests overload throws ClassCastException.
        return (GlideRequestManager) Glide.with(context);
    }

    /**
     * Equivalent to calling {@link Glide#with(Activity)}.
     *
     * @see #getGlideRequests(Context)
     * @see #getGlideRequests(FragmentActivity)
     * @see #getGlideRequests(Fragment)
     * @see #getGlideRequests(View)
     */
    @NonNull
    public static GlideRequestManager getGlideRequests(@NonNull Activity activity) {
        // The returned requests are tied to this activity's lifecycle.
        return (GlideRequestManager) Glide.with(activity);
    }

    /**
     * Equivalent to calling {@link Glide#with(FragmentActivity)}.
     *
     * @see #getGlideRequests(Context)
     * @see #getGlideRequests(Activity)
     * @see #getGlideRequests(Fragment)
     * @see #getGlideRequests(View)
     */
    @NonNull
    public static GlideRequestManager getGlideRequests(@NonNull FragmentActivity manager) {
        // The returned requests are tied to this FragmentActivity's lifecycle.
        return (GlideRequestManager) Glide.with(manager);
    }

    /**
     * Equivalent to calling {@link Glide#with(Fragment)}.
     *
     * @see #getGlideRequests(Context)
     * @see #getGlideRequests(Activity)
     * @see #getGlideRequests(FragmentActivity)
     * @see #getGlideRequests(View)
     */
    @NonNull
    public static GlideRequestManager getGlideRequests(@NonNull Fragment fragment) {
        // The returned requests are tied to this support fragment's lifecycle.
        return (GlideRequestManager) Glide.with(fragment);
    }

    /**
     * Equivalent to calling {@link Glide#with(android.app.Fragment)}.
     *
     * @see #getGlideRequests(Context)
     * @see #getGlideRequests(Activity)
     * @see #getGlideRequests(FragmentActivity)
     * @see #getGlideRequests(View)
     */
    @NonNull
    @Deprecated
    public static GlideRequestManager getGlideRequests(@NonNull android.app.Fragment fragment) {
        // Takes a platform fragment rather than a support fragment.
        return (GlideRequestManager) Glide.with(fragment);
    }

    /**
     * Equivalent to calling {@link Glide#with(View)}.
     *
     * @see #getGlideRequests(Context)
     * @see #getGlideRequests(Activity)
     * @see #getGlideRequests(FragmentActivity)
     * @see #getGlideRequests(Fragment)
     */
    @NonNull
    public static GlideRequestManager getGlideRequests(@NonNull View view) {
        // Glide picks the lifecycle from the fragment or activity that holds the view.
        return (GlideRequestManager) Glide.with(view);
    }
}
