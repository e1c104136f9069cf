/*
 * Holds a tree of attributes as a mutable map from key to child attribute, where dotted keys such
 * as "a.b" walk nested composed attributes for both reads and writes. Writes create empty
 * intermediate composed nodes and refuse to replace a value attribute with a composed one, or the
 * reverse. The companion copies attribute trees, builds default attributes from schema types, and
 * turns typed values into attributes for the typed setter. Equality and hashing ignore timestamps
 * and skip null and NullAttribute entries.
 */
package io.dorbenor.dynamicAttributes.shared.instanceTypes

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCollectionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicSetType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.WrappedDynamicType
import io.dorbenor.shared.domain.common.CollectionType
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ComposedAttributeSerializer::class)
open class BaseComposedAttribute(
    override val modified: DateTime = DateTime.now(),
    internal var data: MutableMap<String, Attribute?> = mutableMapOf(),
    override var source: AttributeSource = AttributeSource.default,
) :
    ComposedAttribute(modified = modified, source = source) {

    companion object {
        /**
         * Copies the tree two levels at a time. The copy constructor first copies every non-null
         * child through copy. Then each composed child is rebuilt with a recursive deepCopy and
         * passed through copy again before being stored back under its name with setAttribute.
         */
        fun deepCopy(composedAttribute: ComposedAttribute): BaseComposedAttribute {
            val newComposedAttribute = BaseComposedAttribute(composedAttribute, composedAttribute.modified).also { it.source = composedAttribute.source }
            newComposedAttribute.attributesWithNullAttributes
                .filter { it.attribute is ComposedAttribute }
                .map { NamedAttribute(it.name, deepCopy(it.attribute as ComposedAttribute)) }
                .forEach { newComposedAttribute.setAttribute(it.name, copy(it.attribute!!)) }
            return newComposedAttribute
        }

        /**
         * Keeps the original's modified time and source.
         */
        fun copy(original: Attribute): Attribute = copy(original, original.modified, original.source)

        /**
         * Value attributes keep the same value object and type, while composed attributes are
         * rebuilt child by child. A composed original must not hold null entries, because the !!
         * throws on them. Types not listed throw. A null source falls back to
         * AttributeSource.default.
         */
        fun copy(original: Attribute?, modified: DateTime, source: AttributeSource?): Attribute = when (original) {
            is BaseValueAttribute<*> -> BaseValueAttribute(original.value, modified, original.type)
            is BaseComposedAttribute -> BaseComposedAttribute(original.attributesWithNullAttributes.map { NamedAttribute(it.name, copy(it.attribute!!)) }, modified)
            is NullAttribute -> NullAttribute()
            is BaseListAttribute<*> -> BaseListAttribute(original, modified)
            is BaseSetAttribute<*> -> BaseSetAttribute(original, modified)
            else -> throw IllegalArgumentException("Don't know how to copy: $original")
        }.also { it.source = source ?: AttributeSource.default }

        /**
         * Builds a placeholder for a schema type. For example, a list type whose inner type is a
         * composition yields a list holding one empty BaseComposedAttribute. A collection with no
         * convertible inner type yields an empty collection, and value types yield null.
         */
        fun convertToDefaultAttribute(type: DynamicType<*>): Attribute? = when (type) {
            is DynamicCompositionType -> {
                BaseComposedAttribute()
            }
            is DynamicCollectionType -> {
                val innerType = type.innerType?.let { convertToDefaultAttribute(it) }
                when (type) {
                    is DynamicListType<*> -> BaseListAttribute(innerType?.let { mutableListOf(it) } ?: mutableListOf(), DateTime.now(), CollectionType.getCollectionType(type), null)
                    is DynamicSetType<*> -> BaseSetAttribute(innerType?.let { mutableSetOf(it) } ?: mutableSetOf(), DateTime.now(), CollectionType.getCollectionType(type))
                    else -> null
                }
            }
            else -> null
        }

        /**
         * The branches are tested in order. Value shape (null, Attribute, List, Set) is checked
         * before the schema type, so a List passed with a non-list type fails the require rather
         * than becoming a value attribute.
         */
        fun <T> convertToAttribute(type: DynamicType<T>, value: T?): Attribute {
            return when {
                value == null -> {
                    NullAttribute()
                }
                value is Attribute -> {
                    // Wrappers are unwrapped so the stored child is the underlying attribute.
                    if (value is WrappedAttribute) {
                        value.wrapped
                    } else {
                        value
                    }
                }
                value is List<*> -> {
                    require(type is DynamicListType<*>)
                    BaseListAttribute(value, DateTime.now(), CollectionType.getCollectionType(type), null)
                }
                value is Set<*> -> {
                    require(type is DynamicSetType<*>)
                    BaseSetAttribute(value, DateTime.now(), CollectionType.getCollectionType(type))
                }
                type is DynamicValueType<*> -> {
                    BaseValueAttribute(value, DateTime.now(), type.valueType)
                }
                else -> throw IllegalArgumentException("Failed requirement.")
            }
        }
    }

    /**
     * Lists the raw data map, so null and NullAttribute entries appear in the output.
     */
    override fun toString(): String {
        return ObjectStringBuilder(BaseComposedAttribute::class.simpleName!!).add(::data).add(::modified).add(::source).toString()
    }

    /**
     * Children that are null are dropped instead of copied. NullAttribute children are copied like
     * any other child.
     */
    constructor(
        attribute: ComposedAttribute, modified: DateTime
    ) : this(modified, source = attribute.source) {
        attribute.attributesWithNullAttributes.forEach { if (it.attribute != null) this.data[it.name] = copy(it.attribute) }
    }

    /**
     * The map is first cloned and then each entry is overwritten with a copy. A null value is
     * copied as a NullAttribute, so null entries end up stored as NullAttribute, not as null.
     */
    constructor(
        data: Map<String, Attribute?>, modified: DateTime, source: AttributeSource
    ) : this(modified, source = source) {
        this.data = data.toMutableMap()
        data.forEach { (k, v) ->
            val valueAttribute = v ?: let {
                this.data[k] = null
                NullAttribute()
            }
            this.data[k] = copy(valueAttribute)
        }
    }

    /**
     * Every NamedAttribute must carry a non-null attribute, because the !! throws otherwise. When
     * a name repeats, the later entry wins. The source is left at the default.
     */
    constructor(
        attributes: Iterable<NamedAttribute>, modified: DateTime
    ) : this(modified = modified) {
        attributes.forEach {
            this.data[it.name] = copy(it.attribute!!)
        }
    }

    /**
     * Runs the builder block on the finished instance, so calls like set inside it see an
     * initialised data map.
     */
    constructor(
        modified: DateTime = DateTime.now(),
        source: AttributeSource = AttributeSource.default,
        builder: BaseComposedAttribute.() -> Unit
    ) : this(modified = modified, source = source) {
        this.builder()
    }

    /**
     * A live view that includes keys whose value is null or NullAttribute.
     */
    override val attributeKeys: Set<String>
        get() = data.keys

    /**
     * Builds a fresh list on each call, without null and NullAttribute entries.
     */
    override val attributes: Iterable<NamedAttribute>
        get() = data.entries.map { NamedAttribute(it.key, it.value) }
            .filter { it.attribute !is NullAttribute && it.attribute != null }


    /**
     * Includes null and NullAttribute entries, as the copy helpers need.
     */
    override val attributesWithNullAttributes: Iterable<NamedAttribute>
        get() = data.entries.map { NamedAttribute(it.key, it.value) }

    /**
     * Reads the attribute at the type's key, which may be a dotted path. A missing or
     * NullAttribute entry yields null. Otherwise the schema kind decides the result.
     * WrappedDynamicType is matched before DynamicCompositionType.
     */
    override fun <T> get(type: DynamicType<T>): T? {
        val attribute = getAttribute(type.key)
        return if (attribute == null || attribute is NullAttribute) {
            null
        } else {
            when (type) {
                is DynamicValueType<*> -> {
                    check(attribute is ValueAttribute<*>) { "Value defining type does not lead to a value attribute" }

                    if (attribute.type == null) {
                        // This read has a side effect: the first typed read fills in a missing
                        // type on the stored attribute.
                        attribute.type = type.valueType
                    }

                    // The cast is unchecked, so a mismatched value type only fails later, at the
                    // caller.
                    attribute.value as T
                }
                is WrappedDynamicType<*> -> {
                    check(attribute is ComposedAttribute) { "Composition defining type does not lead to a composed attribute but: ${attribute::class}" }
                    CombinedTypesHelper.getWrappedTypeOrNull(attribute, type) as T
                }
                is DynamicCompositionType<*> -> {
                    check(attribute is ComposedAttribute) { "Composition defining type does not lead to a composed attribute but: ${attribute::class}" }
                    attribute as T
                }
                else -> throw IllegalStateException("Unhandled dynamic type: $type")
            }
        }
    }

    /**
     * Passing false makes a NullAttribute met mid-path resolve to null.
     */
    override operator fun get(key: String): Attribute? = this.getAttributeWithContainingNullAttribute(key, false)

    override fun getAttributeWithNullAttribute(key: String): Attribute? =
        this.getAttributeWithContainingNullAttribute(key, true)

    /**
     * Splits only at the first dot and recurses into the child. For example, "a.b.c" looks up
     * data["a"] and then calls child.getAttribute("b.c"). An empty key returns this, and a missing
     * first segment returns null. The last segment is returned as stored, so a NullAttribute can
     * come back even when shouldReturnNullAttribute is false. A value attribute in the middle of
     * the path throws.
     */
    fun getAttributeWithContainingNullAttribute(key: String, shouldReturnNullAttribute: Boolean): Attribute? {
        return if (key.isEmpty()) {
            this
        } else {
            val firstPart = key.indexOf(".")
            val firstKey = if (firstPart == -1) key else key.substring(0, firstPart)

            data[firstKey]?.let { value ->
                if (firstPart == -1) {
                    value
                } else {
                    val remaining = key.substring(firstPart + 1)
                    if (value is ComposedAttribute) {
                        if (shouldReturnNullAttribute) {
                            value.getAttributeWithNullAttribute(remaining)
                        } else {
                            value.getAttribute(remaining)
                        }
                    } else if (value is NullAttribute) {
                        if (shouldReturnNullAttribute) {
                            value
                        } else {
                            null
                        }
                    } else {
                        throw IllegalArgumentException("trying to access embedded field of simple attribute: $remaining")
                    }
                }
            }
        }
    }

    /**
     * Makes two lookups, and a missing or null entry reads as false.
     */
    fun getAsBoolean(key: DynamicType<Boolean>) = (get(key) != null && this[key]!!)

    /**
     * A null value is stored as a NullAttribute, not removed.
     */
    override operator fun <T> set(type: DynamicType<T>, value: T?) {
        val attribute = Companion.convertToAttribute(type, value)

        this[type.key] = attribute
    }

    /**
     * A null attribute becomes a NullAttribute, and an empty key is rejected. A path of more than
     * one segment goes to setComposedAttribute. A single key is stored directly, after the
     * conflict check.
     */
    override operator fun set(key: String, attribute: Attribute?) {
        val attribute = attribute ?: NullAttribute()
        require(key.isNotEmpty()) { "The path must not be empty or null" }
        val splitIndex = key.split(".").toList()
        if (splitIndex.count() > 1) {
            this.setComposedAttribute(splitIndex, attribute)
        } else {
            if (data.containsKey(key)) {
                // Fail when trying to set an existing value to a composed value or vice versa.
                data[key].also {
                    when {
                        // Only BaseComposedAttribute and BaseValueAttribute conflict. For example,
                        // replacing a composed child with a list or a NullAttribute is allowed.
                        it is BaseComposedAttribute && attribute is BaseValueAttribute<*> ||
                        it is BaseValueAttribute<*> && attribute is BaseComposedAttribute ->
                            error("Trying to override existing ${it!!::class.simpleName} with ${attribute::class.simpleName}")
                    }
                }
            }
            data[key] = attribute
        }
    }

    /**
     * An empty map counts as empty. A child counts as empty when it is a value attribute holding
     * null or a composed attribute that is itself empty. List, set and other children make the
     * getter throw. The return inside forEach exits the getter at once, because forEach is inline.
     */
    override val isEmpty: Boolean
        get() {
            attributes.forEach {
                when (it.attribute) {
                    is ValueAttribute<*> -> if (it.attribute.value != null) {
                        return false
                    }
                    is ComposedAttribute -> it.attribute.isEmpty.let { empty ->
                        if (!empty) {
                            return false
                        }
                    }
                    else -> throw IllegalStateException("Unhandled attribute type. Attribute key: " + it.name)
                }
            }
            return true
        }

    /**
     * Order-independent sum over the set entries only, in the manner of Map.hashCode; null and
     * NullAttribute entries are skipped. Each entry adds its key hash xor its value hash.
     */
    override fun hashCodeWithoutModified(): Int {
        var result = 0

        attributes.forEach { namedAttribute ->
            val elementHash = namedAttribute.attribute?.hashCodeWithoutModified() ?: 0
            // Uses the same filtered attributes view as equalWithoutModified, so trees that
            // compare equal get equal hashes.
            result += namedAttribute.name.hashCode() xor elementHash
        }

        return result
    }

    /**
     * Compares the visible children of both sides by name, regardless of order, ignoring modified
     * times. For example, {a: 1, b: NullAttribute} equals {a: 1}, since NullAttribute entries are
     * filtered out. Note that attributesThis collects the other side's entries, and
     * attributesOther collects this side's.
     */
    override fun equalWithoutModified(other: Attribute?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        if (other !is ComposedAttribute) {
            return false
        }
        val otherAttributes = other.attributes.toList()
        val attributesThis = mutableListOf<NamedAttribute>()
        val attributesOther = mutableListOf<NamedAttribute>()
        otherAttributes.forEach { if (it.attribute != null) attributesThis += it }
        attributes.forEach { if (it.attribute != null) attributesOther += it }
        // Equal counts plus a match for every name of this side means both sides have the same set
        // of names.
        if (attributesOther.size != attributesThis.size) {
            return false  // if there is an attribute in other that is not in this (or the other way round) these sets are not equal
        }
        // Maps each of the other side's names to its attribute. A name that the other side lacks
        // looks up as null, which is passed to the child's equalWithoutModified.
        val attributesOtherSet = attributesThis.associate { it.name to it.attribute }
        attributesOther.forEach {
            // a null value must be associated with the same key in both sets
            if (it.attribute == null) {
                if (attributesOtherSet[it.name] != null || !attributesOtherSet.containsKey(it.name)) {
                    return false
                }
            } else {
                if (!it.attribute!!.equalWithoutModified(attributesOtherSet[it.name])) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * Walks the key parts one level at a time. A missing or NullAttribute slot in the middle is
     * replaced by a new empty composed node that takes the incoming attribute's source. For
     * example, on an empty tree, ["a","b"] with V stores a new node under "a" and V under its "b".
     * A null attribute does nothing, and a value attribute in the middle throws.
     */
    fun setComposedAttribute(keyParts: List<String>, attribute: Attribute?) {
        if (attribute == null) return
        val key = keyParts[0]
        val value = data[key]
        if (value == null || value is NullAttribute) {
            if (keyParts.count() == 1) {
                setAttribute(key, attribute)
            } else {
                val attributeField = BaseComposedAttribute(source = attribute.source)
                // The node is stored before recursing, so the recursive writes land in the same
                // instance the tree already holds.
                setAttribute(key, attributeField)
                attributeField.setComposedAttribute(keyParts.subList(1, keyParts.size), attribute)
            }
        } else {
            if (keyParts.count() == 1) {
                setAttribute(key, attribute)
            } else if (value is ValueAttribute<*>) {
                error("Trying to add ${attribute::class.simpleName} to non composed attribute.")
            } else {
                (value as BaseComposedAttribute).setComposedAttribute(keyParts.subList(1, keyParts.size), attribute)
            }
        }
    }
}
