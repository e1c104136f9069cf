/*
 * Stores the application context in a static property during androidx.startup initialization, with
 * no other initializers needed first.
 */
package com.dorbenor.shared.lifecycle

import android.content.Context
import androidx.startup.Initializer

class AppInitializer : Initializer<Context> {
    override fun create(context: Context) = context.apply {
        appContext = context.applicationContext
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return arrayListOf()
    }

    companion object {
        lateinit var appContext: Context
    }
}
