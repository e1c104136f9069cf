/*
 * Serializable record of a server process that exports metadata for several documents, holding
 * each document's step status in documents and any per-document error in documentErrors. Dates go
 * through DateTimeSerializer and error values through MultiProcessErrorSerializer, while progress
 * and the finished and failed id sets come lazily from MultiDocumentProcess. Equality, hashing and
 * text form are written out by hand because the class is not a data class.
 */
package io.dorbenor.shared.process

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.serializer.MultiProcessErrorSerializer
import kotlinx.serialization.Serializable

/**
 * Server process that exports the metadata of several documents.
 */
@Serializable
public class ExportDocumentMetaDataProcess(
    override var id: String,
    @Serializable(with = DateTimeSerializer::class)
    override var created: DateTime?,
    @Serializable(with = DateTimeSerializer::class)
    override var modified: DateTime?,
    override val status: ServerProcessStatus,
    public val triggeringUser: String,
    override val documents: Map<String, StepProcessStatus>,
    public val documentErrors: Map<String, @Serializable(with = MultiProcessErrorSerializer::class) MultiProcessError> = emptyMap(),
    override val dismissed: Boolean = false,
    override var deleted: Boolean = false,
    public val retryable: Boolean = false
) : MultiDocumentProcess() {

    /**
     * Returns at once for the same instance, then compares each listed property in turn; the class
     * is final, so the type check admits only this exact class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExportDocumentMetaDataProcess) return false

        if (id != other.id) return false
        if (created != other.created) return false
        if (modified != other.modified) return false
        if (status != other.status) return false
        if (triggeringUser != other.triggeringUser) return false
        if (documents != other.documents) return false
        if (documentErrors != other.documentErrors) return false
        if (dismissed != other.dismissed) return false
        if (deleted != other.deleted) return false

        return true
    }

    /**
     * Folds the same properties that equals compares, in the same order, using the multiplier 31;
     * a null created or modified adds 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + modified.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + triggeringUser.hashCode()
        result = 31 * result + documents.hashCode()
        result = 31 * result + documentErrors.hashCode()
        result = 31 * result + dismissed.hashCode()
        result = 31 * result + deleted.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExportDocumentMetaDataProcess(id=$id, created=$created, modified=$modified, status=$status, triggeringUser=$triggeringUser, documents=$documents, documentErrors=$documentErrors, dismissed=$dismissed, deleted=$deleted)"
    }
}
