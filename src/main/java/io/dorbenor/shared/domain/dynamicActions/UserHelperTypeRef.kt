/*
 * Provides a Kodein TypeReference token that names UserHelper as a type key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.utils.UserHelper

import org.kodein.type.TypeReference

class UserHelperTypeRef : TypeReference<UserHelper>()
