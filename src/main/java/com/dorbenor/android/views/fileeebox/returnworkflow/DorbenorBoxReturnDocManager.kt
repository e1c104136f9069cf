/*
 * Tracks documents taken out of a box and shows a magnet through a bound helper service until they
 * are returned. Each registerRemoval call drops deleted or missing documents and, if any remain,
 * stores them with the box id in the shared dataHolder. It then either binds the service or tells
 * the already bound service to show the magnet; on first connection, serviceConnection registers
 * this object as the listener and shows the magnet. registerUpdate removes an id from the held
 * list and tears everything down once the list is empty. Both register calls do nothing unless
 * system-alert permission is granted, and all state lives in this single object.
 */
package com.dorbenor.android.views.fileeebox.returnworkflow

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.repository.local.services.DorbenorMagnetHelperService
import com.dorbenor.android.utils.SystemAlertPermissionManager
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase

internal object DorbenorBoxReturnDocManager : DorbenorMagnetHelperService.EventListener {
    /**
     * documentIds is mutable because checkValidity removes ids from it in place.
     */
    class DataHolder(
        val documentIds: MutableList<String>,
        val boxId: String
    )

    /**
     * Set once onServiceConnected has attached the listener and shown the magnet; destroy also
     * uses it so that unbindService runs only once per bind.
     */
    private var isConfigured = false
    private var dataHolder: DataHolder? = null
    private var magnetHelperService: DorbenorMagnetHelperService? = null

    override fun onIconClick(context: Context, icon: View, tag: Any?) {
        // Only a DataHolder tag opens the popup for its boxId; NEW_TASK is required when starting
        // an activity from a non-activity context, and deActivate keeps the service bound.
        if (tag != null && tag is DataHolder) {
            context.startActivity(ReturnToBoxPopupActivity.getIntent(context, tag.boxId).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
            deActivate()
        }
    }

    /**
     * Flinging the magnet away unbinds the service and drops the reference to it.
     */
    override fun onFlingAway() {
        destroy()
    }

    fun registerRemoval(boxId: String, documents: List<Document>) {
        if (!shouldDrawOverlay()) return

        // Deleted documents are dropped first: three documents with one deleted bind two ids, and
        // an all-deleted list binds nothing.
        bind(boxId, documents.filter { !it.deleted }.map { it.fId })
    }

    fun registerRemoval(boxId: String, documentIdList: List<String>, useCase: FetchDocByIdUseCase) {
        if (!shouldDrawOverlay()) return

        // The copy is edited while the caller's list is iterated, so removals never alter the list
        // being looped over.
        val validDocs = ArrayList(documentIdList)
        documentIdList.forEach {
            val doc = useCase.fetch(it)
            if (doc == null || doc.deleted) {
                validDocs.remove(it)
            }
        }
        bind(boxId, validDocs)
    }

    fun registerUpdate(documentId: String){
        if(!shouldDrawOverlay()) return

        checkValidity(documentId)
    }

    /**
     * An empty list is a no-op that leaves the earlier dataHolder and service untouched. Otherwise
     * dataHolder is replaced before bindService, because the asynchronous onServiceConnected reads
     * it.
     */
    private fun bind(boxId: String, documentIds: List<String>) {
        if (documentIds.isNotEmpty()) {
            dataHolder = DataHolder(documentIds.toMutableList(), boxId)
            if (magnetHelperService == null) {
                DorbenorApplication.appContext.bindService(
                    DorbenorMagnetHelperService.getIntent(DorbenorApplication.appContext),
                    serviceConnection,
                    Context.BIND_AUTO_CREATE
                )
            } else {
                magnetHelperService?.showMagnet(dataHolder!!)
            }
        }
    }

    private fun shouldDrawOverlay() = SystemAlertPermissionManager.isSystemAlertPermissionGranted()

    fun activate() {
        magnetHelperService?.activate()
    }

    fun deActivate() {
        magnetHelperService?.deActivate()
    }

    /**
     * dataHolder is not cleared here; only the service reference is cleared, so the next bind
     * opens a fresh connection.
     */
    fun destroy() {
        if (isConfigured) {
            DorbenorApplication.appContext.unbindService(serviceConnection)
            isConfigured = false
        }

        magnetHelperService?.destroy()
        magnetHelperService = null
    }

    /**
     * Example: ids [a, b] with an update for a leave [b] and bounce the magnet; a later update for
     * b empties the list and runs destroy. An unknown id changes nothing but still bounces.
     */
    private fun checkValidity(documentId: String) {
        val dataHolder = dataHolder ?: return
        dataHolder.documentIds.toList().forEach{ id ->
            if (id == documentId){
                this.dataHolder?.documentIds?.remove(id)
            }
        }

        if (this.dataHolder?.documentIds?.size == 0) destroy()
        else magnetHelperService?.bounce()
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            // Only the reference is cleared, so a later bind sees null and calls bindService
            // again.
            magnetHelperService = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            magnetHelperService = (service as DorbenorMagnetHelperService.LocalBinder).service

            // Setup runs once per bind; bind always assigns dataHolder before binding, so the
            // exception signals that this order was broken.
            if (!isConfigured) {
                if (dataHolder == null)
                    throw IllegalStateException("boxId or documentID appear null")

                magnetHelperService!!.setEventListener(this@DorbenorBoxReturnDocManager)
                magnetHelperService!!.showMagnet(dataHolder!!)

                isConfigured = true
            }
        }
    }
}
