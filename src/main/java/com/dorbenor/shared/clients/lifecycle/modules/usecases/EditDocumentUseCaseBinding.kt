/*
 * Registers a Kodein singleton for EditDocumentUseCase, built on first request from four
 * repositories in the container and a language provider from the app instance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.data.repository.document.TagRepository
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

fun DI.Builder.bindEditDocumentUseCase() {
    bind<EditDocumentUseCase> {
        singleton {
            // Declared types tell instance() which bindings to fetch, and each must be bound in
            // the same container.
            val documentRepository: DocumentRepository = instance()
            val companyRepository: CompanyRepository = instance()
            val contactRepository: ContactRepository = instance()
            val tagRepository: TagRepository = instance()
            // This is read inside the singleton block, so the app instance must be set up by the
            // first request, not when bindings are declared.
            val languageProvider = AppInstance.instance.instanceMaker.userLanguageProvider
            EditDocumentUseCase(
                    documentRepository,
                    companyRepository,
                    contactRepository,
                    tagRepository,
                    languageProvider,
            )
        }
    }
}
