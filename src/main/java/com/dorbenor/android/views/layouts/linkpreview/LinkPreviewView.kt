/*
 * Inflates link_preview into a horizontal row. setLinkPreview then picks the icon from the link
 * type and shows the url as text.
 */
package com.dorbenor.android.views.layouts.linkpreview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.enums.LinkType
import com.dorbenor.shared.clients.data.model.misc.LinkPreview

/**
 * The preview of a link under a chat message: an icon for the kind of content and the address.
 */
class LinkPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val icon: ImageView
    private val urlText: TextView

    init {
        orientation = HORIZONTAL
        // Inflating with attachToRoot adds the layout's children to this view. The findViewById
        // calls below depend on that, so they must come after it.
        LayoutInflater.from(context).inflate(R.layout.link_preview, this, true)
        icon = findViewById(R.id.link_preview_icon)
        urlText = findViewById(R.id.link_preview_url)
    }

    fun setLinkPreview(linkPreview: LinkPreview) {
        // Only IMAGE_FILE gets the image icon; every other link type gets ic_code_link.
        icon.setImageResource(
            if (linkPreview.linkType == LinkType.IMAGE_FILE) R.drawable.ic_image_icon else R.drawable.ic_code_link
        )
        urlText.text = linkPreview.url
    }
}
