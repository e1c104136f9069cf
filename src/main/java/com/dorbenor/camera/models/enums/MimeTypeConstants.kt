/*
 * Declares a singleton object that has no members.
 */
package com.dorbenor.camera.models.enums

object MimeTypeConstants
