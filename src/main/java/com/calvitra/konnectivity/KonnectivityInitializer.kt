/*
 * Captures the application context into the top-level appContext when androidx.startup runs this
 * initializer, which needs no other initializers to run first.
 */
package com.calvitra.konnectivity

import android.content.Context
import androidx.startup.Initializer

/** Application context captured when the initializer runs. */
var appContext: Context? = null

class KonnectivityInitializer: Initializer<Context> {
    override fun create(context: Context): Context {
        return context.applicationContext.also { appContext = it }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

}
