/*
 * Declares a runtime-retained javax.inject scope annotation for binding lifetimes.
 */
package com.dorbenor.android.core.scopes

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerActivity
