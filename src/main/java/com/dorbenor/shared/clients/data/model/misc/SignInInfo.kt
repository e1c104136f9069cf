/*
 * Groups a device's identity, a token and extra string parameters, where only deviceName may be
 * null.
 */
package com.dorbenor.shared.clients.data.model.misc

data class SignInInfo(val deviceId: String,
                      val deviceName: String?,
                      val token: String,
                      val additionalParam: Map<String, String>)
