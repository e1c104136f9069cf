/*
 * Builds the Realm configuration for the app and manages one shared Realm handle: opening it,
 * wiping its contents, and deleting or recreating the database file. The configuration is built
 * once, lazily, from the union of the schema class groups. It also sets schema version 7, the
 * migration object and this object's compaction callback, plus an encryption key and directory
 * when those are non-null. Both open() and getDefaultInstance() go through defaultConfiguration.
 * Any failure to open falls back to deleting the file and opening an empty one, so data loss is
 * the recovery path.
 */
package com.dorbenor.shared.clients.core

import com.dorbenor.shared.clients.data.model.account.AccountStatus
import com.dorbenor.shared.clients.data.model.account.ForeignAccount
import com.dorbenor.shared.clients.data.model.account.TaxAccount
import com.dorbenor.shared.clients.data.model.attributes.Attribute
import com.dorbenor.shared.clients.data.model.attributes.AttributeValueBoolean
import com.dorbenor.shared.clients.data.model.attributes.AttributeValueDate
import com.dorbenor.shared.clients.data.model.attributes.AttributeValueNumber
import com.dorbenor.shared.clients.data.model.attributes.AttributeValueString
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.model.attributes.MultimediaAttribute
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.CompanyConnectionSetting
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.ConversationState
import com.dorbenor.shared.clients.data.model.conversation.ExpirationInformation
import com.dorbenor.shared.clients.data.model.conversation.MetaConversationInformation
import com.dorbenor.shared.clients.data.model.conversation.Participant
import com.dorbenor.shared.clients.data.model.conversation.ParticipantPermissions
import com.dorbenor.shared.clients.data.model.conversation.ParticipantRole
import com.dorbenor.shared.clients.data.model.conversation.Permission
import com.dorbenor.shared.clients.data.model.conversation.message.ActionResultMessage
import com.dorbenor.shared.clients.data.model.conversation.message.BaseMessage
import com.dorbenor.shared.clients.data.model.conversation.message.BonusMessage
import com.dorbenor.shared.clients.data.model.conversation.message.ChatMessage
import com.dorbenor.shared.clients.data.model.conversation.message.ContactInformationMessage
import com.dorbenor.shared.clients.data.model.conversation.message.DocumentMessage
import com.dorbenor.shared.clients.data.model.conversation.message.InfoMessage
import com.dorbenor.shared.clients.data.model.conversation.message.MetaInformationMessage
import com.dorbenor.shared.clients.data.model.conversation.message.NotificationMessage
import com.dorbenor.shared.clients.data.model.conversation.message.ParticipantStateMessage
import com.dorbenor.shared.clients.data.model.conversation.message.RatingMessage
import com.dorbenor.shared.clients.data.model.conversation.message.RequestActionMessage
import com.dorbenor.shared.clients.data.model.conversation.message.RequestDocumentsMessage
import com.dorbenor.shared.clients.data.model.conversation.message.RequestedActionMessageType
import com.dorbenor.shared.clients.data.model.conversation.message.RequestedDocument
import com.dorbenor.shared.clients.data.model.conversation.message.StatusMessage
import com.dorbenor.shared.clients.data.model.conversation.message.UserInformationMessage
import com.dorbenor.shared.clients.data.model.conversation.message.VoiceMessage
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.model.document.Schema
import com.dorbenor.shared.clients.data.model.document.SearchHistory
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.model.dorbenorBox.BoxInfo
import com.dorbenor.shared.clients.data.model.dorbenorBox.BoxRemovalHistory
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.data.model.misc.FeatureLicense
import com.dorbenor.shared.clients.data.model.misc.LinkPreview
import com.dorbenor.shared.clients.data.model.misc.Setting
import com.dorbenor.shared.clients.extensions.log
import io.realm.kotlin.CompactOnLaunchCallback
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

/**
 * Passed to compactOnLaunch in the configuration, so Realm consults shouldCompact when the file is
 * opened.
 */
object RealmHelper : CompactOnLaunchCallback {

    /**
     * Shared handle set only by open(); reading it before the first open() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var realm: Realm

    fun open() {
        // Opens a new handle only when none was ever opened or the current one is closed, so
        // repeated calls keep the same instance. After clearData() closes the handle, the next
        // open() creates a fresh one.
        if (!this::realm.isInitialized || realm.isClosed()) {
            realm = newInstance
        }
    }

    /**
     * Deletes every object in one blocking write, then closes the handle even if the write threw.
     * Any error is logged and the whole database file is deleted. Because the inner finally runs
     * before the outer catch, delete() runs with this handle already closed. Does nothing if
     * open() was never called.
     */
    fun clearData() {
        try{
            if (this::realm.isInitialized) {
                try {
                    realm.writeBlocking {
                        deleteAll()
                    }
                } finally {
                    realm.close()
                }
            }
        }catch (e:Throwable){
            log(e)
            log("RealmHelper - clearData() deleteAll failed, deleting full db")
            delete()
        }
    }

    /**
     * Removes the database files named by defaultConfiguration. A failure is logged and swallowed,
     * leaving the files in place.
     */
    fun delete() {
        try {
            Realm.deleteRealm(defaultConfiguration)
        }catch (e:Throwable){
            log(e)
            log("RealmHelper -  delete db failed")
        }
    }

    /**
     * Opens a separate Realm from defaultConfiguration on each call. On any Exception from
     * opening, it logs the error and replaces the database with an empty one through
     * dropAndReCreateRealm.
     */
    fun getDefaultInstance(): Realm {
        return try {
            Realm.open(defaultConfiguration)
        } catch (e: Exception) {
            log(e)
            dropAndReCreateRealm(defaultConfiguration)
        }
    }

    /**
     * Deletes the files for the given configuration and opens it again, which yields an empty
     * database at the current schema. Only an IllegalStateException from the delete is caught; a
     * failure of the final open reaches the caller.
     */
    fun dropAndReCreateRealm(configuration: RealmConfiguration): Realm {
        try {
            Realm.deleteRealm(configuration)
        } catch (e: IllegalStateException) {
            log(e)
        }
        return Realm.open(configuration)
    }

    /**
     * MigrationHelper's 2..7 version range is written against this schema version. If the model
     * classes change, this number has to be raised for existing files; otherwise opening fails and
     * getDefaultInstance wipes the file. The key and directory are applied only when their
     * providers return non-null.
     */
    fun getRealmConfiguration(classes: Set<KClass<out TypedRealmObject>>): RealmConfiguration {
        var builder = RealmConfiguration.Builder(classes)
            .schemaVersion(7)
            .name("dorbenor.realm")
            .migration(MigrationHelper)
            .compactOnLaunch(this)
        getDbEncryptionKey()?.let {
            builder = builder.encryptionKey(it)
        }
        getDbDirectoryPath()?.let {
            builder = builder.directory(it)
        }
        return builder.build()
    }

    /**
     * Union of the group sets below. Each getter builds a new set on every read, and duplicates
     * across groups collapse. defaultConfiguration captures the result only once.
     */
    val schemaTables: Set<KClass<out TypedRealmObject>>
        get() = docSchemaTables +
                convSchemaTables +
                contactSchemaTables +
                boxSchemaTables +
                msgSchemaTables +
                attributeSchemaTables +
                miscSchemaTables

    /**
     * A model class must be listed in one of these groups to be part of the schema.
     */
    val docSchemaTables: Set<KClass<out TypedRealmObject>>
        get() = setOf(
            Tag::class,
            Document::class,
            Page::class,
            DocumentType::class,
            Reminder::class,
            Schema::class,
            SearchHistory::class,
        )

    val convSchemaTables: Set<KClass<out TypedRealmObject>>
        get() = setOf(
            ConversationState::class,
            Permission::class,
            ExpirationInformation::class,
            ParticipantPermissions::class,
            MetaConversationInformation::class,
            ParticipantRole::class,
            Participant::class,
            Conversation::class,
        )

    val contactSchemaTables: Set<KClass<out TypedRealmObject>>
        get() = setOf(
            Contact::class,
            Company::class,
            CompanyConnectionSetting::class,
        )

    val boxSchemaTables: Set<KClass<out TypedRealmObject>>
        get() = setOf(
            BoxInfo::class,
            BoxRemovalHistory::class,
            DorbenorBox::class,
        )

    val msgSchemaTables: Set<KClass<out TypedRealmObject>>
        get() = setOf(
            BaseMessage::class,
            VoiceMessage::class,
            UserInformationMessage::class,
            StatusMessage::class,
            RequestedDocument::class,
            RequestedActionMessageType::class,
            RequestDocumentsMessage::class,
            RequestActionMessage::class,
            RatingMessage::class,
            ParticipantStateMessage::class,
            NotificationMessage::class,
            MetaInformationMessage::class,
            InfoMessage::class,
            DocumentMessage::class,
            ContactInformationMessage::class,
            ChatMessage::class,
            BonusMessage::class,
            ActionResultMessage::class,
        )

    val attributeSchemaTables: Set<KClass<out TypedRealmObject>>
        get() = setOf(
            EntityAttribute::class,
            AttributeValueString::class,
            AttributeValueNumber::class,
            AttributeValueDate::class,
            AttributeValueBoolean::class,
            Attribute::class,
            MultimediaAttribute::class,
        )

    val miscSchemaTables: Set<KClass<out TypedRealmObject>>
        get() = setOf(
            AccountStatus::class,
            ForeignAccount::class,
            LinkPreview::class,
            Setting::class,
            FeatureLicense::class,
            TaxAccount::class,
        )

    /**
     * Wasted space is 100 minus the used percentage. For example, totalBytes 1000 with usedBytes
     * 850 gives 15, so compaction runs; usedBytes 950 gives 5, so it does not. Exactly 10 does not
     * compact. When totalBytes is 0, the float division yields NaN or infinity and the result is
     * false.
     */
    override fun shouldCompact(totalBytes: Long, usedBytes: Long): Boolean {
        val wastedPercent = 100f - usedBytes * 1.0F / totalBytes * 100f

        return wastedPercent > 10f
    }

    /**
     * This value is not cached. Each read opens a new Realm through getDefaultInstance, separate
     * from the shared realm handle.
     */
    val newInstance: Realm
        get() = getDefaultInstance()

    /**
     * Built on first access and then fixed for the process, so the encryption key and directory
     * are read only once.
     */
    val defaultConfiguration by lazy { getRealmConfiguration(schemaTables) }

}
