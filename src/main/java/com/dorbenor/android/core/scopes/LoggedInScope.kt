package com.dorbenor.android.core.scopes

import javax.inject.Scope

/**
 * Indicates a dependency exists for the lifespan of a user being logged in the app.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class LoggedInScope
