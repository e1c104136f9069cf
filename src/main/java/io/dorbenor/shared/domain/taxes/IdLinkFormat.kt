package io.dorbenor.shared.domain.taxes

import io.dorbenor.shared.enums.RuntimeEnvironment

/**
 * Format of an url to link to a specific tax clients website
 */
class IdLinkFormat constructor(val idLinkFormat: String, val overrides : Map<RuntimeEnvironment, String>) {
    /**
     * With duplicate environments among the pairs, mapOf keeps the last value given.
     */
    constructor(idLinkFormat: String, vararg overrides : Pair<RuntimeEnvironment, String>) : this(idLinkFormat, mapOf(*overrides))
    companion object
}
