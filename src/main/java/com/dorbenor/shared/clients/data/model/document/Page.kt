package com.dorbenor.shared.clients.data.model.document

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.PageApiDTO
import io.dorbenor.shared.enums.Rotation
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * One page of a Document. _path is the local image file (a scan waiting for upload or a
 * downloaded page); rotation is the server's, localRotation the one the user set on this device.
 */
open class Page() : RealmObject, DTOEntity<PageApiDTO> {
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null

    var document: Document? = null
    var pageNumber: Int = 0
    var contentVersion: Long = 0
    var imageVersion: Long = 0
    var rotation: Int = 0
    var localRotation: Int = 0

    @Suppress("PropertyName")
    var _path: String? = null

    constructor(fId: String, path: String, pageNumber: Int) : this() {
        this.fId = fId
        this._path = path
        this.pageNumber = pageNumber
    }

    override fun copyFrom(dto: PageApiDTO, isNew: Boolean) {
        if (isNew) {
            fId = dto.id
        }
        deleted = false
        syncStatus = SyncStatus.UNCHANGED
        contentVersion = dto.contentVersion
        imageVersion = dto.imageVersion
        rotation = dto.rotation?.angle ?: 0
    }

    // A rotation the user set on this device is the page's rotation; until then the server's stays.
    override fun toDTO(): PageApiDTO =
        PageApiDTO(fId, contentVersion, imageVersion, Rotation.values().firstOrNull { it.angle == (localRotation.takeIf { it != 0 } ?: rotation) % 360 })
}
