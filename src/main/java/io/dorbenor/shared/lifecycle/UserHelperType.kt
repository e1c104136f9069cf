/*
 * Captures UserHelper as a Kodein type token by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.utils.UserHelper

import org.kodein.type.TypeReference

class UserHelperType : TypeReference<UserHelper>()
