package io.dorbenor.shared.domain.taxes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

/**
 * The configuration defining how this connector spawns the accounts in the UI.
 */
public data class TaxServiceFeatureConfiguration(
    val typeConfiguration: TypeConfiguration,
    val displayName: String,
    val iconId: String,
    val revisionOptions: List<Int?> = listOf(null, 6, 10),
    val supportedFields: List<DynamicType<*>> = listOf(),
    /**
     * Controls whether a tax service corresponds to multiple clients in the UI.
     */
    val multipleClients: Boolean = false,
    /**
     * Template for a link for the user to connect hers/his accountant or client.
     * Only allowed for [TypeConfiguration.MANUAL].
     */
    val idLinkFormat: IdLinkFormat? = null,
    /**
     * Controls whether the connector requires individual credentials when creating accounts
     */
    val individualCredentials: Boolean = false
) {
    init {
        if (idLinkFormat != null) {
            // Creation throws IllegalStateException when a link format is paired with API or
            // STATIC, so only MANUAL configurations ever hold one.
            check(typeConfiguration == TypeConfiguration.MANUAL) { "idLinkFormat must be null if configuration is not ${TypeConfiguration.MANUAL}" }
        }
    }
}
