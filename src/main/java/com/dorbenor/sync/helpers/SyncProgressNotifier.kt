/*
 * Publishes sync lifecycle events to one shared LiveData that observers read through getLiveData.
 * Each notify call wraps its full-sync flag, and for failures the exception, in a SyncProgress
 * subtype and posts it with postValue, so callers on any thread can report and observers receive
 * the value on the main thread. Progress updates also map the entity class to a string key through
 * getCategoryRes and resolve that key with ResourceHelper. LiveData holds a single value, so
 * several posts made before delivery can leave observers seeing only the latest one.
 */
package com.dorbenor.sync.helpers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorbenor.android.core.helpers.ResourceHelper
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.DocumentTypeApiDTO
import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.domain.dtos.PageApiDTO
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.dorbenor.shared.domain.dtos.UserApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO

object SyncProgressNotifier {

    private val liveData = MutableLiveData<SyncProgress>()

    /**
     * Returns the read-only LiveData type so outside code can observe but cannot post values.
     */
    fun getLiveData(): LiveData<SyncProgress> = liveData

    fun notifySyncStart(isAFullSync: Boolean) {
        liveData.postValue(SyncProgress.Start(isAFullSync))
    }

    fun notifySyncEnd(isAFullSync: Boolean) {
        liveData.postValue(SyncProgress.End(isAFullSync))
    }

    fun onExceptionOccurred(isAFullSync: Boolean, exception: Exception) {
        liveData.postValue(SyncProgress.Failed(isAFullSync, exception))
    }

    fun updateProgress(isAFullSync: Boolean, entityType: Class<out Any>, percentage: Float) {
        // The percentage passes through unchanged, so UserApiDTO with 0.5f posts ProgressUpdate
        // with 0.5f and the resolved text for sync_processing_user.
        liveData.postValue(SyncProgress.ProgressUpdate(isAFullSync, percentage, ResourceHelper.get(getCategoryRes(entityType))))

    }

    fun <T> getCategoryRes(entityType: Class<T>): String {
        // Matches by exact Class equality, so a subclass of a listed DTO, or any unlisted class
        // such as Any, gets the document types key from else.
        return when(entityType){
            UserApiDTO::class.java -> "sync_processing_user"
            DocumentApiDTO::class.java -> "sync_processing_documents"
            DocumentTypeSchemeDTO::class.java -> "sync_processing_doc_type_schemes"
            DocumentTypeApiDTO::class.java -> "sync_processing_document_types"
            SettingApiDTO::class.java -> "sync_processing_settings"
            CompanyApiDTO::class.java -> "sync_processing_companies"
            TagApiDTO::class.java -> "sync_processing_tags"
            DorbenorBoxDTO::class.java -> "sync_processing_fileeeboxes"
            DocumentApiDTO::class.java -> "sync_processing_documents"
            PageApiDTO::class.java -> "sync_processing_pages"
            ContactApiDTO::class.java -> "sync_processing_contacts"
            ReminderApiDTO::class.java -> "sync_processing_reminders"
            ConversationDTO::class.java -> "sync_processing_conversations"
            else -> "sync_processing_document_types"
        }
    }

    fun notifySyncInitialized(fullSync: Boolean) {
        liveData.postValue(SyncProgress.Init(fullSync))
    }

    /**
     * Subtypes are data classes, so observers can compare events by value and handle them
     * exhaustively in a when.
     */
    sealed class SyncProgress {
        data class Start(val isAFullSync: Boolean) : SyncProgress()
        data class Init(val isAFullSync: Boolean) : SyncProgress()
        data class End(val isAFullSync: Boolean) : SyncProgress()
        data class Failed(val isAFullSync: Boolean, val exception: java.lang.Exception) : SyncProgress()
        data class ProgressUpdate (val isAFullSync: Boolean, val progressPercentage: Float, val currentCategory: String) : SyncProgress()
    }
}
