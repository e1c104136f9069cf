/*
 * Subclasses Glide's AppGlideModule without overriding any of its configuration hooks.
 */
package utils.glide

import com.bumptech.glide.module.AppGlideModule

class CameraGlideModule : AppGlideModule() {
}
