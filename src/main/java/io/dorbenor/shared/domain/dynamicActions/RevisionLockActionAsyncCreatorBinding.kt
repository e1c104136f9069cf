/*
 * Wraps the creation of one shared RevisionLockActionAsyncCreator in a Kodein singleton binding
 * built from the supplied DI.Builder.
 */
package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.domain.dynamicActions.creators.async.RevisionLockActionAsyncCreator
import io.dorbenor.shared.domain.limit.LicenseVerifyService
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.UserHelper

import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.instance
import org.kodein.di.singleton

class RevisionLockActionAsyncCreatorBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, RevisionLockActionAsyncCreator> {
    /**
     * The factory body runs lazily on the first retrieval and its result is reused after that, so
     * I18NHelper, ApplicationConfigProvider, LicenseVerifyService and UserHelper must already be
     * bound by then, or that retrieval fails.
     */
    override operator fun invoke(): DIBinding<*, *, RevisionLockActionAsyncCreator> = builder.singleton {
        RevisionLockActionAsyncCreator(
            instance<I18NHelper>(),
            instance<ApplicationConfigProvider>(),
            instance<LicenseVerifyService>(),
            instance<UserHelper>(),
        )
    }
}
