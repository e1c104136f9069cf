/*
 * Gives LogoImageView the medium rectangle layout: setViewBinding inflates
 * LayoutLogoRectMediumBinding attached to this view and stores it in binding.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.dorbenor.android.simpleimport.databinding.LayoutLogoRectMediumBinding

/**
 * A [LogoImageView] in the medium rectangle layout.
 */
class MediumLogoImageView(context: Context, attrs: AttributeSet) : LogoImageView(context, attrs) {

    override fun setViewBinding(context: Context) {
        binding = LayoutLogoRectMediumBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
