package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

@Serializable
enum class ConnectType {
    APP,
    WORKFLOW,
    SERVICE,
    INTERNAL,
    /**
     * The semicolon after FFP ends the constant list, and the companion object needs it.
     */
    FFP;

    companion object {
        // We need this ID to create Sources when a user scans a QR code for the web_app (imports)
        const val dorbenorWebappSourceRemoteIdScanner = "scanner"
        // These are the IDs of "real" incoming connections that we should care about
        const val dorbenorWebappId = "com.dorbenor.core.webapp"
        /**
         * Each camelCase ID has an upper-case twin holding the same string, and the two must be
         * changed together.
         */
        const val dorbenorScanServiceId = "com.dorbenor.core.scanservice"
        const val myDorbenorComMailId = "com.dorbenor.app.email"
        const val DORBENOR_WEBAPP_ID = "com.dorbenor.core.webapp"
        const val DORBENOR_SCAN_SERVICE_ID = "com.dorbenor.core.scanservice"
        const val MY_DORBENOR_COM_MAIL_ID = "com.dorbenor.app.email"
        const val BE_A_HERO_ID = "com.dorbenor.core.be-a-hero"
        const val FFP_SOURCE_ID = "com.dorbenor.ffp"
        const val UNMERGE_ID = "com.dorbenor.core.unmerge"
        const val THIRT_PARTY_ID = "com.dorbenor.core.thirdParty"

        // This is the ID for "import traffic"
        const val importSharedId = "com.dorbenor.core.shared"
        /**
         * This has the same value as importSharedId, so both names resolve to one ID.
         */
        const val IMPORT_SHARED_ID = "com.dorbenor.core.shared"

        // This is the ID for Connects which do not have an ID
        const val SCANNER_REMOTE_ID = "scanner"
    }
}
