/*
 * Captures LoggedInUserProvider's full type for the lookup UserHelperFactory makes when building
 * UserHelper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import org.kodein.type.TypeReference

class LoggedInUserProviderInstanceTypeRef : TypeReference <LoggedInUserProvider>()
