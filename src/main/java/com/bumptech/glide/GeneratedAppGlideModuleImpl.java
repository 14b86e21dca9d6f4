/*
 * Connects Glide to the app's own configuration. Each configuration hook, including whether
 * manifest modules are read, is forwarded to one OkHttpGlideModule delegate. No discovered module
 * class is excluded. The factory handed to Glide builds request managers of the app's subclass.
 * Apart from the delegate, the class keeps no state.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import net.dorlevik.carmanager.util.GlideRequestManager;
import net.dorlevik.carmanager.util.OkHttpGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide entry point, looked up by name by {@link Glide}. It applies the app's
 * {@link OkHttpGlideModule} and hands out {@link GlideRequestManager}s, so that
 * GlideUtil.getGlideRequests can cast what Glide.with returns.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * The one delegate for the configuration hooks; it is created together with this object and
     * never replaced.
     */
    private final OkHttpGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new OkHttpGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no module class Glide finds by other means is skipped.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new stateless anonymous factory is returned on each call, so every build is
        // independent of the others.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
