/*
 * Models the actions a screen can offer: five text-and-image variants, one variant wrapping a
 * Company, and Upload, whose fields are set after construction, with the company getter exposing
 * the wrapped Company only for the company variant.
 */
package com.dorbenor.shared.clients.data.model.action

import com.dorbenor.shared.clients.data.model.company.Company

sealed class Action {
    /**
     * Null for every variant except CompanyAction.
     */
    val company: Company? get() = if((this is CompanyAction)) iCompany else null

    data class Scan(val text: String, val imageName: String): Action()
    data class QrCodeScan(val text: String, val imageName: String): Action()
    data class NewSpace(val text: String, val imageName: String): Action()
    data class NewTag(val text: String, val imageName: String): Action()
    data class NewDorbenorBox(val text: String, val imageName: String): Action()
    data class CompanyAction(val iCompany: Company): Action()
    class Upload protected constructor(): Action() {
        lateinit var text: String
        lateinit var imageName: String

        /**
         * Compares both lateinit fields, so equals, hashCode and toString throw until text and
         * imageName are set.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Upload) return false
            if (text != other.text) return false
            if (imageName != other.imageName) return false
            return true
        }

        override fun hashCode(): Int = text.hashCode() * 31 + imageName.hashCode()

        override fun toString(): String = "Upload(text=$text, imageName=$imageName)"
    }
}
