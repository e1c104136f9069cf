/*
 * Registers a Kodein singleton for FetchDocTaxCategoryUseCase, built on first request from the app
 * instance's rule evaluator plus two container lookups.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.FetchDocTaxCategoryUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

fun DI.Builder.bindFetchDocTaxCategoryUseCase() {
    bind<FetchDocTaxCategoryUseCase> {
        // The untyped instance() calls infer their types from the constructor parameters, so
        // changing those parameters changes which bindings are fetched.
        singleton {
            // Rule evaluator is taken from the app instance before the repositories are resolved
            FetchDocTaxCategoryUseCase(
                    AppInstance.instance.instanceMaker.categoryRuleEvaluator,
                    instance(),
                    instance(),
            )
        }
    }
}
