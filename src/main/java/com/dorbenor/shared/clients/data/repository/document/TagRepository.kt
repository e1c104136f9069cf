/*
 * Manages tags: listing and sorting them, checking names for clashes, creating, renaming and
 * soft-deleting them, and setting which tags a document carries. The list queries share one
 * SortCriteria mapping from getSortKey. Changes run in write transactions on the latest version of
 * each object and are stamped with setAsModified or setAsLocalModified. Deletion only sets the
 * deleted flag, so deleted tags stay stored.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.model.enums.TagSortType
import com.dorbenor.shared.clients.data.repository.DTOEntityRepository
import com.dorbenor.shared.clients.extensions.IN
import com.dorbenor.shared.clients.extensions.copyToRealmOrUpdate
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.executeWithResult
import com.dorbenor.shared.clients.extensions.getSortOrder
import com.dorbenor.shared.clients.extensions.setAsLocalModified
import com.dorbenor.shared.clients.extensions.setAsModified
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.repository.IBaseRepository

import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.query.RealmResults

import kotlin.reflect.KClass

public class TagRepository(realm: TypedRealm) : DTOEntityRepository<TagApiDTO, Tag>(realm), IBaseRepository<Tag> {

    override val dtoToNativeMapping: Map<String, String> get() = Tag.ATTRIBUTE_MAPPING

    override fun create(): Tag {
        return Tag()
    }

    /**
     * Get all tags saved in realm and sorted by [sortCriteria]
     */
    public fun getAllSorted(query: String, sortCriteria: SortCriteria): RealmResults<Tag> {
        // "deleted != true" also keeps tags whose deleted is null; a blank query skips the name
        // filter, otherwise names must contain the query, ignoring case.
        val realmQuery =realm.query(Tag::class, "deleted != true")
        val realmResults = when {
            query.isNotBlank() -> {
                (realmQuery.query("(${Tag::name.name}  CONTAINS[c] $0)", query))
            }
            else -> {
               realmQuery
            }
        }

        return realmResults.sort(getSortKey(sortCriteria), getSortOrder(sortCriteria))
            .find()
    }
    /**
     * get all tags containing document and they are not deleted
     */
    public fun getAllWithDocuments(query: String, sortCriteria: SortCriteria): List<Tag> = realm
        .query(Tag::class, "${Tag::name.name} CONTAINS[c] $0 AND ${Tag::deleted.name} != true AND ${Tag::count.name} > 0", query)
        .sort(getSortKey(sortCriteria), getSortOrder(sortCriteria))
        .find()

    //region sort
    public fun getSortKey(sortCriteria: SortCriteria): String {
        // Any sort type other than DocumentAmount and LastUsed sorts by name.
        return when (sortCriteria.type) {
            TagSortType.DocumentAmount -> Tag::count.name
            TagSortType.LastUsed -> Tag::modified.name
            else -> Tag::name.name // default by name
        }
    }
    //endregion

    public fun nameExist(name:String): Boolean {
        // ==[c] compares the trimmed name case-insensitively.
        // Deleted tags are counted too.
        return realm.query(classType, "${Tag::name.name} ==[c] $0", name.trim()).count().find() > 0
    }

    public fun nameExist(fId: String, name: String): Boolean {
        // Same check as nameExist(name), but it ignores the tag with the given fId, so renaming a
        // tag to its own name is not a clash.
        return realm.query(classType, "${Tag::fId.name} != $0 AND ${Tag::name.name} ==[c] $1", fId, name.trim()).count().find() > 0
    }

    public fun updateTag(fId: String, name: String, color: String) : Tag {
        // A missing fId throws IllegalStateException; if the tag vanishes before the write,
        // findLatest returns null and the !! throws.
        val tagdata = fetch(fId) ?: kotlin.run {
            throw IllegalStateException("No tag found with id: $fId")
        }

       return realm.executeWithResult {
            findLatest(tagdata)?.apply {
                this.name = name.trim()
                this.color = color

                setAsModified()
            }

        }!!
    }

    /**
     * To update the tags for a document
     */
    public fun updateDocumentTags(document: Document, tags: List<Tag>) {
        realm.execute {
            findLatest(document)?.apply {
                // An empty list detaches every tag, marking each one as locally modified first.
                if (tags.isEmpty()) {
                    val emptyTags = this.tags.toList()

                    emptyTags.forEach {
                        findLatest(it)?.setAsLocalModified()
                    }
                    this.tags.clear()
                } else {
                    // Ids are read before removal so the add loop below compares against the
                    // document's tags as they were. Example: with A and B on the document and a
                    // new list of B and C, A is removed and marked, B is kept, and C is added.
                    val fIds: List<String?> = tags.map(Tag::fId)
                    val fIdsFromDoc: List<String?> = this.tags.map(Tag::fId)

                    this.tags.removeAll {
                        fIds.contains(it.fId).not().also {isDeleted ->
                            if (isDeleted) {
                                findLatest(it)?.apply {
                                    setAsLocalModified()
                                }
                            }
                        }
                    }

                    tags.forEach {
                        if (fIdsFromDoc.contains(it.fId)) {
                            // do nothing
                        } else {
                            // get the tag from latest realm
                            findLatest(it)?.run {
                                // A tag being attached is undeleted and stamped as modified, so a
                                // tag deleted earlier comes back.
                                if (isValid()) {
                                    this.deleted = false
                                    setAsModified()
                                    this@execute.copyToRealmOrUpdate(this)
                                }
                                // update the relationship
                                this@apply.tags.add(this)
                                setAsLocalModified()
                            }
                        }
                    }
                }
                // The document is stamped as modified whenever it is found, even when its tag set
                // did not change.
                this.setAsModified()
            }


        }
    }

    public fun updateAsDeleted(fId: String) {
        realm.execute {
            fetch(fId)?.let {
                findLatest(it)?.apply {
                    // Soft delete: the tag stays stored with deleted set to true; an unknown fId
                    // does nothing.
                    deleted = true
                    setAsModified()
                }
            }
        }
    }

    /**
     * Re-queries by the tags' fIds, so the order comes from sortCriteria, not from tagList, and
     * tags not found in the realm are left out.
     */
    public fun reSortResults(tagList: List<Tag>, sortCriteria: SortCriteria): RealmResults<Tag> =
        realm.query(classType)
            .IN(Tag::fId.name, tagList.map { it.fId })
            .sort(getSortKey(sortCriteria), getSortOrder(sortCriteria))
            .find()

    public fun saveNewTag(name: String, color: String) = addOrUpdate(
       Tag().apply {
           // Each new tag gets a fresh MyObjectId as its fId, a count of zero and a trimmed name
           // before addOrUpdate stores it.
           fId = MyObjectId.get().toString()
           deleted = false
           this.name = name.trim()
           this.count = 0
           this.color = color

           setAsModified()
       }
    )
    override val classType: KClass<Tag>
        get() = Tag::class

}
