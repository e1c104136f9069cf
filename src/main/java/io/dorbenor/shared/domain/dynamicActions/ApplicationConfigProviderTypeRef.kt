/*
 * CompanyServicesActionAsyncCreatorFactory reads its superType to resolve the
 * ApplicationConfigProvider instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import org.kodein.type.TypeReference

class ApplicationConfigProviderTypeRef : TypeReference<ApplicationConfigProvider>()
