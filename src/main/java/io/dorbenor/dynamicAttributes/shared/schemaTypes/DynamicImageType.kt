/*
 * Models an image-valued dynamic attribute: a URL plus optional width and height, layered on the
 * shared multimedia attribute fields, with the multimedia kind fixed to IMAGE. Instances are built
 * in stages: create yields a BuilderWithKey, whose ofImageType adds the image data and returns a
 * BuilderWithMasterData, which build turns into the type. builder() goes the other way, seeding a
 * BuilderWithMasterData from an existing instance so it can be changed and rebuilt.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes

import io.dorbenor.core.shared.enums.MultimediaType
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.serialization.serializer.attributes.DynamicTypePolymorphSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import io.dorbenor.shared.utils.createToStringBuilder

import kotlinx.serialization.Serializable

@Serializable(with = DynamicTypePolymorphSerializer::class)
class DynamicImageType(
    id: String,
    key: String,
    val url: String,
    val width: Int?,
    val height: Int?,
    displayHints: Set<String>,
    fieldDescription: String?,
    helpText: String?,
    hintText: String?,
    hidden: Boolean,
) : DynamicMultimediaType<DynamicImageType>(
    id = id,
    key = key,
    fieldDescription = fieldDescription,
    multimediaType = MultimediaType.IMAGE,
    helpText = helpText,
    hintText =  hintText,
    displayHints = displayHints,
    hidden = hidden,
) {
    override fun toString(): String = toStringBuilder().toString()
    fun toStringBuilder(): ObjectStringBuilder<DynamicImageType> = createToStringBuilder(this)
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
        // The exact-class check means an instance of a subclass never equals a plain
        // DynamicImageType; super.equals then compares the shared fields before url, height and
        // width.
        return this === other || (other != null && other::class.java == DynamicImageType::class.java && other is DynamicImageType && super.equals(other) && url == other.url && height == other.height && width == other.width)
    }

    override fun hashCode(): Int {
        // Parts are combined by addition, so their order does not matter and a null field adds 0;
        // with width 100 and height 50 the sum gains 150, since an Int hashes to its own value.
        var result = super.hashCode()
        result += url.hashCode()
        result += (helpText?.hashCode() ?: 0)
        result += (height?.hashCode() ?: 0)
        result += (width?.hashCode() ?: 0)
        return result
    }

    /**
     * The unchecked cast only works when the caller's Builder is BuilderWithMasterData; any other
     * type argument fails with ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <Builder : DynamicTypeBuilder<Builder>> builder(): Builder = BuilderWithMasterData(
        id,
        key,
        url,
        width,
        height,
        displayHints,
        fieldDescription,
        helpText,
        hintText,
        hidden,
    ) as Builder

    class BuilderWithKey(val id: String, val key: String) {
        fun ofImageType(
            url: String,
            width: Int?,
            height: Int?
        ) = BuilderWithMasterData(id, key, url, width, height)
    }

    /**
     * The defaults give a builder from ofImageType an empty display-hint set, null texts and
     * hidden false; toMutableSet hands the base builder its own set to change.
     */
    class BuilderWithMasterData(
        id: String,
        key: String,
        private var url: String,
        private var width: Int?,
        private var height: Int?,
        displayHints: Set<String> = setOf(),
        fieldDescription: String? = null,
        helpText: String? = null,
        hintText: String? = null,
        hidden: Boolean = false,
    ) : DynamicTypeBuilder<BuilderWithMasterData>(
        id,
        key,
        null,
        false,
        mutableListOf(),
        displayHints.toMutableSet(),
        false,
        false,
        null,
        fieldDescription,
        helpText,
        hintText,
        false,
        hidden,
    ) {

        fun build() = DynamicImageType(
            id = id,
            key = key,
            url = url,
            width = width,
            height = height,
            fieldDescription = fieldDescription,
            displayHints = displayHints,
            helpText = helpText,
            hintText = hintText,
            hidden = hidden,
        )
    }

    companion object {
        /**
         * Each call generates a fresh id from MyObjectId.get().
         */
        fun create(key: String) = create(MyObjectId.get().toString(), key)

        fun create(id: String, key: String) = BuilderWithKey(id, key)
    }

}
