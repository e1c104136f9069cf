package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.FetchDocTaxCategoryUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Builds the use case on the app's category rule evaluator and the repositories of the container.
 */
internal object FetchDocTaxCategoryFactory : (NoArgBindingDI<Any>) -> FetchDocTaxCategoryUseCase {
    override fun invoke(di: NoArgBindingDI<Any>): FetchDocTaxCategoryUseCase =
        FetchDocTaxCategoryUseCase(AppInstance.instance.instanceMaker.categoryRuleEvaluator, di.instance(), di.instance())
}
