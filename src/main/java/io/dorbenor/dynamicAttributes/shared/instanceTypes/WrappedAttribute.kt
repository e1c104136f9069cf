/*
 * Base for typed views over a ComposedAttribute. Every read, write, key listing, source and
 * modification time goes to the wrapped attribute, so changes made through the wrapper land in it.
 * Subclasses declare properties with the unary plus operator to map a DynamicType onto a Kotlin
 * property.
 */
package io.dorbenor.dynamicAttributes.shared.instanceTypes

import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import kotlinx.serialization.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Serializable
abstract class WrappedAttribute(val attribute: ComposedAttribute = BaseComposedAttribute()) : ComposedAttribute(attribute.modified
) {
    val wrapped get() = attribute

    override val attributeKeys: Set<String>
        get() = attribute.attributeKeys
    override val attributes: Iterable<NamedAttribute>
        get() = attribute.attributes
    override val attributesWithNullAttributes: Iterable<NamedAttribute>
        get() = attribute.attributesWithNullAttributes
    override val isEmpty: Boolean
        get() = attribute.isEmpty

    override var source: AttributeSource
        get() = attribute.source
        set(value) {
            attribute.source = value
        }

    /**
     * Reads always come from the wrapped attribute, so the time handed to the superclass
     * constructor is not what callers of modified see.
     */
    override val modified: DateTime
        get() = attribute.modified


    override fun <T> get(type: DynamicType<T>): T? = attribute.get(type)

    override fun get(key: String): Attribute? = attribute[key]

    override fun getAttributeWithNullAttribute(key: String): Attribute? = attribute.getAttributeWithNullAttribute(key)

    override fun <T> set(type: DynamicType<T>, value: T?) {
        attribute.set(type, value)
    }

    /**
     * The parameter named attribute shadows the property, so this.attribute is needed to reach the
     * wrapped container.
     */
    override fun set(key: String, attribute: Attribute?) {
        this.attribute[key] =  attribute
    }

    /**
     * Makes a schema type a property of the wrapper: `var value by +Schema.VALUE` reads and writes
     * that type in the wrapped attribute.
     */
    protected operator fun <T> DynamicType<T>.unaryPlus(): ReadWriteProperty<Any?, T?> {
        val type = this
        return object : ReadWriteProperty<Any?, T?> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): T? = get(type)
            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) = set(type, value)
        }
    }

    override fun hashCodeWithoutModified(): Int {
        return attribute.hashCodeWithoutModified()
    }

    /**
     * Wrappers compare by their wrapped attributes, and a wrapper can match a plain
     * ComposedAttribute when the wrapped attribute's equalWithoutModified accepts it. A
     * non-composed attribute never matches.
     */
    override fun equalWithoutModified(other: Attribute?): Boolean {
        return when {
            other === this -> true
            other is WrappedAttribute -> attribute.equalWithoutModified(other.wrapped)
            other is ComposedAttribute -> attribute.equalWithoutModified(other)
            else -> false
        }
    }
}
