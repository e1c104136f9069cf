package com.dorbenor.android.core.scopes

import javax.inject.Scope

/**
 * Indicates a dependency exists for the lifespan of the application.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerApplication
