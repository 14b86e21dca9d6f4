/*
 * Makes Glide load GlideUrl images through OkHttp with 20-second connect and read timeouts. The
 * @GlideModule annotation lets Glide's annotation processor find this AppGlideModule.
 * registerComponents swaps in a loader backed by the client from createClient, which builds a
 * fresh client on each call.
 */
package net.dorlevik.carmanager.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@GlideModule
public class OkHttpGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace removes the default GlideUrl-to-InputStream loaders, so OkHttp handles every
        // such load.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(createClient()));
    }

    public static OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        return builder.build();
    }
}
