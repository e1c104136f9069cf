/*
 * Creates ThinkOwlService from the call helper's thinkOwlApi, resolving the helper untagged but
 * passing on only that one property.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.thinkowl.ThinkOwlService
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.generic

object ThinkOwlServiceFactory: (NoArgBindingDI<*>) -> ThinkOwlService {
    override fun invoke(di: NoArgBindingDI<*>): ThinkOwlService = ThinkOwlService(di.directDI.Instance(generic<ApiCallHelper>(), null).thinkOwlApi)
}
