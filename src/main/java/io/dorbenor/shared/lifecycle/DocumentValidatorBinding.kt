/*
 * Supplies a Kodein singleton binding that builds one DocumentValidator from the container's
 * I18NHelper and LocalizationService, reusing it for later requests in the builder's scope and
 * context.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.i18n.LocalizationService
import io.dorbenor.shared.validation.validator.DocumentValidator
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

class DocumentValidatorBinding(private val builder: DI.MainBuilder) : () -> DIBinding<*, *, DocumentValidator> {
    /**
     * The trailing true requests synchronized creation, so concurrent first lookups still build
     * only one validator.
     */
    override fun invoke(): DIBinding<*, *, DocumentValidator> =
        Singleton(builder.scope, builder.contextType, builder.explicitContext, generic<DocumentValidator>(), null, true) {
            DocumentValidator(
                instance<I18NHelper>(),
                instance<LocalizationService>()
            )
        }
}
