/*
 * Named multi-edit errors that fromName maps back to their shared instances, returning
 * DefaultMultiProcessError.UNKNOWN for any name not in taxErrors.
 */
package io.dorbenor.shared.process

public class MultiEditError(name: String) : MultiProcessError(name) {
    public companion object {

        public val LOCKED_BY_REVISION_INFORMATION: MultiEditError = MultiEditError("LOCKED_BY_REVISION_INFORMATION")

        private val taxErrors = setOf (
            LOCKED_BY_REVISION_INFORMATION,
        ).associateBy {
            it.name
        }

        public fun fromName(name: String): MultiProcessError =
            taxErrors[name] ?: DefaultMultiProcessError.UNKNOWN

    }
}
