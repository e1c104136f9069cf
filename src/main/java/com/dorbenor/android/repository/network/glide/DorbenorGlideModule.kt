package com.dorbenor.android.repository.network.glide

import android.content.Context
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream

/**
 * The app's Glide module (the generated GlideApp API lives in its package). Thumbnails are stored
 * encrypted, so local Uris are read through EncryptedStreamFactory before Glide's own loaders.
 */
@GlideModule
class DorbenorGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.prepend(Uri::class.java, InputStream::class.java, EncryptedStreamFactory(context))
    }
}
