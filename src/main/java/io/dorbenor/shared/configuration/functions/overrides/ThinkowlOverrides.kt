/*
 * Sets only the web app base URL for each runtime environment. LIVE, KUBERNETES and
 * RELEASE_CANDIDATE get the production portal, while TEST, STAGING and LOCAL get the staging one.
 * No defaults are added, so any other option, or any environment without an entry here, gets no
 * override from this set.
 */
package io.dorbenor.shared.configuration.functions.overrides

import io.dorbenor.shared.configuration.ConfigOptions
import io.dorbenor.shared.enums.RuntimeEnvironment

class ThinkowlOverrides : FunctionConfiguration() {
    init {
        // Each entry goes to the environment layer, which get consults before the empty default
        // layer.
        add(
            RuntimeEnvironment.LIVE,
            ConfigOptions.override(ConfigOptions.WEBAPP_BASE_URL, "https://portal.example")
        )
        add(
            RuntimeEnvironment.KUBERNETES,
            ConfigOptions.override(ConfigOptions.WEBAPP_BASE_URL, "https://portal.example")
        )
        add(
            RuntimeEnvironment.RELEASE_CANDIDATE,
            ConfigOptions.override(ConfigOptions.WEBAPP_BASE_URL, "https://portal.example")
        )
        add(
            RuntimeEnvironment.TEST,
            ConfigOptions.override(ConfigOptions.WEBAPP_BASE_URL, "https://portal-staging.example")
        )
        add(
            RuntimeEnvironment.STAGING,
            ConfigOptions.override(ConfigOptions.WEBAPP_BASE_URL, "https://portal-staging.example")
        )
        add(
            RuntimeEnvironment.LOCAL,
            ConfigOptions.override(ConfigOptions.WEBAPP_BASE_URL, "https://portal-staging.example")
        )
    }

    companion object
}
