/*
 * Pairs each analysis-improvement attribute with a string key, each key being a camelCase field
 * name such as issueDate.
 */
package com.dorbenor.shared.clients.data.model.enums

enum class AnalysisImprovementAttributes(val key: String) {
    SENDER("senderId"),
    RECEIVER("receiverId"),
    DATE("issueDate"),
    TYPE("documentTypeId"),
    IBAN("iban"),
    AMOUNT("amount"),
    BIC("bic"),
    INVOICE_ID("invoiceId"),
    CUSTOMER_ID("customerId")
}
