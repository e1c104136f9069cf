/*
 * Lets an implementing object supply its DorbenorCameraComponent to callers needing injection.
 */
package com.dorbenor.android.components.camera

interface DorbenorCameraComponentProvider {
    fun provideDorbenorCameraComponent() : DorbenorCameraComponent
}
