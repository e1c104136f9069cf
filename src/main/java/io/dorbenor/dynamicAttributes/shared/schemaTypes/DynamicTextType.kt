/*
 * Defines a text schema type that holds a fixed string and passes its shared attributes up to
 * DynamicMultimediaType with the TEXT media type. New instances come from a staged builder: create
 * returns a BuilderWithKey, ofTextType adds the text and yields a BuilderWithMasterData, and build
 * produces the type. builder() goes the other way, seeding a BuilderWithMasterData from an
 * existing instance so it can be changed and rebuilt. Equality and hashing add text to the
 * inherited comparison.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes

import io.dorbenor.core.shared.enums.MultimediaType
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.serialization.serializer.attributes.DynamicTypePolymorphSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import io.dorbenor.shared.utils.createToStringBuilder

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Multimedia Type representing a string
 */
@Serializable(with = DynamicTypePolymorphSerializer::class)
class DynamicTextType(
    id: String,
    key: String,
    val text: String,
    displayHints: Set<String>,
    fieldDescription: String?,
    helpText: String?,
    hintText: String?,
    hidden: Boolean,
) :
    DynamicMultimediaType<DynamicTextType>(
        id,
        key,
        MultimediaType.TEXT,
        fieldDescription,
        helpText = helpText,
        hintText = hintText,
        displayHints = displayHints,
        hidden = hidden
    ) {

    /**
     * Delegates to toStringBuilder so the printed field list is kept in one place.
     */
    override fun toString(): String {
        return toStringBuilder().toString()
    }

    fun toStringBuilder(): ObjectStringBuilder<DynamicTextType> {
        return createToStringBuilder(this)
            .add(this::id)
            .add(this::key)
            .add(this::text)
            .add(this::constraints)
            .add(this::valueTemplate)
            .add(this::readOnly)
            .add(this::displayHints)
            .add(this::helpText)
            .add(this::hintText)
            .add(this::fieldDescription)
            .add(this::serverOnly)
            .add(this::dispensable)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes rather than using is, so an instance of any subclass
        // never equals a DynamicTextType.
        if (other == null || this::class.java != other::class.java) return false
        other as DynamicTextType
        return super.equals(other) && this.text == other.text
    }

    override fun hashCode(): Int {
        // Adds the hash codes without a multiplier; a null helpText contributes 0.
        return super.hashCode() + text.hashCode() + (helpText?.hashCode() ?: 0)
    }

    /**
     * Copies id, key, text, hints, the three description texts and hidden into a new builder.
     * Constraints, valueTemplate, readOnly, serverOnly and dispensable take the builder's
     * defaults. The cast to the caller's Builder is unchecked, so callers must ask for
     * BuilderWithMasterData.
     */
    override fun <Builder : DynamicTypeBuilder<Builder>> builder(): Builder = BuilderWithMasterData(
        id = id,
        key = key,
        text = text,
        displayHints = displayHints,
        fieldDescription = fieldDescription,
        helpText = helpText,
        hintText = hintText,
        hidden = hidden,
    ) as Builder


    /**
     * First builder stage, reachable from outside the module only through create because its
     * constructor is internal.
     */
    class BuilderWithKey internal constructor(val id: String, val key: String) {
        fun ofTextType(text: String): BuilderWithMasterData =
            BuilderWithMasterData(id = this.id, key = this.key, text = text)
    }

    /**
     * Fixes valueType to null and the flags to false, and copies displayHints into a new mutable
     * set, so later edits do not touch the caller's set.
     */
    class BuilderWithMasterData internal constructor(
        id: String,
        key: String,
        var text: String,
        displayHints: Set<String> = setOf(),
        fieldDescription: String? = null,
        helpText: String? = null,
        hintText: String? = null,
        hidden: Boolean = false,
    ) : DynamicTypeBuilder<BuilderWithMasterData>(
        id = id,
        key = key,
        valueType = null,
        isForValueType = false,
        constraints = mutableListOf(),
        displayHints = displayHints.toMutableSet(),
        serverOnly = false,
        dispensable = false,
        valueTemplate = null,
        fieldDescription = fieldDescription,
        helpText = helpText,
        hintText = hintText,
        readOnly = false,
        hidden = hidden
    ) {
        /**
         * Passes only id, key, text, hints, the three texts and hidden, so constraints or flags
         * changed on the builder do not reach the built type.
         */
        fun build() = DynamicTextType(
            id = id,
            key = key,
            text = text,
            displayHints = displayHints,
            fieldDescription = fieldDescription,
            helpText = helpText,
            hintText = hintText,
            hidden = hidden
        )
    }

    companion object {
        fun create(id: String, key: String): BuilderWithKey = BuilderWithKey(id = id, key = key)
        /**
         * Generates a fresh id with MyObjectId.get(), so callers supply only the key.
         */
        fun create(key: String): BuilderWithKey = create(id = MyObjectId.get().toString(), key = key)
    }
}
