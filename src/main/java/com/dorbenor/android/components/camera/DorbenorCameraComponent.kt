/*
 * Lists the three classes that a component scoped with PerActivity can inject members into, with
 * one inject overload per target type.
 */
package com.dorbenor.android.components.camera

import com.dorbenor.android.core.scopes.PerActivity
import com.dorbenor.android.views.camera.EditDocumentCamera
import com.dorbenor.android.views.camera.DorbenorCamera
import com.dorbenor.android.views.camera.ImageCompressionDialog

@PerActivity
interface DorbenorCameraComponent {
    fun inject(target: EditDocumentCamera)
    fun inject(target: ImageCompressionDialog)
    fun inject(target: DorbenorCamera)
}
