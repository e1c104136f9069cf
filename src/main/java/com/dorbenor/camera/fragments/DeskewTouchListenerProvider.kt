/*
 * Builds a new DeskewTouchListener for the given surface and fragment on each call, with no
 * caching, so callers can create it lazily.
 */
package com.dorbenor.camera.fragments

import kotlin.jvm.functions.Function0

internal class DeskewTouchListenerProvider(
        private val surface: RotateAndCropPageFragment.DeskewSurface,
        private val fragment: RotateAndCropPageFragment
) : Function0<DeskewTouchListener> {
    override fun invoke(): DeskewTouchListener {
        return DeskewTouchListener(surface, fragment)
    }
}
