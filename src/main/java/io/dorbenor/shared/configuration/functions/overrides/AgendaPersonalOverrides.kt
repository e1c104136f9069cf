/*
 * Agenda override set that also makes the AGENDA_PERSONAL login option the preferred signup
 * option.
 */
package io.dorbenor.shared.configuration.functions.overrides

import io.dorbenor.shared.configuration.ConfigOptions
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.login.LoginOption

class AgendaPersonalOverrides : AgendaBaseOverrides() {
    init {
        add(ConfigOptions.override(FunctionOptions.Signup.PREFERRED_SIGNUP_OPTION, LoginOption.AGENDA_PERSONAL.id))
    }
}
