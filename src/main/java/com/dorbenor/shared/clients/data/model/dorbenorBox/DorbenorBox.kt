/*
 * Stores a box as a Realm object and converts it to and from its DTO for sync. copyFrom takes the
 * server's fields and marks the box UNCHANGED, while toDTO rebuilds the document list from the
 * linked docsWithin, so the links decide what is sent and the stored totalPageCount is not used.
 * The pages list is built from docsWithin once and then held in a field that is not persisted
 * until invalidateCache is called. Code that changes docsWithin or a document's pages must call
 * it, or pages keeps returning the old list.
 */
package com.dorbenor.shared.clients.data.model.dorbenorBox

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.enums.DorbenorBoxStatus
import com.dorbenor.shared.clients.data.model.enums.SearchSuggestionType
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.BoxDocument
import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.domain.interfaces.DorbenorBoxInterface
import io.dorbenor.shared.utils.OrderUtil
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * A physical box the user files paper documents in. The documents in it are linked through
 * docsWithin (each with a BoxInfo); totalPageCount is kept for sorting and filtering.
 */
open class DorbenorBox : RealmObject, DTOEntity<DorbenorBoxDTO>, SearchSuggestion, DorbenorBoxInterface {
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null

    var boxNr: Int = 0
    var boxName: String? = null
    var qrCode: String? = null
    var productCode: String? = null
    var totalPageCount: Int = 0
    var docsWithin: RealmList<Document> = realmListOf()

    var boxStatusValue: String? = null
    /**
     * Backed by boxStatusValue; a stored name that matches no DorbenorBoxStatus reads as null
     * instead of throwing.
     */
    var boxStatus: DorbenorBoxStatus?
        get() = boxStatusValue?.let {
            try {
                DorbenorBoxStatus.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {
            boxStatusValue = value?.name
        }

    /**
     * The documents in the box as the server lists them: id, page count and modification date.
     */
    override val documents: List<BoxDocument>
        get() = docsWithin.map { BoxDocument(it.fId, it.pages.size, it.modified?.toDateTime()) }

    /**
     * All pages of the documents in the box, in box order; kept until [invalidateCache].
     */
    @Ignore
    private var cachedPages: List<Page>? = null

    /**
     * Flattened at most once per cache lifetime, so reads after docsWithin changes return the
     * earlier list until invalidateCache runs. An empty docsWithin yields an empty list, which is
     * cached as well because it is not null.
     */
    val pages: List<Page>
        get() = cachedPages ?: docsWithin.flatMap { it.pages }.also { cachedPages = it }

    fun invalidateCache() {
        cachedPages = null
    }

    @Ignore
    override val title: String?
        get() = boxName

    @Ignore
    override val searchType: SearchSuggestionType
        get() = SearchSuggestionType.BOX

    // A product code is only set for DIY boxes
    fun isDIYProduct(): Boolean = productCode != null

    /**
     * True only when productCode is set, OrderUtil maps it to a product and that product counts as
     * DIY plus; a null at either step makes the comparison with true fail and gives false.
     */
    fun isDIYPlusProduct(): Boolean =
        productCode?.let { OrderUtil.getProduct(it) }?.let { OrderUtil.isDIYPlusProduct(it) } == true

    @Ignore
    override val id: String
        get() = fId

    /**
     * Leaves docsWithin untouched. totalPageCount is summed from the DTO's own document list
     * instead, e.g. documents with 3 and 5 pages give 8, whatever documents are linked locally.
     */
    override fun copyFrom(dto: DorbenorBoxDTO, isNew: Boolean) {
        if (isNew) {
            fId = dto.id
        }
        deleted = dto.deleted
        modified = dto.modified?.toRealmInstant()
        syncStatus = SyncStatus.UNCHANGED
        boxNr = dto.boxNr
        boxName = dto.boxName
        qrCode = dto.qrCode
        productCode = dto.productCode
        totalPageCount = dto.documents.sumOf { it.pageCount }
    }

    /**
     * The id, deleted flag and modified date are set after construction because the constructor
     * call here passes only the box fields.
     */
    override fun toDTO(): DorbenorBoxDTO =
        DorbenorBoxDTO(
            boxNr = boxNr,
            documents = documents.toMutableList(),
            boxName = boxName,
            qrCode = qrCode,
            productCode = productCode
        ).also {
            it.id = fId
            it.deleted = deleted
            it.modified = modified?.toDateTime()
        }

    companion object {
        /**
         * Maps DTO field names to the fields of this entity.
         */
        val ATTRIBUTE_MAP: Map<String, String> = mapOf(
            "id" to "fId",
            "documents.documentId" to "docsWithin.fId"
        )
    }
}
