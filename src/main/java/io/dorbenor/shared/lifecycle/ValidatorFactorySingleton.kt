/*
 * Supplies a Kodein binding that creates one shared ValidatorFactory on first request, resolving
 * its four collaborators from the same container.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.i18n.LocalizationService
import io.dorbenor.shared.logic.execution.LogicService
import io.dorbenor.shared.validation.validator.ValidatorFactory

import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

/**
 * Validator Factory provider
 */
class ValidatorFactorySingleton(private val builder: DI.MainBuilder) : () -> DIBinding<*, *, ValidatorFactory> {
    /**
     * Returns a new binding on each call, tied to the builder's scope and context.
     */
    override fun invoke(): DIBinding<*, *, ValidatorFactory> {
        // Creation is synchronized and happens once; LogicService, ApiCallHelper, I18NHelper and
        // LocalizationService must already be bound, or resolution fails at that first request.
        return Singleton(builder.scope, builder.contextType, builder.explicitContext, generic<ValidatorFactory>(), null, true,
            creator = {
                ValidatorFactory(
                    this.instance<LogicService>(),
                    this.instance<ApiCallHelper>(),
                    this.instance<I18NHelper>(),
                    this.instance<LocalizationService>()
                )
            }
        )
    }
}
