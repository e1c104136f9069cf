/*
 * Turns local database changes into sync requests. Two coroutines run on one IO-dispatcher scope
 * and share the realm from RealmHelper. One watches conversations with a 1-second debounce. The
 * other merges the modified-flags of eight other entity repositories with a 5-second debounce.
 * initObserver cancels any running jobs before starting both, and stopObserver cancels them.
 */
package com.dorbenor.shared.clients.data.repository

import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.provider.RepositoryProvider
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.data.repository.document.PageRepository
import com.dorbenor.shared.clients.data.repository.document.ReminderRepository
import com.dorbenor.shared.clients.data.repository.document.TagRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.data.repository.misc.SettingRepository
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.lifecycle.AppInstance
import io.realm.kotlin.TypedRealm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.merge

object SyncRepoObserver {
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Hold the running collectors so stopObserver can cancel them; each start overwrites them.
     */
    private var delayedJob: Job? = null
    private var job: Job? = null

    fun initObserver() {
        try {
            val kRealm = RealmHelper.realm

            // Cancelling first keeps repeated initObserver calls from leaving older collectors
            // alive, each still requesting syncs.
            stopObserver()

            log("SyncRepoObserver: Start observing local updates to sync")
            initListener(kRealm)
            initDelayedListener(kRealm)
        } catch (e: Exception) {
            e.log()
        }
    }

    fun stopObserver() {
        log("SyncRepoObserver: Stop observing local updates to sync")
        job?.cancel()
        delayedJob?.cancel()
    }

    fun initListener(kRealm: TypedRealm) {
        val conversationRepository = RepositoryProvider.getEntityRepository(Conversation::class, kRealm)

        job = scope.launch {
            // Only true emissions pass, and debounce(1000) holds each one until a full second
            // passes with no newer one. Changes at 0, 400 and 900 ms give a single sync request at
            // about 1900 ms.
            try {
                conversationRepository.fetchModifiedAsFlow()
                    .filter { isModified -> isModified }
                    .debounce(1000)
                    .collect {
                        log("SyncRepoObserver: conversation modified subscriber - isModified: $it")
                        if (it) {
                            AppInstance.syncStatusProvider.requestSync()
                        }
                    }
            } catch (e: IllegalStateException) {
                // An IllegalStateException is logged only while the realm is open. Once the realm
                // is closed, the exception ends the collection without any log entry.
                if (!kRealm.isClosed()) {
                    e.log()
                    log("SyncRepoObserver: Error observed in conversation sync observable: ${e.message}")
                }
            } catch (e: Exception) {
                // Any other exception is logged and ends this collector, and conversation changes
                // then trigger no sync until initObserver runs again.
                e.log()
                log("SyncRepoObserver: Error observed in conversation sync observable: ${e.message}")
            }
        }
    }

    fun initDelayedListener(kRealm: TypedRealm) {
        // All eight repositories read from the same realm passed in, so one closed realm affects
        // the whole merged flow.
        val documentRepository = DocumentRepository(kRealm)
        val pageRepository = PageRepository(kRealm)
        val settingRepository = SettingRepository(kRealm)
        val dorbenorBoxRepository = DorbenorBoxRepository(kRealm)
        val reminderRepository = ReminderRepository(kRealm)
        val tagRepository = TagRepository(kRealm)
        val companyRepository = CompanyRepository(kRealm)
        val contactRepository = ContactRepository(kRealm)

        delayedJob = scope.launch {
            try {
                // A true from any of the eight flows restarts one shared 5-second window. A
                // document change at 0 s and a tag change at 3 s give one request at about 8 s.
                merge(
                    documentRepository.fetchModifiedAsFlow(),
                    dorbenorBoxRepository.fetchModifiedAsFlow(),
                    companyRepository.fetchModifiedAsFlow(),
                    contactRepository.fetchModifiedAsFlow(),
                    pageRepository.fetchModifiedAsFlow(),
                    reminderRepository.fetchModifiedAsFlow(),
                    settingRepository.fetchModifiedAsFlow(),
                    tagRepository.fetchModifiedAsFlow(),
                )
                    .filter { isModified -> isModified }
                    .debounce(5000)
                    .collect {
                        log("SyncRepoObserver: entity modified subscriber - isModified: $it")
                        if (it) {
                            AppInstance.syncStatusProvider.requestSync()
                        }
                    }
            } catch (e: IllegalStateException) {
                // As with the conversation job, this error is logged only while the realm is open;
                // after it closes, the job ends without a log entry.
                if (!kRealm.isClosed()) {
                    e.log()
                    log("SyncRepoObserver: Error observed in conversation sync observable: ${e.message}")
                }
            } catch (e: Exception) {
                e.log()
                log("SyncRepoObserver: Error observed in combined sync observable: ${e.message}")
            }
        }
    }
}
