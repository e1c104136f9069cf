/*
 * Pairs each attribute with a fixed string key, for example DATE with issueDate and TYPE with
 * documentTypeId.
 */
package com.dorbenor.android.core.data.model.enums

enum class AnalysisImprovementAttributes (val key: String){
    SENDER("senderId"),
    RECEIVER("receiverId"),
    DATE("issueDate"),
    TYPE("documentTypeId"),
    IBAN("iban"),
    AMOUNT("amount"),
    BIC("bic"),
    INVOICE_ID("invoiceId"),
    CUSTOMER_ID("customerId");
}
