/*
 * Marks a component as a lifecycle observer that receives every lifecycle event.
 */
package com.dorbenor.android.views.viewslice

import androidx.lifecycle.LifecycleEventObserver

interface ViewSlice : LifecycleEventObserver
