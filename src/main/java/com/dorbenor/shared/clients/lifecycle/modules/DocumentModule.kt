/*
 * Declares a Kodein module that supplies one UploadHelper, built from use cases held in
 * DIContainer and from services reached through AppInstance.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.helpers.UploadHelper
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

val documentModule = DI.Module("DocumentModule") {

    // A Kodein singleton runs this block once, on the first request for UploadHelper, and later
    // requests get that same instance. So DIContainer and AppInstance must be ready by that
    // request, not when the module is declared.
    bind<UploadHelper>() with singleton {
        // Each dependency is read once here. Later reassigning one of these DIContainer or
        // AppInstance values does not reach the helper already built.
        UploadHelper(
            userCanUploadDocumentUseCase = DIContainer.uploadDocVerificationUseCase,
            getPagesForDocumentUseCase = DIContainer.getPagesForDocumentUseCase,
            getPendingDocumentsUseCase = DIContainer.getPendingDocumentUseCase,
            fetchDocByIdUseCase = DIContainer.fetchDocByIdUseCase,
            syncDocumentUseCase = DIContainer.syncDocumentUseCase,
            getMaxFileSizeAllowedUseCase = DIContainer.getMaxFileSizeAllowedUseCase,
            setUploadErrorUseCase = DIContainer.setUploadErrorUseCase,
            uploadDocumentUseCase = DIContainer.uploadDocumentUseCase,
            shareDocumentsUseCase = DIContainer.shareDocumentsUseCase,
            consumeDocumentUseCase = DIContainer.consumeDocumentUseCase,
            loggedInUserProvider = AppInstance.loggedInUserProvider,
            settingService = AppInstance.instance.instanceMaker.settingService,
            networkStatusProvider = AppInstance.instance.instanceMaker.networkStatusProvider
        )
    }

}
