/*
 * Holds the storage, user, function and external API services that a variable controller depends
 * on, and builds a FullVariableController from them on demand.
 */
package io.dorbenor.shared.logic.variableController

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.http.thinkOwl.ThinkOwlApi
import io.dorbenor.shared.logic.execution.functions.FunctionProvider
import io.dorbenor.shared.storage.StorageService

class VariableControllerProvider(
    val functionProvider: FunctionProvider,
    val loggedInUserProvider: LoggedInUserProvider,
    val companyStorage: StorageService<CompanyApiDTO>,
    val contactStorage: StorageService<ContactApiDTO>,
    val documentStorage: StorageService<DocumentApiDTO>,
    val thinkOwlApi: ThinkOwlApi,
) {

    /**
     * Each call builds a new controller that shares the same service instances. The provider keeps
     * no controller and no loaded values, so state loaded by one controller is not visible to the
     * next.
     */
    fun create(): VariableController = FullVariableController(
        functionProvider,
        loggedInUserProvider,
        companyStorage,
        contactStorage,
        documentStorage,
        thinkOwlApi,
    )

}
