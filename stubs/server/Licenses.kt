// Stand-in server (see ApiServer.kt): an account's feature licences (sync type FeatureLicense), as the server
// holds them for the owner of an unpaid personal account, and the document uploads that they count.
package server

import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.time.YearMonth
import java.time.ZoneOffset

const val LICENSE = "FeatureLicense"

/** The unpaid plan's monthly documents and upload size (the client's AccountTypeId2023.Free uploadLimit and uploadSize). */
private const val FREE_MONTHLY_DOCUMENTS = 10
private const val FREE_UPLOAD_SIZE = 15 * 1024 * 1024

/** The document-upload chains of DocumentUploadLicenses: the first key with a document left is used. */
private val UPLOAD_CHAIN = listOf("START_DOCUMENTS", "MONTHLY_DOCUMENTS", "BONUS_DOCUMENTS", "PURCHASED_DOCUMENTS")
private val BOX_UPLOAD_CHAIN = listOf("DORBENOR_BOX_UPLOADS") + UPLOAD_CHAIN

/** Premium features (FeatureLicenses, TaxLicenses): off for an unpaid account. */
private val PREMIUM_FEATURES = listOf(
    "DOCUMENT_EXPIRATION", "REMINDERS_AS_ICAL_FEED", "PAY_WITH_BEZAHL_CODE", "PAY_WITH_PLACONS", "EXPORT_TO_SPREADSHEET",
    "DORBENOR_PAY", "TEAMS", "DOCUMENT_HISTORY", "REVISION_PROOF", "AUTOMATIONS", "MULTI_DOCUMENT_EDIT", "COMPARE_SELECTION",
    "TAXES_DATEV", "TAXES_AGENDA", "TAXES_LEXOFFICE", "TAXES_SEVDESK", "TAXES_TEST_SERVICE", "TAXES_FEATURE_MULTI_TENANCY",
    "TAXES_FEATURE_MULTI_EXPORT",
)

private fun license(keyId: String, className: String, fields: JsonObject) = JsonObject(buildJsonObject {
    put("id", keyId)
    put("className", className)
    putJsonObject("key") { put("keyId", keyId) }
} + fields)

private fun consumable(keyId: String, maximum: Int, monthly: Boolean) = license(keyId, "ConsumableLicense", buildJsonObject {
    put("allowedMaximum", maximum)
    put("refreshCycle", if (monthly) "MONTHLY" else "NEVER")
    put("used", 0)
})

/**
 * A new account's licences: its owner holds every GENERAL and TEAMS right; uploads count against the unpaid
 * plan's monthly documents; premium features are off.
 */
fun grantOwnerLicenses(store: Store, user: User) {
    val licenses = GeneralLicenses.ALL_GENERAL_KEYS.map { license(it.keyId, "BooleanLicense", buildJsonObject { put("allowed", true) }) } +
        PREMIUM_FEATURES.map { license(it, "BooleanLicense", buildJsonObject { put("allowed", false) }) } +
        license("TAXES_FEATURE_NUMBER_OF_TAX_SERVICES", "FixedLimitLicense", buildJsonObject { put("limitValue", 0) }) +
        license("MAXIMUM_FILE_SIZE", "FixedLimitLicense", buildJsonObject { put("limitValue", FREE_UPLOAD_SIZE) }) +
        BOX_UPLOAD_CHAIN.map { consumable(it, if (it == "MONTHLY_DOCUMENTS") FREE_MONTHLY_DOCUMENTS else 0, it == "MONTHLY_DOCUMENTS") }
    licenses.forEach { save(store, user, LICENSE, it) }
    user.licenseMonth = YearMonth.now(ZoneOffset.UTC)
}

/** Monthly licences start again at 0 used in a new month. */
fun refillLicenses(store: Store, user: User) {
    val month = YearMonth.now(ZoneOffset.UTC)
    if (user.licenseMonth == month) return
    user.licenseMonth = month
    user.of(LICENSE).values.map { it.json }.filter { it.str("refreshCycle") == "MONTHLY" }
        .forEach { save(store, user, LICENSE, it.with("used" to JsonPrimitive(0))) }
}

/** The first day of the next month, when monthly licences refill (AccountStatusDTO.nextLicenseRefill). */
fun nextLicenseRefill(): String = YearMonth.now(ZoneOffset.UTC).plusMonths(1).atDay(1).toString()

/** Counts one uploaded document against the first licence of the chain with one left; false when none has. */
fun consumeUpload(store: Store, user: User, box: Boolean): Boolean {
    refillLicenses(store, user)
    val licenses = user.of(LICENSE)
    val key = (if (box) BOX_UPLOAD_CHAIN else UPLOAD_CHAIN).firstOrNull { key ->
        licenses[key]?.json?.let { (it.long("used") ?: 0) < (it.long("allowedMaximum") ?: 0) } == true
    } ?: return false
    val license = licenses.getValue(key).json
    save(store, user, LICENSE, license.with("used" to JsonPrimitive((license.long("used") ?: 0) + 1)))
    return true
}
