package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

/**
 * Client devices with the OAuth client IDs they use.
 */
@Serializable
enum class Device(val oAuthClients: Set<String>) {
    android("com.dorbenor.core.android"),
    iphone("com.dorbenor.core.iPhone", "com.dorbenor.core.iPad"),
    wp7,
    cws,
    w8_metro,
    ext_app,
    email,
    dropbox;

    /**
     * Lets constants list client IDs as varargs. Constants without arguments get an empty set.
     */
    constructor(vararg oAuthClients: String) : this(setOf(*oAuthClients))
}
