/*
 * Gives delete use cases a MutableLiveData, which is created fresh unless one is passed in.
 */
package com.dorbenor.android.core.domain

import androidx.lifecycle.MutableLiveData

abstract class BaseDeleteDataUseCase<T>(val liveData: MutableLiveData<T> = MutableLiveData()): DeleteDataUseCase<T>
