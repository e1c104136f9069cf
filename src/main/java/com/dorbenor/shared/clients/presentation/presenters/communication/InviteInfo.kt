/*
 * Immutable display data for an invite screen: texts, TAN and terms flags, and a header-logo pair
 * holding a colored-style flag and an optional image.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

data class InviteInfo(
    val title: String,
    val desc: String,
    val tanDesc: String?,
    val tosDesc: String?,
    val tosLabel: Pair<String, String>?,
    val submitText: String,
    val tanAllowed: Boolean,
    val tosAllowed: Boolean,
    val headerLogo: Pair<Boolean, String?> // isColoredLogo to LogoUrlOf Image
)
