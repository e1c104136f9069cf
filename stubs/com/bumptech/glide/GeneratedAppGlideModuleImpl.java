// What Glide's annotation processor (com.github.bumptech.glide:compiler, not in this build) generates for the
// app's @GlideModule: the class that Glide looks up by this name when it starts, handing the app module's options
// and components on.
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorbenor.android.repository.network.glide.DorbenorGlideModule;

import java.util.Collections;
import java.util.Set;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final DorbenorGlideModule appGlideModule = new DorbenorGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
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
        return Collections.emptySet();
    }
}
