/*
 * Turns a company id into initials from its stored company record; an unknown id or missing name
 * gives an empty string.
 */
package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.data.storage.KRealmObjectStorage

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.ui.CompanyLogo

val CompanyLogo.initials get() = companyId.getCompanyInitials()

fun String.getCompanyInitials() = (KRealmObjectStorage(CompanyApiDTO::class).get(this) as? CompanyApiDTO)?.companyName?.getInitialLetters() ?: ""
