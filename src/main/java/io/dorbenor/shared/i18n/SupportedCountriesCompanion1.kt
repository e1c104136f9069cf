/*
 * A zero-argument function object that returns the SupportedCountries serializer only when it is
 * invoked.
 */
package io.dorbenor.shared.i18n

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.KSerializer

object SupportedCountriesCompanion1 : Lambda<KSerializer<SupportedCountries>>(
    0
), Function0<KSerializer<SupportedCountries>> {
    override fun invoke(): KSerializer<SupportedCountries> =
        SupportedCountries.serializer()
}
