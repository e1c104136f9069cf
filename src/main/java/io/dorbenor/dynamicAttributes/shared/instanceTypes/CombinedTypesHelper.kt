/*
 * Keeps a process-wide registry of instantiators that turn a ComposedAttribute into a typed
 * WrappedAttribute. Each instantiator is found either by its wrapper class or by the concrete-type
 * string of a composition type. addInstantiator must run before any lookup for that class or type.
 * A missing entry makes lookups throw IllegalArgumentException through requireNotNull.
 */
package io.dorbenor.dynamicAttributes.shared.instanceTypes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.WrappedDynamicType
import kotlin.reflect.KClass

object CombinedTypesHelper {
    private val INSTANTIATORS: MutableMap<KClass<out WrappedAttribute>, WrapperInstantiator<out WrappedAttribute>> = mutableMapOf()
    private val INSTANTIATORS_BY_CONCRETE_TYPE: MutableMap<String, WrapperInstantiator<out WrappedAttribute>> = mutableMapOf()

    /**
     * Registering again for the same class or concrete type replaces the earlier instantiator. A
     * null concreteType leaves the instantiator reachable only by its class.
     */
    fun <T : WrappedAttribute> addInstantiator(wrapperClass: KClass<T>, concreteType: String?, instantiator: WrapperInstantiator<T>) {
        INSTANTIATORS[wrapperClass] = instantiator
        if (concreteType != null) {
            INSTANTIATORS_BY_CONCRETE_TYPE[concreteType] = instantiator
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : WrappedAttribute> getInstantiator(wrapperClass: KClass<T>) : WrapperInstantiator<T>
        = requireNotNull(INSTANTIATORS[wrapperClass] as WrapperInstantiator<T>?) { "No instantiator set for wrapped attribute ${wrapperClass}" }

    @Suppress("UNCHECKED_CAST")
    fun <T : WrappedAttribute> getTypeInstantiator(type: DynamicType<*>) : WrapperInstantiator<T> {
        // Wrapped types resolve by their wrapper class. Any other type must be a
        // DynamicCompositionType with a concrete type, otherwise requireNotNull throws.
        if (type is WrappedDynamicType<*>) {
            return getInstantiator(type.wrapperClass as KClass<T>)
        } else {
            val concreteType = requireNotNull(getConcreteTypeOrNull(type)) { "Can't create instantiator for type: $type" }
            return requireNotNull(INSTANTIATORS_BY_CONCRETE_TYPE[concreteType] as WrapperInstantiator<T>?) { "No instantiator set for concrete type $concreteType" }
        }
    }

    /**
     * A null attribute gives null without touching the registry. Otherwise the instantiator for
     * the type's wrapper class produces the result, and a missing registration throws.
     */
    fun<T : WrappedAttribute> getWrappedTypeOrNull(attribute: ComposedAttribute?, type: WrappedDynamicType<T>) : T? {
        return attribute?.let { getTypeInstantiator<T>(type).getWrappedType(it) }
    }


    fun getConcreteTypeOrNull(type: DynamicType<*>) : String? {
        return if (type is DynamicCompositionType<*>) type.concreteType else null
    }

    interface WrapperInstantiator<T: WrappedAttribute> {
        fun getWrappedType(attribute: ComposedAttribute): T
    }
}
