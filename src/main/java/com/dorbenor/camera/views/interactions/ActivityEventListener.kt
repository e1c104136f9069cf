/*
 * Declares one back-press callback returning a Boolean.
 */
package com.dorbenor.camera.views.interactions

interface ActivityEventListener {

    fun onBackPressed() : Boolean
}
