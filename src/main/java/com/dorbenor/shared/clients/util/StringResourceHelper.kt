package com.dorbenor.shared.clients.util

import android.content.res.Resources

import androidx.annotation.StringRes

import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.lifecycle.AppInitializer

/**
 * Responsible for getting any string resource, and stringResources with parameters.
 */
object StringResourceHelper {
    /**
     * Translates the given stringresId to a string. Returns empty if stringResId id is 0
     */
    fun get(@StringRes stringResId: Int): String {
        // Resource id 0 means no string, so it returns an empty string without a lookup.
        return if (stringResId == 0) "" else AppInitializer.appContext.resources.getString(stringResId)
    }

    /**
     * Same as get with parametrized Strings, "dorbenor %s" with copy operation: {appName: dorbenor}.
     */
    fun getFormatted(@StringRes stringResId: Int, vararg formatArgs: Any): String {
        return if (stringResId == 0) {
            ""
        } else AppInitializer.appContext.resources.getString(stringResId, *formatArgs)
    }

    /**
     * This getString should be only used when absolutely necessary. The usage of the R class is better to avoid errors.
     * This method brings expensive reflection path, that that also may hit exceptions as we get the resources by name in runtime
     *
     * @param resourceKey the key name of the string resource
     */
    fun getString(resourceKey: String): String {
        val packageName = AppInitializer.appContext.packageName
        // Looked up by name on every call, and getIdentifier returns 0 when no string resource
        // matches.
        val resId = AppInitializer.appContext.resources.getIdentifier(resourceKey, "string", packageName)
        if (resId > 0) {
            try {
                return get(resId)
            } catch (e: Resources.NotFoundException) {
                log("ResourceHelper : ResourcesNotFoundException for key $resourceKey")
                log(e)
            }
        }
        // If the lookup fails, the raw key is returned, so a missing string shows its key.
        return resourceKey
    }

    /**
     * Same as getString with parametrized Strings, "dorbenor %s" with copy operation: {appName: dorbenor}.
     */
    fun getFormatted(resourceKey: String, vararg formatArgs: Any): String {
        val packageName = AppInitializer.appContext.packageName
        val resId = AppInitializer.appContext.resources.getIdentifier(resourceKey, "string", packageName)
        if (resId > 0) {
            try {
                // Only NotFoundException is caught; a format error from bad arguments still
                // propagates.
                return getFormatted(resId, *formatArgs)
            } catch (e: Resources.NotFoundException) {
                log("ResourceHelper : ResourcesNotFoundException for formatted key $resourceKey")
                log(e)
            }
        }
        // Same fallback as getString: the key is returned unformatted.
        return resourceKey
    }

}
