package com.dorbenor.shared.clients.data.model.attributes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicImageType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicMultimediaType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTextType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicVideoType
import io.realm.kotlin.types.RealmObject

/**
 * The media part of an Attribute built from a multimedia type: the text of a text type, or the
 * url and size of an image or video type.
 */
class MultimediaAttribute() : RealmObject {
    var mediaText: String? = null
    var mediaUrl: String? = null
    var mediaWidth: Int? = null
    var mediaHeight: Int? = null

    constructor(dynType: DynamicMultimediaType<*>) : this() {
        when (dynType) {
            is DynamicTextType -> mediaText = dynType.text
            is DynamicImageType -> {
                mediaUrl = dynType.url
                mediaWidth = dynType.width
                mediaHeight = dynType.height
            }
            is DynamicVideoType -> {
                mediaUrl = dynType.url
                mediaWidth = dynType.width
                mediaHeight = dynType.height
            }
        }
    }
}
