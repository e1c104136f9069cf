/*
 * Captures UserHelper as a generic supertype for type-token lookups of UserHelper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.utils.UserHelper
import org.kodein.type.TypeReference

class UserHelperInstanceTypeRef : TypeReference <UserHelper>()
