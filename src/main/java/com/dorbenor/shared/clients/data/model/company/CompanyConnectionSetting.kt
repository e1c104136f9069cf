/*
 * Stores a company connection setting as a Realm object and converts it to and from
 * CompanyConnectionSettingDTO. Structured values (tours, the main conversation setting, the
 * foreign account setting and custom texts) are kept as JSON strings in String columns and decoded
 * again on every getter call. copyFrom fills the object from a DTO and marks it UNCHANGED for
 * sync. toDTO rebuilds a DTO through those same getters. Dynamic attributes are held in a lazily
 * created BaseComposedAttribute, while their persisted form lives in entityAttributes.
 */
package com.dorbenor.shared.clients.data.model.company

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.IObject
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.getValue
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.domain.dtos.company.ConversationSettingDTO
import io.dorbenor.shared.domain.dtos.company.DocumentConversationSettingDTO
import io.dorbenor.shared.domain.dtos.company.ExportForeignAccountDTO
import io.dorbenor.shared.domain.dtos.company.ForeignAccountSettingDTO
import io.dorbenor.shared.domain.dtos.company.SharingForeignAccountDTO
import io.dorbenor.shared.enums.TourType
import io.dorbenor.shared.serialization.ObjectMapper
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlin.reflect.typeOf
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

open class CompanyConnectionSetting : RealmObject, DTOEntity<CompanyConnectionSettingDTO>, WithDynamicAttributes, IObject {

    // Attributes are not serialized!!!
    @Ignore
    var attributes: BaseComposedAttribute? = null
        get() {
            // Because a missing value is created here, the getter never returns null, even after
            // attributes is set to null; the `!!` uses below depend on this.
            if (field == null) {
                field = BaseComposedAttribute()
            }
            return field
        }
    var companyId: String? = null
    var customI18nTextsValue: String? = null
    override var deleted: Boolean = false
    var description: String? = null
    var foreignAccountSettingValue: String? = null
    var mainConversationSettingsValue: String? = null
    override var modified: RealmInstant? = null
    override var syncStatusValue: String? = null
    var title: String? = null
    var toursValue: String? = null

    /**
     * New objects get a fresh id string; copyFrom replaces it only when isNew is true, since Realm
     * does not allow changing the primary key of a stored object.
     */
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()

    @Ignore
    override val keyOfCurrentSchema: String? = null

    var entityAttributes: RealmList<EntityAttribute> = realmListOf()

    /**
     * A null column gives null, not an empty map, so callers must tell "never set" apart from "no
     * tours".
     */
    fun getTours(): Map<TourType, List<String>>? =
        toursValue?.let {
            ObjectMapper.fromJson(it, typeOf<Map<TourType, List<String>>>()) as Map<TourType, List<String>>?
        }

    fun setTours(tours: Map<TourType, List<String>>?) {
        // Passing null clears the column rather than storing an empty JSON map.
        toursValue = tours?.let {
            ObjectMapper.jsonConfig.encodeToString(
                serializer = MapSerializer(TourType.serializer(), ListSerializer(String.serializer())),
                value = it,
            )
        }
    }

    fun getMainConversationSetting(): ConversationSettingDTO? {
        return mainConversationSettingsValue?.let { jsonString ->
            val parts = jsonString.split("||", limit = 2)

            val className = parts[0]

            // The prefix must match one of these qualified names exactly; a subclass not listed
            // here decodes to null, and its data is not lost from the column.
            when (className) {
                DocumentConversationSettingDTO::class.qualifiedName -> {
                    return ObjectMapper.fromJson(parts[1], DocumentConversationSettingDTO::class)
                }

                ConversationSettingDTO::class.qualifiedName -> ObjectMapper.fromJson(
                    parts[1],
                    ConversationSettingDTO::class,
                )

                else -> null
            }
        }
    }

    fun setMainConversationSetting(mainConversationSetting: ConversationSettingDTO?) {
        mainConversationSettingsValue = mainConversationSetting?.let {
            // Stored as "<qualified class name>||<json>", e.g.
            // "io.dorbenor.shared.domain.dtos.company.DocumentConversationSettingDTO||{...}". The
            // getter uses the prefix to choose which class to decode into.
            it::class.qualifiedName + "||" + ObjectMapper.jsonConfig.encodeToString(
                serializer = ConversationSettingDTO.serializer(),
                value = it,
            )
        }
    }

    /**
     * Reads the same "<qualified class name>||<json>" format that setForeignAccountSetting writes.
     */
    fun getForeignAccountSetting(): ForeignAccountSettingDTO? {
        return foreignAccountSettingValue?.let {
            val parts = it.split("||", limit = 2)

            val className = parts[0]

            // Each known DTO class is decoded as itself, so a SharingForeignAccountDTO comes back
            // as that subclass and not as the base type.
            when (className) {
                ExportForeignAccountDTO::class.qualifiedName -> {
                    ObjectMapper.fromJson(parts[1], ExportForeignAccountDTO::class)
                }

                SharingForeignAccountDTO::class.qualifiedName -> ObjectMapper.fromJson(
                    parts[1],
                    SharingForeignAccountDTO::class,
                )

                ForeignAccountSettingDTO::class.qualifiedName -> ObjectMapper.fromJson(
                    parts[1],
                    ForeignAccountSettingDTO::class,
                )

                else -> null
            }
        }
    }

    fun setForeignAccountSetting(foreignAccountSetting: ForeignAccountSettingDTO?) {
        foreignAccountSettingValue = foreignAccountSetting?.let {
            it::class.qualifiedName + "||" + ObjectMapper.jsonConfig.encodeToString(
                serializer = ForeignAccountSettingDTO.serializer(),
                value = it,
            )
        }
    }


    /**
     * Unlike getTours, a null column gives an empty map here, so toDTO always has a map to copy.
     */
    fun getCustomI18nTexts(): Map<String, String> {
        return customI18nTextsValue?.let { ObjectMapper.fromJson(it, typeOf<Map<String, String>>()) as Map<String, String>? } ?: emptyMap()
    }
    fun setCustomI18nTexts(customI18nTexts: Map<String, String>) {
        // An empty map is still written as JSON, so after copyFrom this column is never null.
        customI18nTextsValue = ObjectMapper.jsonConfig.encodeToString(
            MapSerializer(String.serializer(), String.serializer()),
            customI18nTexts
        )
    }

    override val dynamicAttributes: ComposedAttribute
        get() = attributes!!

    @Ignore
    override var dynamicAttributePOJOs: List<EntityAttribute>
        get() = entityAttributes
        set(value) {
            // Replaces the contents of the existing RealmList rather than assigning a new list, so
            // a stored object keeps writing through its own list.
            entityAttributes.clear()
            entityAttributes.addAll(value)
        }

    override fun copyFrom(
        dto: CompanyConnectionSettingDTO,
        isNew: Boolean,
    ) {
        // For existing objects the id is left unchanged, so a DTO with a different id does not
        // move the primary key.
        if (isNew)
            fId = dto.id
        companyId = dto.companyId
        deleted = dto.deleted
        modified = dto.modified?.toRealmInstant()
        // Data just copied from a DTO counts as in sync, so any earlier status is replaced by
        // UNCHANGED.
        syncStatusValue = SyncStatus.UNCHANGED.getValue()
        title = dto.title
        description = dto.description
        // Dynamic attributes are not persisted by this assignment; only entityAttributes reaches
        // Realm.
        attributes = dto.attributes
        setTours(dto.tours)
        setMainConversationSetting(dto.mainConversationSettings as ConversationSettingDTO?)
        setForeignAccountSetting(dto.foreignAccountSetting)
        setCustomI18nTexts(dto.customI18nTexts)
    }

    override fun toDTO(): CompanyConnectionSettingDTO {
        // companyId is required by the DTO constructor, so toDTO fails on an object that was never
        // given one.
        val dto = CompanyConnectionSettingDTO(companyId!!).also {
            it.id = fId
            it.deleted = deleted
            it.modified = modified?.toDateTime()
            it.title = title
            it.description = description
            it.attributes = attributes!!
            // The getters return freshly decoded maps, and toMutableMap gives the DTO mutable
            // copies that it can change without affecting the stored JSON.
            it.tours = getTours()?.toMutableMap()
            it.mainConversationSettings = getMainConversationSetting()
            it.foreignAccountSetting = getForeignAccountSetting()
            it.customI18nTexts = getCustomI18nTexts().toMutableMap()
        }
        return dto
    }

    companion object {
        /**
         * Maps DTO field names to this class's property names, for example "id" to fId.
         */
        val ATTRIBUTE_MAP = mapOf<String, String>(
            "id" to "fId",
            "attributes" to "dynamicAttributes",
        )
    }
}
