/*
 * Describes a composed attribute schema: a key, shared field metadata and an ordered list of child
 * dynamic types. Instances are made through two builder stages. `create` yields a `BuilderWithKey`
 * whose `composedOf` moves on to `BuilderWithMasterData`. That stage can `build` (deep copy of the
 * children), `buildWrapped` or `buildShallow`. `builder()` turns an instance back into that second
 * stage, which is how the deep copy rebuilds nested children. Equality ignores `id`,
 * `displayHints` and `hidden`, and also admits `WrappedDynamicType`.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.WrappedAttribute
import io.dorbenor.dynamicAttributes.shared.utils.DynamicTypeHelperBase
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.serialization.serializer.attributes.DynamicTypePolymorphSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlin.reflect.KClass
import kotlinx.serialization.Serializable

@Serializable(with = DynamicTypePolymorphSerializer::class)
open class DynamicCompositionType<T : ComposedAttribute>(
    id: String?,
    override val key: String,
    override val constraints: List<DynamicAttributeConstraint>,
    override val serverOnly: Boolean,
    override val dispensable: Boolean,
    override val displayHints: Set<String>,
    override val valueTemplate: String?,
    override val fieldDescription: String?,
    override val helpText: String?,
    override val hintText: String?,
    override val readOnly: Boolean,
    override val hidden: Boolean,
    val composingTypes: List<DynamicType<*>>,
    val concreteType: String?,
) : DynamicType<T> {
    /**
     * Keeps a given id; a null id gets a fresh `MyObjectId` string. It is final, so subclasses
     * cannot replace it.
     */
    final override val id = id ?: MyObjectId.get().toString()

    companion object {
        // `equals` matches the exact runtime class against this set, so subclasses not listed here
        // are never equal. The cast in `equals` relies on each listed class being a
        // `DynamicCompositionType`.
        val ALLOWED_CLASSES_FOR_EQUAL = setOf(DynamicCompositionType::class, WrappedDynamicType::class)

        // Generates a new id. The returned stage only offers `composedOf`, so children are
        // supplied before any other field.
        fun create(key: String) = BuilderWithKey(MyObjectId.get().toString(), key)
        fun create(id: String, key: String) = BuilderWithKey(id, key)
    }

    /**
     * Copy constructor that replaces only the constraints. It keeps the `id` and reuses the
     * source's `composingTypes` list as is, without copying it.
     */
    constructor(
        compositionType: DynamicCompositionType<T>,
        constraints: List<DynamicAttributeConstraint>,
    ) : this(
        compositionType.id,
        compositionType.key,
        constraints,
        compositionType.serverOnly,
        compositionType.dispensable,
        compositionType.displayHints,
        compositionType.valueTemplate,
        compositionType.fieldDescription,
        compositionType.helpText,
        compositionType.hintText,
        compositionType.readOnly,
        compositionType.hidden,
        compositionType.composingTypes,
        compositionType.concreteType,
    )

    /**
     * First builder stage; it only carries the id and key until the children are given.
     */
    class BuilderWithKey(val id: String, private val key: String) {
        fun composedOf(composingTypes: List<DynamicType<*>>) =
            BuilderWithMasterData(id, key, composingTypes = composingTypes)

        fun composedOf(vararg composingTypes: DynamicType<*>) = composedOf(composingTypes.toList())
    }

    /**
     * `composingTypes` and `concreteType` are mutable here and are changed by the setters below.
     * The base builder gets a null value type and `isForValueType = false`. Constraints and
     * display hints go in as new mutable copies, so edits through the builder leave the caller's
     * collections untouched.
     */
    class BuilderWithMasterData(
        id: String,
        key: String,
        internal var composingTypes: List<DynamicType<*>> = emptyList(),
        internal var concreteType: String? = null,
        dispensable: Boolean = false,
        serverOnly: Boolean = false,
        valueTemplate: String? = null,
        fieldDescription: String? = null,
        helpText: String? = null,
        hintText: String? = null,
        constraints: List<DynamicAttributeConstraint> = emptyList(),
        displayHints: Set<String> = emptySet(),
        readOnly: Boolean = false,
        hidden: Boolean = false,
    ) : DynamicTypeBuilder<BuilderWithMasterData>(
        id = id,
        key = key,
        valueType = null,
        isForValueType = false,
        constraints = constraints.toMutableList(),
        displayHints = displayHints.toMutableSet(),
        serverOnly = serverOnly,
        dispensable = dispensable,
        valueTemplate = valueTemplate,
        fieldDescription = fieldDescription,
        helpText = helpText,
        hintText = hintText,
        readOnly = readOnly,
        hidden = hidden,
    ) {
        /**
         * Deep copy: each child is rebuilt from its own builder, and `map` keeps their order. An
         * empty list maps to `emptyList()`. A child of any type not named in the `when` throws
         * `UnsupportedOperationException`, so new schema types must be added here and in
         * `buildWrapped`.
         */
        fun <Type : ComposedAttribute> build(): DynamicCompositionType<Type> =
            DynamicCompositionType(
                id,
                key,
                constraints,
                serverOnly,
                dispensable,
                displayHints,
                valueTemplate,
                fieldDescription,
                helpText,
                hintText,
                readOnly,
                hidden,
                composingTypes.takeIf { it.isNotEmpty() }
                    ?.map {
                        // `WrappedDynamicType` has its own branch ahead of the
                        // `DynamicCompositionType` one. That way it is rebuilt through
                        // `buildWrapped` with its `wrapperClass` instead of the generic helper.
                        // Nested compositions recurse, because their builder is a
                        // `BuilderWithMasterData` again.
                        when (it) {
                            is DynamicSetType<*>,
                            is DynamicListType<*>,
                            is DynamicValueType<*>,
                            -> DynamicTypeHelperBase.build(it.builder<DynamicValueType.BuilderWithMasterData>())
                            is WrappedDynamicType<*> -> (it.builder() as BuilderWithMasterData).buildWrapped(it.wrapperClass)
                            is DynamicCompositionType<*>,
                            is DynamicImageType,
                            is DynamicVideoType,
                            is DynamicTextType,
                            -> DynamicTypeHelperBase.build(it.builder<DynamicValueType.BuilderWithMasterData>())
                            else -> throw UnsupportedOperationException("Don't know how to copy type: $it")
                        } as DynamicType<*>
                    } ?: emptyList(),
                concreteType,
            )

        /**
         * Same child copying as `build`, but produces a `WrappedDynamicType` carrying
         * `wrapperClass`. Note the different constructor argument order: children, constraints,
         * `concreteType`, then flags.
         */
        fun <T : WrappedAttribute> buildWrapped(wrapperClass: KClass<T>): WrappedDynamicType<T> =
            WrappedDynamicType(
                id,
                key,
                composingTypes.takeIf { it.isNotEmpty() }
                    ?.map {
                        // Must stay in step with the mapping in `build`.
                        when (it) {
                            is DynamicSetType<*>,
                            is DynamicListType<*>,
                            is DynamicValueType<*>,
                            -> DynamicTypeHelperBase.build(it.builder<DynamicValueType.BuilderWithMasterData>())
                            is WrappedDynamicType<*> -> (it.builder() as BuilderWithMasterData).buildWrapped(it.wrapperClass)
                            is DynamicCompositionType<*>,
                            is DynamicImageType,
                            is DynamicVideoType,
                            is DynamicTextType,
                            -> DynamicTypeHelperBase.build(it.builder<DynamicValueType.BuilderWithMasterData>())
                            else -> throw UnsupportedOperationException("Don't know how to copy type: $it")
                        } as DynamicType<*>
                    } ?: emptyList(),
                constraints,
                concreteType,
                serverOnly,
                dispensable,
                displayHints,
                valueTemplate,
                fieldDescription,
                helpText,
                hintText,
                readOnly,
                hidden,
                wrapperClass,
            )

        /**
         * Returns the builder for chaining. The new list is used as given and only copied at
         * `build` time.
         */
        fun setComposingTypes(composingTypes: List<DynamicType<*>>) = apply {
            this.composingTypes = composingTypes
        }

        /**
         * Takes a non-null value, so a builder's `concreteType` cannot be reset to null this way.
         */
        fun setConcreteType(concreteType: String) = apply {
            this.concreteType = concreteType
        }

        /**
         * Passes the current `composingTypes` list straight through. Children are neither rebuilt
         * nor checked, so no exception is thrown for unsupported types.
         */
        fun <Type : ComposedAttribute> buildShallow(): DynamicCompositionType<Type> =
            DynamicCompositionType<Type>(
                id,
                key,
                constraints,
                serverOnly,
                dispensable,
                displayHints,
                valueTemplate,
                fieldDescription,
                helpText,
                hintText,
                readOnly,
                hidden,
                composingTypes,
                concreteType,
            )
    }

    /**
     * Get specific composing type by key from this composition
     */
    fun getComposingType(key: String) = getComposingTypesMap()[key]

    /**
     * Built anew on each call. With duplicate child keys, `associateBy` keeps the last one, e.g.
     * children keyed a, b, a map a to the third. It is open, so subclasses change what
     * `getComposingType` finds.
     */
    open fun getComposingTypesMap(): Map<String, DynamicType<*>> = composingTypes.associateBy { it.key }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class check rather than `is`.
        if (other == null || other::class !in ALLOWED_CLASSES_FOR_EQUAL) return false

        other as DynamicCompositionType<*>

        // `id`, `displayHints` and `hidden` are not compared, so two types differing only in those
        // are equal.
        if (serverOnly != other.serverOnly) return false
        if (dispensable != other.dispensable) return false
        if (key != other.key) return false
        // List equality, so child order matters and each child's own `equals` decides.
        if (composingTypes != other.composingTypes) return false
        if (concreteType != other.concreteType) return false

        if (valueTemplate != other.valueTemplate) return false
        if (fieldDescription != other.fieldDescription) return false
        if (constraints != other.constraints) return false
        if (helpText != other.helpText) return false
        if (hintText != other.hintText) return false
        if (readOnly != other.readOnly) return false

        return true
    }

    /**
     * Adds field hashes using the same fields as `equals`, keeping equal objects' hashes equal.
     * Being a plain sum, swapping the values of `helpText` and `hintText` gives the same hash.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result += composingTypes.hashCode()
        result += constraints.hashCode()
        result += serverOnly.hashCode()
        result += dispensable.hashCode()

        result += (valueTemplate?.hashCode() ?: 0)
        result += (fieldDescription?.hashCode() ?: 0)

        result += (helpText?.hashCode() ?: 0)
        result += (hintText?.hashCode() ?: 0)
        result += readOnly.hashCode()
        result += (concreteType?.hashCode() ?: 0)
        return result
    }

    /**
     * Returns a `BuilderWithMasterData` holding this instance's current values. The cast is
     * unchecked, so a caller asking for any other builder type fails with `ClassCastException`
     * where the result is used. `build()` on it deep-copies the children again.
     */
    override fun <Builder : DynamicTypeBuilder<Builder>> builder(): Builder {
        return BuilderWithMasterData(
            id,
            key,
            composingTypes,
            concreteType,
            dispensable,
            serverOnly,
            valueTemplate,
            fieldDescription,
            helpText,
            hintText,
            constraints,
            displayHints,
            readOnly,
            hidden,
        ) as Builder
    }

    /**
     * Shows only `key`, `composingTypes`, `constraints` and `displayHints`; other fields are left
     * out of the text.
     */
    override fun toString(): String =
        ObjectStringBuilder(DynamicCompositionType::class.simpleName!!)
            .add(this::key)
            .add(this::composingTypes)
            .add(this::constraints)
            .add(this::displayHints)
            .toString()
}
