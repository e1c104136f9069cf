/*
 * Reminds the user to put a document into a box or take documents out of one, either with a toast
 * or with a full-screen reminder screen. The companion functions read the stored "don't show
 * again" settings. When the reminder is suppressed, they show a toast and return ToastMessage. For
 * removal, they also queue the removal work at once. Otherwise they return ReminderType.Tour with
 * an Intent for the caller to start. When started with that intent, onCreate picks the remove or
 * add layout, and onDoneClick stores the opt-out, finishes removal when needed and returns
 * RESULT_OK.
 */
package com.dorbenor.android.views.fileeebox

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityFileeeboxDocumentReminderBinding
import com.dorbenor.android.utils.helpers.WorkManagerHelper
import com.dorbenor.android.views.tour.GenericTour
import com.dorbenor.android.workers.RemoveDocumentsFromBoxWorker
import com.dorbenor.shared.clients.data.model.document.Document
import io.dorbenor.shared.domain.setting.constants.IOSSettings
import java.util.Locale

class FileeeboxDocumentReminderActivity : AppCompatActivity() {

    lateinit var binding: ActivityFileeeboxDocumentReminderBinding

    /**
     * Tells the caller whether the reminder has already been shown as a toast (ToastMessage) or
     * whether the returned Intent still has to be started (Tour).
     */
    enum class ReminderType {
        ToastMessage,
        Tour
    }

    companion object {

        const val ARG_REMINDER_TYPE = "ARG_REMINDER_TYPE"
        const val REMINDER_TYPE_REMOVE = "REMINDER_TYPE_REMOVE"
        const val REMINDER_TYPE_PUT = "REMINDER_TYPE_PUT"
        const val ARG_DORBENOR_BOX = "ARG_DORBENOR_BOX"
        const val ARG_DOCUMENTS_TO_REMOVE = "ARG_DOCUMENTS_TO_REMOVE"
        const val KEY_DOC_ID_LIST = "KEY_DOC_ID_LIST"
        const val KEY_BOX_ID = "KEY_BOX_ID"
        /**
         * The tour page reports taps as URLs; both paths are compared against the reported URL
         * after lowercasing it.
         */
        const val TOUR_DONT_SHOW_AGAIN_PATH = "fileeeboxmultipagedontshowagain://"
        const val TOUR_CLOSE_PATH = "close://"

        /**
         * If IOS_REMOVE_DOC_INTO_FILEEEBOX_TOUR_SETTING is true, removal happens right here and
         * the result intent matches the one onDoneClick sets, so a caller can handle both paths
         * the same way. Otherwise the returned intent carries the box id and ids, and removal
         * waits until the user taps Done.
         */
        fun remindToRemove(fragment: Fragment, boxId: String, documentsToRemove: List<Document>): Pair<ReminderType, Intent> {
            val dontShowRemoveTourAgain = SettingProviderCL.getBoolean(
                    IOSSettings.IOS_REMOVE_DOC_INTO_FILEEEBOX_TOUR_SETTING, false
            )

            val documentIds = getDocumentIdList(documentsToRemove)

            if (dontShowRemoveTourAgain) {
                Toast.makeText(
                    fragment.activity,
                    fragment.requireActivity().resources.getString(R.string.remind_to_remove_from_box_message),
                    Toast.LENGTH_LONG
                ).show()

                // Falls back to the application context when the fragment has no context; the `!!`
                // throws if both are null.
                WorkManagerHelper.submitWork(
                    (fragment.context ?: DorbenorApplication.getAppContext())!!,
                    RemoveDocumentsFromBoxWorker.getWorkRequest(
                        documentIds.toTypedArray(),
                        boxId
                    )
                )

                return Pair(ReminderType.ToastMessage, getResultIntent(boxId, documentIds))
            }

            val intent = Intent(
                    fragment.activity,
                    FileeeboxDocumentReminderActivity::class.java
            ).apply { putExtra(ARG_REMINDER_TYPE, REMINDER_TYPE_REMOVE) }
            intent.putExtra(ARG_DORBENOR_BOX, boxId)
            // The ids come from getDocumentIdList, so documents without an fId are not included.
            intent.putStringArrayListExtra(ARG_DOCUMENTS_TO_REMOVE, documentIds)

            return Pair(ReminderType.Tour, intent)
        }

        /**
         * Picks one of three outcomes. A multi-page capture whose tutorial is unseen gets the
         * tour. If either flag is set, the user gets a toast and a null intent. Otherwise the user
         * gets the put reminder screen. Example: multiPage=false, put flag false, tutorial-viewed
         * flag true → toast only, because the viewed flag also suppresses the single-page
         * reminder.
         */
        fun remindToPut(activity: Activity, multiPage: Boolean): Pair<ReminderType, Intent?> {
            val dontShowPutTourAgain = SettingProviderCL.getBoolean(
                IOSSettings.IOS_ADD_DOC_INTO_FILEEEBOX_TOUR_SETTING, false
            )
            val isMultiPageTutorialViewed = SettingProviderCL.getBoolean(
                IOSSettings.IOS_CAMERA_MULTIPAGE_TOUR_VIEWED, false)
            if (multiPage && !isMultiPageTutorialViewed) {

                // The tour page reports its buttons through these URL schemes
                val intent = GenericTour.showTourForResult(
                    activity,
                    activity.resources.getString(R.string.fileeebox_multipage_path), true, false
                ) { s, _, _ ->
                    if (s!!.lowercase(Locale.getDefault()) == TOUR_DONT_SHOW_AGAIN_PATH) {
                        // Only the don't-show-again button marks the tutorial as viewed; close
                        // merely ends it, so the tour appears again next time.
                        SettingProviderCL.set(
                            IOSSettings.IOS_CAMERA_MULTIPAGE_TOUR_VIEWED,
                            true
                        )
                        // Both buttons finish the passed-in activity with RESULT_OK, not the tour
                        // itself.
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    } else if (s.lowercase(Locale.getDefault()) == TOUR_CLOSE_PATH) {
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                }
                return Pair(ReminderType.Tour, intent)
            }

            if (dontShowPutTourAgain || isMultiPageTutorialViewed) {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.remind_to_put_into_box_title),
                    Toast.LENGTH_LONG
                ).show()
                return Pair(ReminderType.ToastMessage, null)
            }

            val intent = Intent(activity, FileeeboxDocumentReminderActivity::class.java)
                .apply { putExtra(ARG_REMINDER_TYPE, REMINDER_TYPE_PUT) }
            return Pair(ReminderType.Tour, intent)
        }

        /**
         * Pre-sizes the list to documents.size and keeps input order, skipping null documents and
         * null fIds; e.g. three documents, one without fId, give a two-element list.
         */
        private fun getDocumentIdList(documents: List<Document>): ArrayList<String> {
            val documentIds = ArrayList<String>(documents.size).apply {
                documents.forEach { doc ->
                    doc?.fId?.let { add(it) }
                }
            }
            return documentIds
        }

        /**
         * Result extras read by the caller; built identically by the toast path of remindToRemove
         * and by onDoneClick.
         */
        private fun getResultIntent(dorbenorBoxId: String, documentIds: ArrayList<String>): Intent {
            val resultIntent = Intent().apply {
                putStringArrayListExtra(KEY_DOC_ID_LIST, documentIds)
                putExtra(KEY_BOX_ID, dorbenorBoxId)
            }
            return resultIntent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFileeeboxDocumentReminderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnDone.setOnClickListener { onDoneClick() }

        // Any intent that is not explicitly REMINDER_TYPE_REMOVE, including one with no type
        // extra, gets the add layout.
        if (intent != null
                && intent.hasExtra(ARG_REMINDER_TYPE)
                && intent.getStringExtra(ARG_REMINDER_TYPE) == REMINDER_TYPE_REMOVE) {
            setLayoutForRemove()
        } else {
            setLayoutForAdd()
        }
    }

    /**
     * Does nothing when either extra is missing; otherwise queues the same worker request that the
     * toast path of remindToRemove queues.
     */
    fun markDocumentsRemoved() {
        if (intent.hasExtra(ARG_DOCUMENTS_TO_REMOVE) && intent.hasExtra(ARG_DORBENOR_BOX)) {
            val boxId = intent.getStringExtra(ARG_DORBENOR_BOX)!!
            val documentsIds = intent.getStringArrayListExtra(ARG_DOCUMENTS_TO_REMOVE)!!
            WorkManagerHelper.submitWork(
                this,
                RemoveDocumentsFromBoxWorker.getWorkRequest(documentsIds.toTypedArray(), boxId)
            )
        }
    }

    fun onDoneClick() {
        // One checkbox sets both flags, so opting out on either screen suppresses the add and the
        // remove reminder screens alike.
        if (binding.chkDontShowAgain.isChecked) {
            SettingProviderCL.set(IOSSettings.IOS_ADD_DOC_INTO_FILEEEBOX_TOUR_SETTING, true)
            SettingProviderCL.set(IOSSettings.IOS_REMOVE_DOC_INTO_FILEEEBOX_TOUR_SETTING, true)
        }

        if (intent.getStringExtra(ARG_REMINDER_TYPE) == REMINDER_TYPE_REMOVE) {
            // Runs before the extras check below; with a missing extra it submits nothing and the
            // check then throws.
            markDocumentsRemoved()

            if (!intent.hasExtra(ARG_DORBENOR_BOX) || !intent.hasExtra(ARG_DOCUMENTS_TO_REMOVE)) {
                throw IllegalStateException("Param $ARG_DORBENOR_BOX and $ARG_DOCUMENTS_TO_REMOVE should be provided")
            }

            val boxId = intent.getStringExtra(ARG_DORBENOR_BOX)!!
            val documentIds = intent.getStringArrayListExtra(ARG_DOCUMENTS_TO_REMOVE)!!
            setResult(Activity.RESULT_OK, getResultIntent(boxId, documentIds))
        } else {
            // The add flow returns RESULT_OK with no data.
            setResult(Activity.RESULT_OK)
        }

        finish()
    }

    /**
     * Resets the checkbox to visible and unchecked; setLayoutForAdd does the same for the add
     * flow.
     */
    fun setLayoutForRemove() {
        binding.imgDocumentReminder.setImageResource(R.drawable.box_remove_doc)
        binding.txtReminderText.setText(R.string.remind_to_remove_from_box_title)
        binding.txtReminderDescription.setText(R.string.remind_to_remove_from_box_description)
        binding.btnDone.setText(R.string.removed_from_box)

        binding.chkDontShowAgain.visibility = View.VISIBLE
        binding.chkDontShowAgain.isChecked = false
    }

    fun setLayoutForAdd() {
        binding.imgDocumentReminder.setImageResource(R.drawable.box_add_doc)
        binding.txtReminderText.setText(R.string.remind_to_put_into_box_title)
        binding.txtReminderDescription.setText(R.string.remind_to_put_into_box_description)
        binding.btnDone.setText(R.string.put_into_box)
        binding.chkDontShowAgain.visibility = View.VISIBLE
        binding.chkDontShowAgain.isChecked = false
    }
}
