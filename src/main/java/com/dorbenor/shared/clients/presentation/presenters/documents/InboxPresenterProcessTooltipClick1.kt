package com.dorbenor.shared.clients.presentation.presenters.documents

import io.dorbenor.shared.domain.setting.SettingKeyInterface
import io.dorbenor.shared.domain.setting.constants.BrandingSetting
import io.dorbenor.shared.domain.setting.constants.DefaultTourSettings
import io.dorbenor.shared.domain.setting.constants.MobileSettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles a tapped tooltip keyed by its setting. Settings not listed do nothing here, but every
 * path still ends by loading the next tooltip.
 */
suspend fun InboxPresenter.handleTooltipClick(currentSetting: SettingKeyInterface<*>) {
    when (currentSetting) {
        DefaultTourSettings.WELCOME_TOUR_TAGS_VIEWED -> {
            withContext(Dispatchers.Main) {
                processTooltipClickShowTagTour()
            }
        }

        DefaultTourSettings.WELCOME_PROVIDE_ADDRESS_VIEWED -> {
            withContext(Dispatchers.Main) {
                processTooltipClickShowAddressTour()
            }
        }

        MobileSettings.MOBILE_SUGGEST_USE_WEBAPP -> {
            withContext(Dispatchers.Main) {
                processTooltipClickShowWebAppTour()
            }
        }

        BrandingSetting.SUGGEST_TO_REDEEM_POINTS_VIEWED -> {
            // With no redeem deeplink nothing is shown, yet the next tooltip is still fetched.
            viewModel.getDeeplinkForRedeem()?.let {
                withContext(Dispatchers.Main) {
                    processTooltipClickHandleRedeemLink(link = it)
                }
            }
        }

        MobileSettings.MOBILE_SUGGEST_USE_PINCODE -> {
            // Marked true before the UI call, on the caller's dispatcher.
            settingService.set(MobileSettings.MOBILE_SUGGEST_USE_PINCODE, true)
            withContext(Dispatchers.Main) {
                processTooltipClickShowPinCodeView()
            }
        }
    }
    // get next tooltip
    getNextToolTip()
}
