/*
 * Builds the general and team permission keys as BooleanLicense feature keys and records each one
 * in a shared list as it is created. Every property after ALL_GENERAL_KEYS is initialized through
 * createAndRegister. Reading the object once therefore fills the list with one entry per property,
 * in declaration order. The list must stay declared first, because Kotlin initializes object
 * properties top to bottom. A list declared later would still be null when the first
 * createAndRegister call tried to add to it.
 */
package io.dorbenor.shared.domain.limit.licences

import io.dorbenor.shared.domain.limit.BooleanLicense
import io.dorbenor.shared.domain.limit.FeatureKey

object GeneralLicenses {
    /**
     * After initialization this holds the 33 keys declared below, in declaration order. Any later
     * createAndRegister call appends another entry, and duplicate identifier strings are not
     * filtered out.
     */
    val ALL_GENERAL_KEYS: MutableList<FeatureKey<BooleanLicense>> = mutableListOf()

    /**
     * Creates the key and appends it in one step, so that no key declared below is left out of
     * ALL_GENERAL_KEYS.
     */
    fun createAndRegister(key: String): FeatureKey<BooleanLicense> {
        val featureKey = FeatureKey.create<BooleanLicense>(key)
        ALL_GENERAL_KEYS.add(featureKey)
        return featureKey
    }

    val UPLOAD_DOCUMENTS = createAndRegister("GENERAL:UPLOAD_DOCUMENTS")
    val EDIT_DOCUMENTS = createAndRegister("GENERAL:EDIT_DOCUMENTS")
    val DELETE_DOCUMENTS = createAndRegister("GENERAL:DELETE_DOCUMENTS")
    val EXPORT_DOCUMENTS = createAndRegister("GENERAL:EXPORT_DOCUMENTS")

    val CREATE_SPACES = createAndRegister("GENERAL:CREATE_SPACES")
    val EDIT_SPACES = createAndRegister("GENERAL:EDIT_SPACES")
    val DELETE_SPACES = createAndRegister("GENERAL:DELETE_SPACES")

    val CREATE_TAGS = createAndRegister("GENERAL:CREATE_TAGS")
    val EDIT_TAGS = createAndRegister("GENERAL:EDIT_TAGS")
    val DELETE_TAGS = createAndRegister("GENERAL:DELETE_TAGS")

    val ADD_DORBENOR_BOX = createAndRegister("GENERAL:ADD_DORBENOR_BOX")
    val DELETE_DORBENOR_BOX = createAndRegister("GENERAL:DELETE_DORBENOR_BOX")

    val CREATE_CONTACTS = createAndRegister("GENERAL:CREATE_CONTACTS")
    val EDIT_CONTACTS = createAndRegister("GENERAL:EDIT_CONTACTS")
    val DELETE_CONTACTS = createAndRegister("GENERAL:DELETE_CONTACTS")

    val CREATE_TASKS = createAndRegister("GENERAL:CREATE_TASKS")
    val SOLVE_TASKS = createAndRegister("GENERAL:SOLVE_TASKS")
    val CHAT = createAndRegister("GENERAL:CHAT")
    val EDIT_TASKS = createAndRegister("GENERAL:EDIT_TASKS")
    val DELETE_TASKS = createAndRegister("GENERAL:DELETE_TASKS")

    val CREATE_TEMPLATES = createAndRegister("GENERAL:CREATE_TEMPLATES")

    val EDIT_SETTINGS = createAndRegister("GENERAL:EDIT_SETTINGS")

    val CONNECT_SERVICES = createAndRegister("GENERAL:CONNECT_SERVICES")
    val DISCONNECT_SERVICES = createAndRegister("GENERAL:DISCONNECT_SERVICES")

    /**
     * The TEAMS: prefix exists only in the identifier string. These keys go into the same
     * ALL_GENERAL_KEYS list as the GENERAL: ones.
     */
    val DELETE_TEAM = createAndRegister("TEAMS:DELETE_TEAM")
    val INVITE_MEMBER = createAndRegister("TEAMS:INVITE_MEMBER")
    val DELETE_MEMBER = createAndRegister("TEAMS:DELETE_MEMBER")
    val EDIT_MEMBER = createAndRegister("TEAMS:EDIT_MEMBER")
    val MANAGE_TEAM_PROFILE = createAndRegister("TEAMS:MANAGE_TEAM_PROFILE")
    val MANAGE_ALL_DOCUMENTS = createAndRegister("TEAMS:MANAGE_ALL_DOCUMENTS")
    val MANAGE_ALL_CONVERSATIONS = createAndRegister("TEAMS:MANAGE_ALL_CONVERSATIONS")
    val MANAGE_INBOX_DOCUMENTS = createAndRegister("TEAMS:MANAGE_INBOX_DOCUMENTS")
    val EDIT_BILLING_INFORMATION = createAndRegister("TEAMS:EDIT_BILLING_INFORMATION")
}
