/*
 * Reads the AMOUNT dynamic property of a document, giving null when it is absent.
 */
package io.dorbenor.shared.utils.extensions

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.shared.domain.dtos.DocumentApiDTO

val DocumentApiDTO.amountValue: Double?
    get() {
        val amount = attributes[DocumentAttributes.TypeSpecificDynamicProperties.AMOUNT]
        return amount?.value
    }
