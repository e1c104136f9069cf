/*
 * Captures PaymentUtil as a runtime type token for Kodein lookups by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.payment.PaymentUtil

import org.kodein.type.TypeReference

class PaymentUtilType : TypeReference<PaymentUtil>()
