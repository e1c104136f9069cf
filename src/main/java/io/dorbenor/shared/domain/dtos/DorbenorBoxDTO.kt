/*
 * Holds one box's number, its current documents, and optional name, QR code, removed documents and
 * product code, and is serializable. equals and hashCode both start from the base class's result
 * and then fold in the same six fields, so boxes that are equal always hash alike. toString lists
 * those six fields.
 */
package io.dorbenor.shared.domain.dtos

import io.dorbenor.shared.domain.interfaces.DorbenorBoxInterface
import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable
public class DorbenorBoxDTO(
    var boxNr: Int,
    override var documents: MutableList<BoxDocument> = mutableListOf(),
    var boxName: String? = null,
    var qrCode: String? = null,
    public var removedDocuments: MutableList<BoxDocument>? = null,
    public var productCode: String? = null
) : DorbenorBoxInterface, BaseDTO() {

    /**
     * Keeps list order and duplicates, and gives an empty list for a box with no documents.
     */
    fun getDocumentIds(): List<String> {
        return documents.map { it.documentId }
    }

    // A product code is only set for DIY boxes
    public fun isDIYProduct(): Boolean = productCode != null

    override fun toString(): String {
        return ObjectStringBuilder(this::class.simpleName!!)
            .add(this::boxNr)
            .add(this::documents)
            .add(this::boxName)
            .add(this::qrCode)
            .add(this::removedDocuments)
            .add(this::productCode)
            .toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes keeps a subclass instance from ever equalling a DorbenorBoxDTO,
        // which keeps equals symmetric.
        if (other == null || this::class != other::class) return false
        // Base-class state must match as well, so boxes with identical fields here can still
        // differ.
        if (!super.equals(other)) return false

        // The runtime-class check above guarantees this cast succeeds.
        other as DorbenorBoxDTO

        if (boxNr != other.boxNr) return false
        if (documents != other.documents) return false
        if (boxName != other.boxName) return false
        if (qrCode != other.qrCode) return false
        if (removedDocuments != other.removedDocuments) return false
        if (productCode != other.productCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // An Int serves as its own hash, so boxNr is added directly.
        result = 31 * result + boxNr
        result = 31 * result + documents.hashCode()
        // A null field adds 0, so two boxes with null in the same fields hash alike, as equals
        // treats them as equal.
        result = 31 * result + (boxName?.hashCode() ?: 0)
        result = 31 * result + (qrCode?.hashCode() ?: 0)
        result = 31 * result + (removedDocuments?.hashCode() ?: 0)
        result = 31 * result + (productCode?.hashCode() ?: 0)
        return result
    }

}
