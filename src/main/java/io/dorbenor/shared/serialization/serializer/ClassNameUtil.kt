package io.dorbenor.shared.serialization.serializer

object ClassNameUtil {
    /**
     * "io.dorbenor.shared.enums.PushType" becomes "PushType"; a simple name stays as it is.
     */
    fun getShortClassName(className: String): String = className.substringAfterLast('.')
}
