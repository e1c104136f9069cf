/*
 * Callback contract through which a requested action reports its result, with the dynamic type
 * fixing the result's type T.
 */
package com.dorbenor.android.presenters.communication

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

interface RequestedActionFragmentInteractor {
	fun <T> onActionResult(requestedAction : RequestedAction, responseType : DynamicType<T>, result : T)
}
