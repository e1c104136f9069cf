/*
 * Debounces a LiveData: each invoke cancels the pending job, held in the shared job ref, and
 * starts a new one, so only the last change in a burst reaches mld.
 */
package com.dorbenor.android.core.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class DebounceCallback(
    private val coroutineScope: CoroutineScope,
    private val duration: Long,
    private val job: Ref.ObjectRef<Job?>,
    private val mld: MediatorLiveData<Any?>,
    private val source: LiveData<Any?> ) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        job.element?.cancel()
        job.element = coroutineScope.launch {
            delay(duration)
            // Reads source's value when the delay ends, not the invoke argument.
            mld.value = source.value
        }
    }
}
