package com.dorbenor.android.repository.network.glide

import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.dorbenor.android.DorbenorApplication
import io.noties.markwon.image.ImageItem
import io.noties.markwon.image.SchemeHandler

/**
 * Loads the web images of markdown text through Glide, scaled down to fit the given bounds.
 * Markwon calls it off the main thread.
 */
class GlideSchemeHandler(private val maxWidth: Int, private val maxHeight: Int) : SchemeHandler() {

    override fun handle(raw: String, uri: Uri): ImageItem =
        ImageItem.withResult(
            Glide.with(DorbenorApplication.appContext)
                .load(raw)
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                .submit(maxWidth, maxHeight)
                .get()
        )

    override fun supportedSchemes(): Collection<String> = listOf("http", "https")
}
