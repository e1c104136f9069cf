package io.dorbenor.shared.http.thinkOwl

import io.dorbenor.shared.async.Operation

/**
 * Every call is scoped by companyId. getCustomer looks up by case number and
 * getCustomerFromCustomerId by customer number, so the two ids must not be swapped.
 */
interface ThinkOwlApi {
    /**
     * get the content of a field for a given ThinkOwl case
     */
    fun getCaseField(companyId: String, caseId: String, fieldId: String): Operation<String?>

    /**
     * get the content for multiple fields of a ThinkOwl case
     */
    fun getCaseFields(companyId: String, caseId: String, fieldIds: List<String>): Operation<Map<String, String?>>

    /**
     * get the complete data of a ThinkOwl case
     */
    fun getCase(companyId: String, caseId: String): Operation<ClientThinkOwlCase?>


    /**
     * get data of a customer using the case number
     */
    fun getCustomer(companyId: String, caseId: String): Operation<ThinkOwlCustomer?>

    /**
     * get data of a customers using the customer number
     */
    fun getCustomerFromCustomerId(companyId: String, customerId: String): Operation<ThinkOwlCustomer?>
}
