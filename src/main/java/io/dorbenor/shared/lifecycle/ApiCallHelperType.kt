/*
 * Subclassing TypeReference records ApiCallHelper as a type token usable as a Kodein key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.http.ApiCallHelper

import org.kodein.type.TypeReference

class ApiCallHelperType : TypeReference<ApiCallHelper>()
