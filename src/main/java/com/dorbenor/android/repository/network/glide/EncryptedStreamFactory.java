/*
 * Plugs LocalEncryptedUriFetcher into Glide. The factory gives Glide a UriLoader built around
 * itself, and that loader calls back into build(Uri) for each URI it accepts, producing a new
 * fetcher per load. It holds only the Context, so teardown has nothing to release.
 */
package com.dorbenor.android.repository.network.glide;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;

import java.io.InputStream;

@RequiresApi(api = Build.VERSION_CODES.M)
public class EncryptedStreamFactory implements ModelLoaderFactory<Uri, InputStream>, UriLoader.LocalUriFetcherFactory<InputStream> {
    public final Context context;

    public EncryptedStreamFactory(Context context) {
        this.context = context;
    }

    @Override
    public DataFetcher<InputStream> build(Uri model) {
        return new LocalEncryptedUriFetcher(context, model);
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
        // UriLoader accepts only file, content and android.resource URIs, so other schemes never
        // reach this factory.
        return new UriLoader<>(this);
    }

    @Override
    public void teardown() {
    }
}
