/*
 * Holds a document type's schema: an optional root DynamicType plus a translation dictionary for
 * its dynamic properties, serialized through a dedicated serializer and compared by base state and
 * both fields.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes

import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.serialization.serializer.document.DocumentTypeSchemeSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DocumentTypeSchemeSerializer::class)
class DocumentTypeSchemeDTO(
	id: String,
	var schemaDefinition: DynamicType<*>? = null,
) : BaseDTO(id = id) {
	/**
	 * Contains all i18n translations for the dynamic properties in schemaDefinition
	 */
	var i18nDictionary: TranslationDictionary = mutableMapOf()

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// Requires the exact same runtime class, so a subclass instance never equals this type; a
		// null other also fails here.
		if (other?.let { this::class == it::class } != true) return false
		// Leaves the base DTO state to BaseDTO's equals before the two local fields are compared.
		if (!super.equals(other)) return false

		other as DocumentTypeSchemeDTO

		if (schemaDefinition != other.schemaDefinition) return false
		if (i18nDictionary != other.i18nDictionary) return false

		return true
	}

	/**
	 * The string form lists schemaDefinition and i18nDictionary under the simple class name; id is
	 * not part of it.
	 */
	override fun toString(): String = ObjectStringBuilder<DocumentTypeSchemeDTO>(DocumentTypeSchemeDTO::class.simpleName!!)
		.add(this::schemaDefinition)
		.add(this::i18nDictionary)
		.toString()

	override fun hashCode(): Int {
		// Starts from id's hash and folds in each field with factor 31; a null schemaDefinition
		// contributes 0.
		var result = id.hashCode()
		result = 31 * result + (schemaDefinition?.hashCode() ?: 0)
		result = 31 * result + i18nDictionary.hashCode()
		return result
	}

}
