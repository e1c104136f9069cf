package io.dorbenor.shared.domain.taxes

/**
 * Only MANUAL may carry an idLinkFormat, which TaxServiceFeatureConfiguration checks on creation.
 */
enum class TypeConfiguration {
    /**
     * REQUIRE_USER_AUTHORISATION
     */
    API,

    /**
     * Require manual creation and linking by the user via a setup link
     */
    MANUAL,

    /**
     * Do not spawn an account or require user interaction during the connection setup.
     */
    STATIC
}
