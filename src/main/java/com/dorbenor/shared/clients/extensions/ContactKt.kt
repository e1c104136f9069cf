/*
 * Extension functions that turn a Contact's address fields into display strings, plus two yes/no
 * checks on the contact. Each builder appends only the parts that are present. The variants differ
 * in separators, in whether the company name or contact details are added, and in a country line.
 * That country line is read through the global AppInstance.
 */
package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.lifecycle.AppInstance
import io.dorbenor.shared.domain.dtos.ContactStatus

/**
 * Zip code is not required here.
 */
fun Contact.hasFullAddress() = !companyName.isNullOrBlank() && !street.isNullOrBlank() && !city.isNullOrBlank()

/**
 * Example: street "Main 1", zip "1000", city "Town" gives "Main 1, 1000 Town"; with no street the
 * result begins with ", ".
 */
fun Contact.getAddress(): String {
    val addressBuilder = StringBuilder()
    if (!street.isNullOrBlank()) {
        addressBuilder.append(street)
    }
    if (!zipCode.isNullOrBlank()) {
        addressBuilder.append(", $zipCode")
    }
    if (!city.isNullOrBlank()) {
        addressBuilder.append(" $city")
    }

    return addressBuilder.toString()
}

fun Contact.getFullAddress(): String = StringBuilder().apply{
    // This is only a null check, so a blank company name still adds an empty first line.
    if (companyName != null) {
        append("$companyName\n")
    }
    if (!street.isNullOrBlank()) {
        append("$street\n")
    }
    if (!zipCode.isNullOrBlank()) {
        append("$zipCode ")
    }
    if (!city.isNullOrBlank()) {
        append("$city")
    }
}.toString()

/**
 * When companyName is null the postfix is dropped too.
 */
fun Contact.getFullAddress(companyNamePostFix: String): String = StringBuilder().apply{
    if (companyName != null) {
        append("$companyName $companyNamePostFix\n")
    }
    if (!street.isNullOrBlank()) {
        append("$street\n")
    }
    if (!zipCode.isNullOrBlank()) {
        append("$zipCode ")
    }
    if (!city.isNullOrBlank()) {
        append("$city")
    }
}.toString()

fun Contact.getFormattedAddress(): String = StringBuilder().apply {
    if (!street.isNullOrEmpty()) {
        append(street)
    }
    // A missing part becomes "", so zip null and city "Town" gives " Town", which trim turns into
    // "Town"; both missing leaves a blank string that is skipped.
    val zipCodeAndCity = StringBuilder().apply {
        append(zipCode ?: "")
        append(' ')
        append(city ?: "")
    }.toString()
    if (zipCodeAndCity.isNotBlank()) {
        append("\n${zipCodeAndCity.trim()}")
    }
    if (!country.isNullOrEmpty()) {
        // The country value is looked up as a key; with no translation, no country line is added.
        AppInstance.instance.instanceMaker.languageService.getCountryCodesWithTranslations()[country!!]?.let {
            append("\n" + it)
        }
    }
}.toString().trim()

fun Contact.getFullFormattedAddress(): String = StringBuilder().apply {
    if (companyName != null) {
        append("$companyName\n")
    }
    append(getFormattedAddress())
}.toString().trim()

/**
 * A null company yields false.
 */
fun Contact.canEdit(): Boolean = company?.canEdit() == true &&
        this.contactStatus == ContactStatus.CUSTOM

fun Contact.getDetailedAddress() = StringBuilder().apply {
    if (!street.isNullOrBlank()) {
        append(street)
    }

    val zipCodeAndCity = StringBuilder().apply {
        append(zipCode ?: "")
        append(' ')
        append(city ?: "")
    }.toString()
    if (zipCodeAndCity.isNotBlank()) {
        // No space after the comma, e.g. "Main 1,1000 Town".
        append(",${zipCodeAndCity.trim()}")
    }
    if (!email.isNullOrBlank()) append("\n$email")
    if (!url.isNullOrBlank()) append("\n$url")
    if (!phoneNumber.isNullOrBlank()) append("\n$phoneNumber")
}.toString().trim()

/**
 * Same as getFormattedAddress, minus the country line.
 */
fun Contact.getShortAddress(): String = StringBuilder().apply {
    if (!street.isNullOrEmpty()) {
        append(street)
    }
    val zipCodeAndCity = StringBuilder().apply {
        append(zipCode ?: "")
        append(' ')
        append(city ?: "")
    }.toString()
    if (zipCodeAndCity.isNotBlank()) {
        append("\n${zipCodeAndCity.trim()}")
    }
}.toString().trim()
