/*
 * Declares a Kodein DI module that binds the tracking objects as singletons. Each one is built on
 * first retrieval from instances the container resolves, so every consumer shares one helper, one
 * service and one single-user wrapper.
 */
package io.dorbenor.shared.lifecycle.modules

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.domain.setting.SettingService
import io.dorbenor.tracking.MixpanelBridge
import io.dorbenor.tracking.MixpanelDoNotTrackHelper
import io.dorbenor.tracking.MixpanelService
import io.dorbenor.tracking.SingleUserMixpanelService
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val mixpanelModule = DI.Module("MixpanelModule") {
    bind { singleton { MixpanelDoNotTrackHelper(instance<SettingService>()) } }
    bind {
        singleton {
            // The helper passed here is the singleton bound above. The config provider and bridge
            // must be bound in whatever container imports this module, or retrieval fails.
            MixpanelService(
                instance<ApplicationConfigProvider>(),
                instance<MixpanelDoNotTrackHelper>(),
                instance<MixpanelBridge>(),
            )
        }
    }
    bind { singleton { SingleUserMixpanelService(instance<LoggedInUserProvider>(), instance<MixpanelService>()) } }
}
