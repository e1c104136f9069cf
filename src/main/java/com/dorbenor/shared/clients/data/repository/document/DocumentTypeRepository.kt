package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.repository.DTOEntityRepository
import com.dorbenor.shared.clients.repository.IBaseRepository
import io.dorbenor.shared.domain.dtos.DocumentTypeApiDTO
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.Sort
import kotlin.reflect.KClass

class DocumentTypeRepository(realm: TypedRealm) :
    DTOEntityRepository<DocumentTypeApiDTO, DocumentType>(realm),
    IBaseRepository<DocumentType> {

    override val classType: KClass<DocumentType> get() {
        return DocumentType::class
    }


    /**
    Get a list of all non-deleted document types with documents whose localized name contains a given search query.
    - Parameter query: The query to search the localized name of the document type for (case-insensitive).
    - Returns: All matching document types, sorted by localized name.
     */
    fun getAllWithDocuments(query: String): List<DocumentType> {
        // The search text is bound as $0, so its characters are never parsed as query syntax. The
        // test deleted != true also keeps rows whose flag is null.
        return realm.query(classType, "localizedName CONTAINS[c] $0 AND deleted != true AND documentCounter > 0", query)
            .sort("localizedName", Sort.ASCENDING)
            .find()
    }

    override fun create(): DocumentType {
        return DocumentType()
    }

    override fun fetchAll(): RealmResults<DocumentType> {
        // Most-used types come first, and fId breaks ties so types with equal counters keep a
        // stable order.
        return realm.query(classType, "deleted != true")
            .sort(
                Pair("documentCounter", Sort.DESCENDING),
                Pair("fId", Sort.ASCENDING),
            )
            .find()
    }
}
