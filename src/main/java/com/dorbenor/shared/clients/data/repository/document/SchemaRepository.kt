/*
 * Stores document type schemes as Schema records whose definitionJson holds the serialized
 * DocumentTypeSchemeDTO, and decodes them back into DTOs with ObjectMapper when read. Writes go
 * through addOrUpdate, which either updates the stored record with the same key or adds a new one.
 * makeRelationship then rebuilds the composing attributes of composition schemes through
 * AttributeRepository.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Schema
import com.dorbenor.shared.clients.data.repository.DTOEntityRepository
import com.dorbenor.shared.clients.data.repository.attributes.AttributeRepository
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.executeWithResult

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.shared.serialization.ObjectMapper
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.realmListOf

import kotlin.reflect.KClass

public class SchemaRepository(realm: TypedRealm) : DTOEntityRepository<DocumentTypeSchemeDTO, Schema>(realm) {

    public override fun create(): Schema {
        // New schemas get an empty realm list for composingAttributes, which makeRelationship
        // later clears and fills.
        return Schema().apply {
            composingAttributes = realmListOf()
        }
    }

       /**
     * Use this method to get the schemes.
     */
    public fun getAllTypeSchemes(): Array<DocumentTypeSchemeDTO> {
        // Records without a definitionJson are dropped by mapNotNull, so the array can be shorter
        // than the number stored.
        return fetchAll().mapNotNull { getDynamicCompositionType(it) }.toTypedArray()
    }

    public fun getSchemaForKey(key: String): DocumentTypeSchemeDTO? {
        return fetch(key)?.let { getDynamicCompositionType(it) }
    }

    public override fun addOrUpdate(scheme: DocumentTypeSchemeDTO): Schema {
        val definitionJson = ObjectMapper.jsonConfig.encodeToString(
            DocumentTypeSchemeDTO.serializer(),
            scheme
        )
        val schema = Schema(scheme.id, definitionJson, scheme.deleted)

        // On update, only definitionJson and modified are copied onto the latest version of the
        // stored record inside a write, and its deleted flag stays as stored; the !! throws if
        // that record can no longer be found.
        val existing: Schema? = fetch(schema.key!!)
        return existing?.let {
            realm.executeWithResult {
                findLatest(existing)?.apply {
                    this.definitionJson = schema.definitionJson
                    this.modified = schema.modified
                }
            }!!
        } ?: addToRealm(schema)
    }

    override fun makeRelationship(schemeDTO: DocumentTypeSchemeDTO) {
        super.makeRelationship(schemeDTO)
        // Only composition schemes own attributes; for any other definition only the base
        // relationship step runs.
        if (schemeDTO.schemaDefinition is DynamicCompositionType) {

            realm.execute {

                // Old attributes are deleted and new ones added in this one write, with the
                // mutable realm passed to addOrUpdate, so both changes commit together; if no
                // schema with the DTO id is stored, nothing changes.
                val attributeRepository = AttributeRepository(realm)
                // remove old relationships to other attributes
                val existingSchema = fetch(schemeDTO.id)
                existingSchema?.apply {
                    findLatest(existingSchema)!!.run {
                        composingAttributes.map {
                            attributeRepository.delete(it)
                        }
                        composingAttributes.clear()
                        (schemeDTO.schemaDefinition as DynamicCompositionType<*>).composingTypes.forEach { attributeType ->
                            composingAttributes.add(attributeRepository.addOrUpdate(attributeType, this@execute))
                        }
                    }
                }
            }
        }
    }

    public fun getDynamicCompositionType(schema: Schema): DocumentTypeSchemeDTO? {
        return schema.definitionJson?.let {
            ObjectMapper.fromJson(it, DocumentTypeSchemeDTO::class)
        }
    }

    override val classType: KClass<Schema>
        get() = Schema::class
}
