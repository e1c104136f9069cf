/*
 * Builds translation key strings by joining a fixed prefix with attribute keys and server paths
 * taken from the attribute and field enums. The keys are grouped in nested objects by subject.
 * Each value is computed once, when its object is first initialized. So the strings change
 * whenever the keys or paths they are built from change.
 */
package io.dorbenor.shared.i18n

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.shared.core.enums.attributeTypes.DocumentField
import io.dorbenor.shared.core.enums.attributeTypes.UploadAttributeField

object CommonI18NKeys {
    object CommonDocumentAttributeKeys {
        /**
         * This is only a short alias for the properties used by every key below.
         */
        private val properties = DocumentAttributes.GeneralDynamicProperties

        /**
         * Each key is the prefix, which ends in a dot, followed directly by the property's own
         * key.
         */
        val TITLE = "com.dorbenor.i18n.document." + properties.TITLE.key
        val ISSUE_DATE = "com.dorbenor.i18n.document." + properties.ISSUE_DATE.key
        val DOCUMENT_TYPE_ID = "com.dorbenor.i18n.document." + properties.DOCUMENT_TYPE_ID.key
        /**
         * The constant drops the "_ID" part of the property's name, but the string still uses that
         * property's key.
         */
        val SENDER = "com.dorbenor.i18n.document." + properties.SENDER_ID.key
        val RECEIVER = "com.dorbenor.i18n.document." + properties.RECEIVER_ID.key
        val DORBENOR_BOX = "com.dorbenor.i18n.document." + properties.DORBENOR_BOX_ID.key
        val NOTE = "com.dorbenor.i18n.document." + properties.NOTE.key
        val TAGS = "com.dorbenor.i18n.document." + properties.TAG_IDS.key
        /**
         * Two server paths, joined by a dot, sit under the same document prefix.
         */
        val UPLOAD_DATE = "com.dorbenor.i18n.document." +
            DocumentField.UPLOAD_ATTRIBUTE.serverPath +
            "." +
            UploadAttributeField.UPLOAD_DATE.serverPath
    }

    /**
     * Constraint keys use their own prefix under "dynattr.constraints".
     */
    object ConstraintKeys {
        object ForbiddenWeekdays {
            /**
             * The lowercase call yields
             * "com.dorbenor.i18n.dynattr.constraints.forbidden_weekdays.all_days_forbidden".
             */
            val ALL_DAYS_FORBIDDEN =
                "com.dorbenor.i18n.dynattr.constraints.${"FORBIDDEN_WEEKDAYS".lowercase()}.all_days_forbidden"
        }
    }
}
