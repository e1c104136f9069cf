/*
 * Two push target constants, with no serializer annotation or fields.
 */
package io.dorbenor.shared.enums

enum class PushType {
    IOS, ANDROID

}
