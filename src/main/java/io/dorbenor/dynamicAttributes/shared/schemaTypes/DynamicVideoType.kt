/*
 * Defines a schema type for a video attribute that holds a URL and an optional pixel width and
 * height, and is always fixed to the VIDEO multimedia kind. Instances are made through a staged
 * builder: create returns BuilderWithKey, ofVideoType returns BuilderWithMasterData, and build
 * returns the type, so url, width and height must be given before anything can be built. builder()
 * goes the other way and seeds a BuilderWithMasterData from an existing instance. Equality and
 * hashing extend the base type's checks with url, width and height, and serialization is handed to
 * a polymorphic serializer.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes

import io.dorbenor.core.shared.enums.MultimediaType
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.serialization.serializer.attributes.DynamicTypePolymorphSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import io.dorbenor.shared.utils.createToStringBuilder

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DynamicTypePolymorphSerializer::class)
class DynamicVideoType(
        id: String,
        key: String,
        val url: String,
        val width: Int?,
        val height: Int?,
        displayHints: Set<String>,
        fieldDescription: String?,
        helpText: String?,
        hintText: String?,
        hidden: Boolean
) : DynamicMultimediaType<DynamicVideoType>(
        id,
        key,
        MultimediaType.VIDEO,
        fieldDescription,
        helpText,
        hintText,
        displayHints,
        hidden
) {

    override fun toString(): String = toStringBuilder().toString()

    /**
     * Lists the video fields together with inherited ones such as constraints, valueTemplate,
     * readOnly, serverOnly and dispensable.
     */
    fun toStringBuilder(): ObjectStringBuilder<DynamicVideoType> = createToStringBuilder(this)
            .add(this::id)
            .add(this::key)
            .add(this::url)
            .add(this::width)
            .add(this::height)
            .add(this::constraints)
            .add(this::valueTemplate)
            .add(this::readOnly)
            .add(this::displayHints)
            .add(this::helpText)
            .add(this::hintText)
            .add(this::fieldDescription)
            .add(this::serverOnly)
            .add(this::dispensable)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact runtime class, so a subclass instance never equals a
        // DynamicVideoType; super.equals runs first, then url, height and width are compared, and
        // == also treats two nulls as equal.
        if (other == null || javaClass != other.javaClass) return false
        return super.equals(other)
                && this.url == (other as DynamicVideoType).url
                && this.height == other.height
                && this.width == other.width
    }

    /**
     * Sums the base hash with the field hashes; a null width, height or helpText adds 0 through
     * Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result += url.hashCode()
        result += helpText.hashCode()
        result += height.hashCode()
        result += width.hashCode()
        return result
    }

    /**
     * Copies this instance's values into a new BuilderWithMasterData; the cast is unchecked, so a
     * caller that asks for any other builder type fails only when the result is used as that type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <Builder : DynamicTypeBuilder<Builder>> builder(): Builder =
            BuilderWithMasterData(
                    id,
                    key,
                    url,
                    width,
                    height,
                    displayHints,
                    fieldDescription,
                    helpText,
                    hintText,
                    hidden
            ) as Builder

    companion object {


        /**
         * Generates a fresh id on each call, so two calls with the same key get different ids.
         */
        fun create(key: String) = create(MyObjectId.get().toString(), key)

        fun create(id: String, key: String) = BuilderWithKey(id, key)

    }

    class BuilderWithKey internal constructor(
            private val id: String,
            private val key: String
    ) {
        /**
         * Second stage: url is required while width and height may be null; the remaining fields
         * start from BuilderWithMasterData's defaults, such as an empty displayHints set and
         * hidden set to false.
         */
        fun ofVideoType(url: String, width: Int?, height: Int?) =
                BuilderWithMasterData(
                        id,
                        key,
                        url,
                        width,
                        height
                )
    }

    /**
     * displayHints is copied into a new mutable set before it reaches the base builder, so changes
     * made through the builder leave the caller's set untouched.
     */
    class BuilderWithMasterData internal constructor(
            id: String,
            key: String,
            private var url: String,
            private var width: Int?,
            private var height: Int?,
            displayHints: Set<String> = setOf(),
            fieldDescription: String? = null,
            helpText: String? = null,
            hintText: String? = null,
            hidden: Boolean = false
    ) : DynamicTypeBuilder<BuilderWithMasterData>(
            id,
            key,
            null,
            false,
            ArrayList(),
            displayHints.toMutableSet(),
            false,
            false,
            null,
            fieldDescription,
            helpText,
            hintText,
            false,
            hidden
    ) {

        /**
         * Reads id, key, displayHints and the text fields from the base builder's state, so
         * changes made there after construction appear in the built type.
         */
        fun build() =
                DynamicVideoType(
                        id,
                        key,
                        url,
                        width,
                        height,
                        displayHints,
                        fieldDescription,
                        helpText,
                        hintText,
                        hidden
                )

    }
}
