/*
 * Gives RecyclerView overscroll glows the brand color at reduced opacity instead of the platform
 * default.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.widget.EdgeEffect

import androidx.recyclerview.widget.RecyclerView

class CustomEdgeEffectFactory(
    private val brandColor: Int
) : RecyclerView.EdgeEffectFactory() {

    public override fun createEdgeEffect(
        view: RecyclerView,
        direction: Int
    ): EdgeEffect = getNewEdgeEffect(view.context)

    fun getNewEdgeEffect(context: Context): EdgeEffect {
        // recolor the default edge effect color
        return EdgeEffect(context).apply {
            // Keeps brandColor's RGB and forces alpha to 0x33 (51 of 255, about 20%); for example,
            // 0xFF1E88E5 becomes 0x331E88E5.
            color = brandColor and 0x00FFFFFF or 0x33000000
        }
    }
}
