/*
 * Gives LogoImageView the small rectangle layout, inflating LayoutLogoRectSmallBinding attached to
 * this view into binding.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.dorbenor.android.simpleimport.databinding.LayoutLogoRectSmallBinding

/**
 * A LogoImageView in the small rectangular logo layout.
 */
class SmallLogoImageView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LogoImageView(context, attrs, defStyleAttr) {

    /**
     * The two-argument form passes a default style of 0.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    override fun setViewBinding(context: Context) {
        binding = LayoutLogoRectSmallBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
