/*
 * Global shortcuts that answer feature questions through AppInstance: license checks go to its
 * license verification service and config options to its app config provider, so AppInstance must
 * be ready before any call.
 */
package com.dorbenor.shared.clients.provider

import com.dorbenor.shared.clients.lifecycle.AppInstance

import io.dorbenor.shared.configuration.ConfigOption
import io.dorbenor.shared.domain.limit.BooleanLicense
import io.dorbenor.shared.domain.limit.FeatureKey

object FeatureProvider {

    fun hasLicense(featureKey: FeatureKey<BooleanLicense>) = AppInstance.licenseVerifyService.isAllowed(featureKey)

    fun isFeatureAvailable(option: ConfigOption<Boolean>) = AppInstance.appConfigProvider.getOption(option)

    fun getFeatureOption(option: ConfigOption<String>) =  AppInstance.appConfigProvider.getOption(option)
}
