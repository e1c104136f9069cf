package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.provider.RepositoryProvider
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.extensions.logToConsole
import com.dorbenor.shared.clients.extensions.toSLDate
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import io.github.reactivecircus.cache4k.Cache
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.notifications.DeletedObject
import io.realm.kotlin.notifications.UpdatedObject
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Provides methods for caching and retrieving instances of [ConversationWrapper] including both a [ConversationDTO]
 * and the corresponding [ExtendedConversationHelper].
 */
internal object ConversationCacheManager : IConversationCacheManager {
    /**
     * The size limit of Int.MAX_VALUE means entries leave only through invalidate or
     * invalidateAll, never through size eviction.
     */
    private val wrapperCache =
        Cache.Builder<String, ConversationWrapper>().maximumCacheSize(Int.MAX_VALUE.toLong()).build()
    /**
     * Holds the realm conversation each wrapper is built from; cacheConversation returns null for
     * an id missing here.
     */
    private val conversationMap: HashMap<String, Conversation> = hashMapOf()
    /**
     * Ids stay here for the life of the object, because clear() does not empty this set.
     */
    private val joinInfoConvList: HashSet<String> by lazy { HashSet() }

    private val conversationRepository: ConversationRepository by lazy {
        RepositoryProvider.getEntityRepository(
            type = Conversation::class,
            realm = AppInstance.realm
        ) as ConversationRepository
    }
    private val asyncService: ConversationHelperAsyncService by lazy {
        AppInstance.instance.instanceMaker.conversationHelperAsyncService
    }
    /**
     * Holds one change observer per conversation id, started when the conversation is loaded from
     * realm.
     */
    private val jobs = mutableMapOf<String, Job>()
    private val dispatcher = Dispatchers.Default
    private val scope = CoroutineScope(dispatcher)

    /**
     * Fetches a [ConversationWrapper] if it's already cached. Otherwise, it creates one
     * @param conversationId the conversation's id
     * @return the existing or newly created [ConversationWrapper] for this conversation or null if it's not in cache
     * and could not be created.
     */
    @Synchronized
    override fun get(conversationId: String): ConversationWrapper? {
        // On a miss the realm object is loaded first, since cacheConversation needs
        // conversationMap to hold it.
        if (wrapperCache.get(conversationId) == null) {
            cacheNativeConversation(conversationId)
            conversationMap[conversationId]?.toDTO()?.let { cacheConversation(it) }
        }
        return wrapperCache.get(conversationId)
    }
    /**
     * Fetches a [ConversationWrapper] if it's already cached. Otherwise, it creates one
     * @param conversationId the conversation's id
     * @return a flow emitting the existing or newly created [ConversationWrapper] for this conversation or null if
     * it's not in cache and could not be created.
     */
    private fun getAsync(conversationId: String): Flow<ConversationWrapper?> {
        // A hit returns a flow that emits the cached wrapper at once, without going through the
        // dispatcher.
        wrapperCache.get(conversationId)?.let { return flowOf(it) }

        return flow {
            // Loaded and wrapped under the lock, so that another caller's invalidation can't remove the realm object
            // in between and leave this caller with null.
            emit(synchronized(this@ConversationCacheManager) {
                cacheNativeConversation(conversationId)
                conversationMap[conversationId]?.toDTO()?.let { cacheConversation(it) }
            })
        }.flowOn(dispatcher)
    }

    override fun getUpdatedAsync(conversationId: String, lastModified: Date?): Flow<ConversationWrapper?> {
        // A null lastModified counts as now, so an existing wrapper stamped earlier is dropped and
        // rebuilt.
        if (shouldInvalidate(conversationId, lastModified ?: Date())) {
            invalidateConversation(conversationId)
        }

        return getAsync(conversationId)
    }

    override fun get(conversationIds: List<String>): List<ConversationWrapper?> {
        return conversationIds.map { get(it) }
    }

    override fun getAsync(conversationIds: List<String>): Flow<List<ConversationWrapper?>> {
        // An id counts as cached only when both the realm object and the wrapper are present.
        val notCached = synchronized(this@ConversationCacheManager) {
            conversationIds.filterNot { conversationMap.keys.contains(it) && wrapperCache.get(it) != null }
        }
        val result = mutableListOf<ConversationWrapper?>()

        return flow {
            notCached.forEach {
                synchronized(this@ConversationCacheManager) {
                    cacheNativeConversation(it)
                    conversationMap[it]?.toDTO()?.let { cacheConversation(it) }
                }
            }
            // Results follow the order of conversationIds, with null where no wrapper could be
            // built.
            conversationIds.forEach {
                result.add(wrapperCache.get(it))
            }
            emit(result)
        }.flowOn(dispatcher)
    }

    @Synchronized
    override fun isCacheMissing(conversationIds: List<String>): Boolean {
        // Uses the same test as getAsync, so true means getAsync would reload at least one id.
        return conversationIds.filter { !(conversationMap.keys.contains(it) && wrapperCache.get(it) != null) }.isNotEmpty()
    }

    /**
     * Clears out all the caches
     */
    @Synchronized
    internal fun clear() {
        try {
            // Cancelling the observers stops change events from invalidating entries while the
            // caches are emptied.
            jobs.values.forEach { it.cancel() }
            jobs.clear()
            wrapperCache.invalidateAll()
            if (conversationMap.isNotEmpty()) conversationMap.clear()
        } catch (ex: Exception) {
            ex.logToConsole()
        }
    }

    private fun cacheNativeConversation(conversationId: String) {
        // Without a valid realm nothing is loaded, so callers get null for uncached ids.
        if (!conversationRepository.isRealmValid()) return

        conversationRepository.fetchObservable(conversationId).apply {
            // Populate only if the conversation exists in the realm
            find()?.let { conversation ->
                conversationMap[conversationId] = conversationRepository.populateDynamicAttributes(conversation)

                // Invalidate the cached entry whenever the stored conversation changes or is deleted
                val job = scope.launch {
                    // Changes arriving within 500 ms of each other cause a single invalidation.
                    asFlow().debounce(500).collect {
                        when (it) {
                            is DeletedObject, is UpdatedObject -> {
                                // A deleted object is no longer valid, so the requested id is used
                                // instead of reading fId.
                                val uuid = if (it.obj?.isValid() == true) it.obj!!.fId else conversationId
                                onChange(uuid)
                            }
                            else -> Unit
                        }
                    }
                }
                jobs.put(conversationId, job)?.cancel()
            }
        }
    }

    /**
     * Returns null and caches nothing when the realm object was not loaded.
     */
    private fun cacheConversation(conversation: ConversationDTO): ConversationWrapper? {
        val native = conversationMap[conversation.id] ?: return null
        val helper = asyncService.ask(conversation)
        // Without a modified date the wrapper is stamped with the current time.
        val date = conversation.modified?.toSLDate() ?: DateTime.now().toSLDate()
        return with(ConversationWrapper(native, conversation, helper, date)) {
            addToCache(this)
        }
    }

    private fun addToCache(entry: ConversationWrapper): ConversationWrapper {
        wrapperCache.put(entry.conversationDTO.id, entry)
        return entry
    }

    private fun onChange(conversationId: String) {
        invalidateConversation(conversationId)
    }

    /**
     * This may load and cache the conversation just to compare. It is true only when lastModified
     * is strictly later, e.g. 1000 ms against a cached 999 ms.
     */
    private fun shouldInvalidate(conversationId: String, lastModified: Date): Boolean {
        return get(conversationId)?.let {
            // use precision of Unix Timestamp (milliseconds) to ensure cache-invalidation
            lastModified.time > it.lastModified.time
        } == true
    }

    /**
     * Invalidates a cached conversation.
     */
    @Synchronized
    private fun invalidateConversation(conversationId: String) {
        // The observer and the realm object are removed together, so the next get reloads and
        // observes again.
        if (conversationMap.containsKey(conversationId)) {
            jobs[conversationId]?.cancel()
            conversationMap.remove(conversationId)
        }
        // The wrapper is dropped even when no realm object was held.
        wrapperCache.invalidate(conversationId)
    }

    override fun cacheJoinInfoShown(conversationId: String) {
        joinInfoConvList.add(conversationId)
    }

    override fun isJoinInfoShown(conversationId: String): Boolean {
        return joinInfoConvList.contains(conversationId)
    }
}
