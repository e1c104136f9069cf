/*
 * Holds an application config provider and declares no behaviour of its own.
 */
package io.dorbenor.shared.domain.taxes

import io.dorbenor.shared.configuration.ApplicationConfigProvider

public class TaxServiceUtil(
    private val configProvider: ApplicationConfigProvider,
)
