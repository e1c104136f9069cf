/*
 * Registers TaxAccountExportActionCreator as a Kodein singleton. Its four dependencies are
 * resolved from the container when it is first requested and passed to the constructor.
 */
package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.domain.dynamicActions.creators.async.TaxAccountExportActionCreator
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.domain.limit.LicenseVerifyService
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.UserHelper
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

fun DI.Builder.bindTaxAccountExportActionCreator() {
    bind<TaxAccountExportActionCreator> {
        singleton {
            // The declared type picks the binding: Kodein keeps generic type arguments, so only a
            // StorageService bound for ForeignAccountDTO matches here.
            val storageService: StorageService<ForeignAccountDTO> = instance()
            val config: ApplicationConfigProvider = instance()
            val userHelper: UserHelper = instance()
            val licenseVerifyService: LicenseVerifyService = instance()
            TaxAccountExportActionCreator(storageService, config, userHelper, licenseVerifyService)
        }
    }
}
