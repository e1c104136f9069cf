/*
 * Gives LogoImageView the large rectangle layout: setViewBinding inflates
 * LayoutLogoRectLargeBinding attached to this view and stores it in binding.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.dorbenor.android.simpleimport.databinding.LayoutLogoRectLargeBinding

/**
 * A [LogoImageView] in the large rectangle layout.
 */
class LargeLogoImageView(context: Context, attrs: AttributeSet) : LogoImageView(context, attrs) {

    override fun setViewBinding(context: Context) {
        binding = LayoutLogoRectLargeBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
