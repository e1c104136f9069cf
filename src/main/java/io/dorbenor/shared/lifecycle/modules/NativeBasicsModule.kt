/*
 * Bundles platform-provided implementations of shared interfaces into one constructor-built
 * holder, so native code can pass them to shared code as a single object. It has no behavior, and
 * each property is read-only.
 */
package io.dorbenor.shared.lifecycle.modules

import io.dorbenor.shared.domain.interfaces.ClientAuthInfoProvider
import io.dorbenor.shared.domain.interfaces.ExecutionModeProvider
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.domain.notification.PushNotificationBridge
import io.dorbenor.shared.domain.setting.SettingStorageProvider
import io.dorbenor.shared.i18n.I18NBackend
import io.dorbenor.shared.i18n.UserLanguageProvider
import io.dorbenor.tracking.MixpanelBridge

/**
 * Every parameter is required and typed non-null, so building the holder needs all eight objects
 * at once.
 */
class NativeBasicsModule(
    val loggedInUserProvider: LoggedInUserProvider,
    val clientAuthInfoProvider: ClientAuthInfoProvider,
    val pushNotificationBridge: PushNotificationBridge,
    val userLanguageProvider: UserLanguageProvider,
    val executionModeProvider: ExecutionModeProvider,
    val settingStorageProvider: SettingStorageProvider,
    val mixpanelBridge: MixpanelBridge,
    val i18NBackend: I18NBackend,
)
