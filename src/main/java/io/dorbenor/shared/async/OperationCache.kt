/*
 * Property delegate that serves the last loaded value as a completed Operation unless checkLoad
 * asks for a reload.
 */
package io.dorbenor.shared.async

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class OperationCache<T>(
    val checkLoad: (T) -> Boolean = { false },
    val reload: () -> Operation<T>
) : ReadOnlyProperty<Any, Operation<T>> {
    // Null means nothing is loaded yet. The value is set only after a returned reload operation is
    // executed and succeeds.
    private var cachedValue: T? = null
    @Synchronized
    override fun getValue(thisRef: Any, property: KProperty<*>): Operation<T> {
        cachedValue?.let { cachedValue ->
            if (!checkLoad(cachedValue)) {
                return Operations.just(cachedValue)
            }
        }
        return reload().with {
            this.cachedValue = it
        }
    }
}
