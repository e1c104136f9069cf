/*
 * Function modes a FunctionModeProvider can report; FunctionOverrideProvider maps only three of
 * them to an override set.
 */
package io.dorbenor.shared.configuration.functions

import kotlinx.serialization.Serializable

@Serializable
enum class FunctionMode {
    DEFAULT,
    AGENDA_PERSONAL,
    AGENDA_BELEG,
    VGH,
    VGH_OESA,
    VGH_OEVB,
    VGH_OEVO,
    DEVK,
    SPARKASSEN_VERSICHERUNG,
    SAM,
    JAMES,
    JAMES_EMBEDDED,
    THINKOWL,
}
