/*
 * Exposes the composed attribute that holds the results of a task.
 */
package io.dorbenor.shared.logic.variableController

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute

interface TaskResultHolder {
     val results: BaseComposedAttribute
}
