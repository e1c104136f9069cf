/*
 * Shows the initial sync screen, choosing a co-branded or plain layout and, when a branding
 * configuration exists, applying company colors and the company logo. initViewBinding picks the
 * layout from BrandingManager.isBrandingApplicable, and onCreate calls handleBranding after the
 * parent's setup, which either applies the colors and logo or just tints the logo white. The
 * companion builds launch intents, optionally carrying a migration flag and an authentication
 * bundle.
 */
package com.dorbenor.android.views.sync

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityInitialSyncBinding
import com.dorbenor.android.simpleimport.databinding.ActivityInitialSyncCoBrandedBinding
import com.dorbenor.android.utils.BrandingManager
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.Constants
import com.dorbenor.android.utils.PictureUtils
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.loadWithoutToken
import com.dorbenor.android.utils.extensions.setBackgroundColor
import com.dorbenor.android.utils.extensions.setDecorColor
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.dtos.ConfiguredCompanyDTO

class DorbenorSyncActivity : InitialSyncActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleBranding()
    }

    override fun initViewBinding() {
        val binding = if (BrandingManager.isBrandingApplicable()) {
            ActivityInitialSyncCoBrandedBinding.inflate(
                layoutInflater
            )
        } else {
            ActivityInitialSyncBinding.inflate(
                layoutInflater
            )
        }
        this.binding = binding
    }

    fun showExternalBranding(configuredCompanyDTO: ConfiguredCompanyDTO) {
        // Text color comes from the logo text color when set, otherwise the app's primary color;
        // it is used for the three texts and as the progress bar's main color.
        val textColor = configuredCompanyDTO.brandingColors?.logoTextColorCode?.let {
            ColorUtil.parseColor(it, false)
        } ?: kotlin.run {
            ResourceHelper.getColor(R.color.colorPrimary)
        }

        // The secondary progress color is derived from the logo background via the shared
        // getBackgroundTextColor, so it contrasts with that background; without branding colors or
        // a background code it falls back to white.
        val progressSecondaryColor = configuredCompanyDTO.brandingColors?.let {
            it.logoBackgroundColorCode?.let { logoBackgroundColor ->
                ColorUtil.parseColor(
                    io.dorbenor.shared.utils.ColorUtil.getBackgroundTextColor(logoBackgroundColor),
                    false
                )
            }
        } ?: kotlin.run {
            Color.WHITE
        }
        txtProgress?.setTextColor(textColor)
        txtCategoryInProcess?.setTextColor(textColor)
        txtPreparingAccount?.setTextColor(textColor)
        progressBar?.setDecorColor(textColor, progressSecondaryColor)
        val backgroundColor = configuredCompanyDTO.brandingColors?.logoBackgroundColorCode
        // The raw color code string goes straight to the extension; without a background code the
        // container keeps its layout color.
        if (backgroundColor != null) mainContainer?.setBackgroundColor(backgroundColor)

        // The logo URL carries the company version as a query parameter, and a per-company cache
        // file is passed along; load failures are only logged.
        val cachedLogoFile = PictureUtils.getCacheMediaFileForCompany(configuredCompanyDTO.id)
        logo?.loadWithoutToken(
            "${Constants.BASE_URL}companies/external/${configuredCompanyDTO.id}/logo?version=${configuredCompanyDTO.version}",
            false,
            cachedLogoFile,
            success = {
                null
            },
            failure = {
                it?.log()
                null
            }
        )
    }

    fun handleBranding() {
        BrandingManager.brandingConfig?.let {
            showExternalBranding(it)
        } ?: kotlin.run {
            logo?.applyTint(Color.WHITE)
        }
    }

    companion object {
        fun getIntent(
            context: Context
        ): Intent {
            return Intent(
                context,
                DorbenorSyncActivity::class.java
            )
        }

        /**
         * The authentication bundle is added under AUTH_BUNDLE only when non-null, so the receiver
         * must handle its absence.
         */
        fun getIntent(
            context: Context,
            isFromMigration: Boolean,
            authenticationBundle: Bundle?
        ): Intent {
            return getIntent(context).apply {
                putExtra("ARG_SYNC_IS_FROM_MIGRATION", isFromMigration)
                authenticationBundle?.let {
                    putExtra(
                        "AUTH_BUNDLE", it
                    )
                }
            }
        }
    }
}
