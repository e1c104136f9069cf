/*
 * Fills a composed attribute with the contact's name, phone, web, company and address fields, plus
 * an email taken from the controller's user provider. currentUserSource binds the contact and
 * controller into a plain function.
 */
package io.dorbenor.shared.logic.variableController

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.ContactApiDTO

private class CurrentUserAttributes(private val userContact: ContactApiDTO, private val controller: FullVariableController) :
    (BaseComposedAttribute) -> Unit {
    override fun invoke(attributes: BaseComposedAttribute) {
        attributes["firstName"] = userContact.firstName
        attributes["lastName"] = userContact.lastName
        attributes["phoneNumber"] = userContact.phoneNumber
        attributes["fullName"] = userContact.fullName
        // Email is the acting user's username when an acting user exists, otherwise the logged-in
        // user's. If neither exists the value is null. For example, with an acting user present,
        // the logged-in user's username is ignored.
        attributes["email"] = (controller.loggedInUserProvider.actingUser ?: controller.loggedInUserProvider.user)?.username
        attributes["faxNumber"] = userContact.faxNumber
        attributes["middleName"] = userContact.middleName
        attributes["supportUrl"] = userContact.supportURL
        attributes["url"] = userContact.url
        attributes["userPortalUrl"] = userContact.userPortalURL
        attributes["mobileNumber"] = userContact.mobileNumber
        attributes["companyName"] = userContact.companyName
        // The address fields are read without safe calls, so this code expects the contact's
        // address to be present.
        attributes["street"] = userContact.address.street
        attributes["zipCode"] = userContact.address.zipCode
        attributes["city"] = userContact.address.city
    }
}

internal fun ContactApiDTO.currentUserSource(controller: FullVariableController): (BaseComposedAttribute) -> Unit =
    CurrentUserAttributes(this, controller)
