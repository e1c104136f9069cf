/*
 * Copies fields of a document and of its optional sender into a composed attribute under fixed key
 * names, so they can be read as variables. The general keys are written for every document. A
 * further set of keys depends on the document type id. The class itself is the initializer
 * function, and toAttributeSource at the end hands it out as a plain function over
 * BaseComposedAttribute.
 */
package io.dorbenor.shared.logic.variableController

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO

/**
 * Holds the document and an optional sender; nothing is read from them until invoke runs, and each
 * call reads them again.
 */
class ToAttributeInitializer(
    private val document: DocumentApiDTO,
    private val sender: ContactApiDTO?,
) : (BaseComposedAttribute) -> Unit {

    /**
     * Returns nothing; its whole effect is the series of keyed assignments on the attribute passed
     * in. Each assignment goes through the set operator that the static type of the value selects,
     * and that operator fixes the stored value type.
     */
    override fun invoke(attribute: BaseComposedAttribute) {
        // Short alias for the property descriptors; every document.get call below reads one of
        // them.
        val documentProperties = DocumentAttributes.TypeSpecificDynamicProperties

        // general
        attribute["title"] = document.documentInformation.title
        attribute["note"] = document.documentInformation.note
        attribute["issueDate"] = document.documentInformation.issueDate
        attribute["created"] = document.created
        // Every key here is assigned on each call, whatever the value is. A null from the document
        // is passed on to the set operator rather than skipped.
        attribute["customerId"] = document.get(documentProperties.CUSTOMER_ID)

        //sender
        attribute["sender.name"] = sender?.companyName

        // The id is compared as an exact, case-sensitive string. Any id not listed, such as
        // "Bill", adds no keys beyond the general ones and the sender name.
        when (document.documentTypeId) {
            "payslip" -> {
                // Money values are split into two flat keys. When the property is null, the safe
                // call yields null, so both netIncome keys are still assigned, each with null.
                attribute["netIncome.value"] = document.get(documentProperties.NET_INCOME)?.value
                attribute["netIncome.currency"] = document.get(documentProperties.NET_INCOME)?.currency
                attribute["grossIncome.value"] = document.get(documentProperties.GROSS_INCOME)?.value
                attribute["grossIncome.currency"] = document.get(documentProperties.GROSS_INCOME)?.currency
            }
            "bill" -> {
                // Bills and receipts write these same five keys; only bills add the four bank
                // account keys below.
                attribute["amount.value"] = document.get(documentProperties.AMOUNT)?.value
                attribute["amount.currency"] = document.get(documentProperties.AMOUNT)?.currency
                attribute["payed"] = document.get(documentProperties.PAYED)
                attribute["invoiceId"] = document.get(documentProperties.INVOICE_ID)
                attribute["invoiceDate"] = document.get(documentProperties.INVOICE_DATE)
                // Each bank account field looks up the property again. If the property is null,
                // all four keys are still assigned, each with null.
                attribute["bankAccount1.account_holder"] = document.get(documentProperties.BANK_ACCOUNT1)?.accountHolder
                attribute["bankAccount1.bank"] = document.get(documentProperties.BANK_ACCOUNT1)?.bank
                attribute["bankAccount1.iban"] = document.get(documentProperties.BANK_ACCOUNT1)?.iban
                attribute["bankAccount1.bic"] = document.get(documentProperties.BANK_ACCOUNT1)?.bic
            }
            "receipt" -> {
                attribute["amount.value"] = document.get(documentProperties.AMOUNT)?.value
                attribute["amount.currency"] = document.get(documentProperties.AMOUNT)?.currency
                attribute["payed"] = document.get(documentProperties.PAYED)
                attribute["invoiceId"] = document.get(documentProperties.INVOICE_ID)
                attribute["invoiceDate"] = document.get(documentProperties.INVOICE_DATE)
            }
            "contract" -> {
                attribute["contractId"] = document.get(documentProperties.CONTRACT_ID)
                attribute["contractStart"] = document.get(documentProperties.CONTRACT_START)
                attribute["contractEnd"] = document.get(documentProperties.CONTRACT_END)
            }
            "ticket" -> {
                // The timespan is split into a start key and an end key, and each one is null when
                // the property is null.
                attribute["eventTimespan.start"] = document.get(documentProperties.EVENT_TIMESPAN)?.start
                attribute["eventTimespan.end"] = document.get(documentProperties.EVENT_TIMESPAN)?.end
                attribute["ticketId"] = document.get(documentProperties.TICKET_ID)
            }
            "incapacitycertificate" -> {
                // These eight keys are copied as the document returns them, so the value type
                // stored for each key follows the Kotlin type of its property.
                attribute["sickUntil"] = document.get(documentProperties.SICK_UNTIL)
                attribute["sickSince"] = document.get(documentProperties.SICK_SINCE)
                attribute["firstCertificate"] = document.get(documentProperties.FIRST_CERTIFICATE)
                attribute["followUpCertificate"] = document.get(documentProperties.FOLLOW_UP_CERTIFICATE)
                attribute["workAccident"] = document.get(documentProperties.WORK_ACCIDENT)
                attribute["doctorAssigned"] = document.get(documentProperties.DOCTOR_ASSIGNED)
                attribute["supervisionNecessary"] = document.get(documentProperties.SUPERVISION_NECESSARY)
                attribute["childAccident"] = document.get(documentProperties.CHILD_ACCIDENT)
            }
            else -> {}
        }
    }
}

/**
 * Wraps this document and sender in a new ToAttributeInitializer, returned as its function type so
 * that callers only see an initializer for a BaseComposedAttribute.
 */
fun DocumentApiDTO.toAttributeSource(sender: ContactApiDTO?): (BaseComposedAttribute) -> Unit = ToAttributeInitializer(this, sender)
