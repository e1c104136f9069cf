/*
 * Bundles a license provider and a function mode provider so both are injected together.
 */
package io.dorbenor.shared.lifecycle.modules

import io.dorbenor.shared.configuration.functions.FunctionModeProvider
import io.dorbenor.shared.domain.limit.LicenseProvider

class NativeDriverModule(
    val licenseProvider: LicenseProvider,
    val functionModeProvider: FunctionModeProvider
)
