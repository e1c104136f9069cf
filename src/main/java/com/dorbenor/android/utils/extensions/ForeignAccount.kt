/*
 * Maps each TaxService to its logo drawable; a TaxAccount uses its service's logo. The
 * getLogoResId functions expose the same values to Java as logoResIdOf.
 */
package com.dorbenor.android.utils.extensions

import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.account.TaxAccount
import io.dorbenor.shared.domain.taxes.TaxService

val TaxAccount.logoResId
    get() = taxService.logoResId

val TaxService.logoResId: Int
    get() = when (this) {
        TaxService.DATEV -> R.drawable.logo_datev
        TaxService.LEXOFFICE -> R.drawable.logo_lexoffice
        TaxService.AGENDA -> R.drawable.logo_agenda
        TaxService.SEVDESK -> R.drawable.logo_sevdesk
        // -1 is returned, not a resource id. Because the when covers every constant, a new
        // TaxService value does not compile until it has a branch.
        TaxService.TEST_SERVICE -> -1
    }

@JvmName("logoResIdOf") fun TaxAccount.getLogoResId() = logoResId

@JvmName("logoResIdOf") fun TaxService.getLogoResId() = logoResId
