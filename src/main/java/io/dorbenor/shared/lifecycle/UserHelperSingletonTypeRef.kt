/*
 * Captures UserHelper as a generic supertype for the created type of its singleton binding.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.utils.UserHelper
import org.kodein.type.TypeReference

class UserHelperSingletonTypeRef : TypeReference <UserHelper>()
