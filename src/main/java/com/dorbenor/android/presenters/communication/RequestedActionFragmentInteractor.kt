package com.dorbenor.android.presenters.communication

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

interface RequestedActionFragmentInteractor {
	/**
	 * responseType may be null, while result is always a non-null T.
	 */
	fun <T : Any> onActionResult(requestedAction : RequestedAction, responseType : DynamicType<T>?, result : T)
}
