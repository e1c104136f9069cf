/*
 * Supplies a Kodein singleton binding that wraps the native basics module's push notification
 * bridge in a PushNotificationService.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.notification.PushNotificationService
import io.dorbenor.shared.lifecycle.modules.NativeBasicsModule
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

class PushNotificationBindingProvider(
     private val builder: DI.MainBuilder,
     private val module: NativeBasicsModule
) : () -> DIBinding<*, *, PushNotificationService> {

    override fun invoke(): DIBinding<*, *, PushNotificationService> =
        builder.singleton {
            // Unlike the other binding providers here, this builds a new service, but only once,
            // on first retrieval, and every later lookup gets the same wrapper.
            PushNotificationService(module.pushNotificationBridge)
        }
}
