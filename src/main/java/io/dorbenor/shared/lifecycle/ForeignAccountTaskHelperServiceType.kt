/*
 * Subclassing TypeReference records ForeignAccountTaskHelperService as a runtime type token for
 * its Kodein binding key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.utils.ForeignAccountTaskHelperService

import org.kodein.type.TypeReference

class ForeignAccountTaskHelperServiceType : TypeReference<ForeignAccountTaskHelperService>()
