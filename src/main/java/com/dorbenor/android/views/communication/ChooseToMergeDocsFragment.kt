/*
 * Lets the user choose whether a set of picked document URIs becomes separate documents or one
 * multi-page document. It then hands those URIs to the editor activity. The fragment implements
 * the presenter's View interface: clicks are forwarded to the presenter, and the presenter's
 * callbacks restyle the option cards and submit button or start creation. Arguments packed by
 * newInstance are read back in createPresenter and in the create methods. Creation copies the URIs
 * locally on a coroutine, then starts the editor through createDocLauncher. The returned IDs flow
 * through navigateWithResult to the target fragment and the activity result, so the launcher must
 * be registered before any create call.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.commonsware.cwac.cam2.util.Util
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.communication.ChooseToMergeDocsFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentChooseToMergeDocsBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.setDrawableAsBackground
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.camera.EditNewDocumentCamera
import com.dorbenor.android.views.documents.DocumentUtil
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.launchIO

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChooseToMergeDocsFragment :
    BaseFragment<ChooseToMergeDocsFragmentPresenter.View, ChooseToMergeDocsFragmentPresenter, BaseViewState<ChooseToMergeDocsFragmentPresenter.View>,FragmentChooseToMergeDocsBinding>(),
    ChooseToMergeDocsFragmentPresenter.View {

    companion object {

        /**
         * Only documentUrisToMerge is required; every null string argument is stored as a null
         * value under its key, so later getString calls return null rather than failing.
         */
        fun newInstance(
            companyId: String? = null,
            conversationId: String? = null,
            identifier: String? = null,
            documentUrisToMerge: List<Uri>,
            uploadMetaData: HashMap<String, String>? = null,
            checkDocLicense : Boolean = true,
            uploadAsTeam : Boolean = false,
            requestNext: Boolean = false
        ): ChooseToMergeDocsFragment {
            return ChooseToMergeDocsFragment().apply {
                val args = Bundle()

                args.putString("ARG_COMPANY_ID", companyId)
                // The list is copied into an ArrayList because putParcelableArrayList accepts only
                // ArrayList; the entries are Uri values despite the key's wording.
                args.putParcelableArrayList("ARG_DOCS_TO_MERGE_IDS", ArrayList(documentUrisToMerge))
                args.putString("ARG_CONVERSATION_ID", conversationId)
                args.putString("ARG_TASK_ID", identifier)
                args.putBoolean("ARG_CHECK_DOC_LICENSE", checkDocLicense)
                args.putBoolean("ARG_UPLOAD_AS_TEAM", uploadAsTeam)
                args.putBoolean("ARG_REQUEST_NEXT", requestNext)

                // When metadata is null the key is left out, so getSerializable in createPresenter
                // returns null and the nullable cast passes it on as null.
                if (uploadMetaData != null) {
                    args.putSerializable("ARG_UPLOAD_METADATA", uploadMetaData)
                }

                arguments = args
            }
        }
    }


    /**
     * Implemented by the target fragment, if any, to receive the created document IDs from
     * navigateWithResult.
     */
    interface MergeDocumentChoiceListener {
        fun selectDocuments(documentIds: List<String>)
    }

    /**
     * Sets RESULT_OK with the IDs as a String array under ARG_CREATED_DOCUMENT_IDS; it only sets
     * the result and does not finish the activity.
     */
    fun setResult(documentIds: List<String>) {
        requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("ARG_CREATED_DOCUMENT_IDS", documentIds.toTypedArray())
        })
    }

    override fun createViewState(): BaseViewState<ChooseToMergeDocsFragmentPresenter.View> {
        return BaseViewState()
    }

    /**
     * The argument check runs first, so a missing or empty URI list fails with
     * UnsupportedOperationException instead of a NullPointerException from the !! below.
     */
    override fun createPresenter(): ChooseToMergeDocsFragmentPresenter {
           checkIfArgumentsProvided()
            return ChooseToMergeDocsFragmentPresenter(
                requireArguments().getString("ARG_COMPANY_ID"),
                requireArguments().getParcelableArrayList<Uri>("ARG_DOCS_TO_MERGE_IDS")!!,
                requireArguments().getSerializable("ARG_UPLOAD_METADATA") as HashMap<String, String>?
            )
    }

    /**
     * Throws when there are no arguments, the URI key is absent or the list is empty; it never
     * returns false. A key present with a null list still fails on the !! with a
     * NullPointerException.
     */
    fun checkIfArgumentsProvided(): Boolean {
        if ((arguments == null || !requireArguments().containsKey("ARG_DOCS_TO_MERGE_IDS"))) {
            throw UnsupportedOperationException("Arguments should be provided!")
        }

        if (requireArguments().getParcelableArrayList<Uri>("ARG_DOCS_TO_MERGE_IDS")!!.isEmpty()) {
            throw UnsupportedOperationException("ARG_DOCS_TO_MERGE_URIS should be provided!")
        }

        return true
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentChooseToMergeDocsBinding {
        return FragmentChooseToMergeDocsBinding.inflate(inflater, container, false)
    }

    /**
     * Assigned in initLauncher from onCreateView; calling launch before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var createDocLauncher: ActivityResultLauncher<Intent>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registers the launcher before the base class builds the view, so it already exists when
        // the presenter triggers a create call.
        initLauncher()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun initLauncher() {
        createDocLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK && activityResult.data != null) {
                activityResult.data?.getStringArrayListExtra("CREATED_DOCUMENTS")?.let {
                    navigateWithResult(it)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Card and button clicks go straight to the presenter, which decides selection and calls
        // back the state methods below.
        binding.apply {
            individualDocsLayout.setOnClickListener { presenter.onIndividualDocsOptionClicked() }
            multiDocsLayout.setOnClickListener { presenter.onMultiPageDocOptionClicked() }
            submitBtn.setOnClickListener { presenter.onSubmitButtonCliked() }

            // The flag only changes the button label to "next"; the click still goes to the same
            // presenter handler.
            if (requireArguments().getBoolean("ARG_REQUEST_NEXT", false)) {
                submitBtn.setText(R.string.next)
            }
        }
    }


    /**
     * Each color falls back to its app resource when the company is null or its extension yields
     * null. The info area uses the interaction color with a 0.05 alpha factor as a faint tint.
     */
    override fun applyBranding(company: Company?) {
        val primaryColor = company?.getPrimaryColor() ?: ResourceHelper.getColor(R.color.primary_color)
        val interactionColor = company?.getInteractionColor() ?: ResourceHelper.getColor(R.color.interaction)

        binding.apply {
            submitBtn.setDrawableAsBackground(ColorDrawable(primaryColor))
            imgInfoIcon.setColorFilter(interactionColor)
            txtInfo.setTextColor(interactionColor)
            infoLayout.background = ColorDrawable(ColorUtil.getColorWithAlpha(interactionColor, 0.05f))
        }
    }

    /**
     * mutate gives this drawable its own state, so the stroke and fill set here do not leak into
     * other drawables loaded from the same resource. The cast assumes the resource is a shape
     * drawable; a 1dp grey stroke and white fill mark an enabled, unselected card.
     */
    fun getEnabledCardBackground(): Drawable {
        return ContextCompat.getDrawable(requireContext(), R.drawable.choose_to_merge_doc_card_enabled)!!.mutate().apply {
            (this as GradientDrawable).apply {
                setStroke(Util.getPxForDp(requireContext(), 1f).toInt(), ResourceHelper.getColor(R.color.decision_grey))
                setColor(ColorStateList.valueOf(ResourceHelper.getColor(R.color.white)))
            }
        }
    }

    /**
     * Returned unmodified, since the disabled resource already carries its own look.
     */
    fun getDisabledCardBackground(): Drawable {
        return ContextCompat.getDrawable(requireContext(), R.drawable.choose_to_merge_doc_card_disabled)!!
    }

    /**
     * Same shape as the enabled card, but with a 2dp stroke in the given color and a fill of that
     * color at a 0.05 alpha factor.
     */
    fun getSelectedBackground(primaryColor: Int): Drawable {
        return ContextCompat.getDrawable(requireContext(), R.drawable.choose_to_merge_doc_card_enabled)!!.mutate().apply {
            (this as GradientDrawable).apply {
                setStroke(Util.getPxForDp(requireContext(), 2f).toInt(), primaryColor)
                setColor(ColorStateList.valueOf(ColorUtil.getColorWithAlpha(primaryColor, 0.05f)))
            }
        }
    }

    fun getEnabledIcon(): Drawable {
        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_empty_circle)!!
    }

    /**
     * Tints a mutated copy of the empty circle with dark_alpha_38 using SRC_IN, so the icon from
     * getEnabledIcon stays untinted.
     */
    fun getDisabledIcon(): Drawable {
        return ContextCompat.getColor(requireContext(), R.color.dark_alpha_38).let {
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_empty_circle)?.mutate()?.apply {
                setColorFilter(it, PorterDuff.Mode.SRC_IN)
            }!!
        }
    }

    /**
     * The filled check icon is recolored to the given color with SRC_IN on a mutated copy, keeping
     * the tint local to this drawable.
     */
    fun getSelectedIcon(primaryColor: Int): Drawable {
        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_check_circle_filled)?.mutate()?.apply {
            setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN)
        }!!
    }

    /**
     * The enabled branch only restyles and never sets isEnabled or isClickable back to true, so a
     * card disabled here stays unclickable for this view. The description color is changed only in
     * the disabled branch.
     */
    override fun setIndividualDocsOptionState(enabled: Boolean) {
        binding.apply {
            if (enabled) {
                individualDocsLayout.background = getEnabledCardBackground()
                imgCheckIndividualDoc.background = getEnabledIcon()
                txtIndividualDocTitle.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_99))
            } else {
                individualDocsLayout.apply {
                    isEnabled = false
                    isClickable = false
                    background = getDisabledCardBackground()
                }

                imgCheckIndividualDoc.background = getDisabledIcon()

                txtIndividualDocTitle.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_38))
                txtIndividualDocDesc.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_38))
            }
        }
    }

    /**
     * Mirrors setIndividualDocsOptionState for the multi-page card, with the same one-way
     * disabling.
     */
    override fun setMultiPageDocOptionState(enabled: Boolean) {
        binding.apply {
            if (enabled) {
                multiDocsLayout.background = getEnabledCardBackground()
                imgCheckMultiPageDoc.background = getEnabledIcon()
                txtMultiPageDocTitle.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_99))
            } else {
                multiDocsLayout.apply {
                    isEnabled = false
                    isClickable = false
                    background = getDisabledCardBackground()
                }

                imgCheckMultiPageDoc.background = getDisabledIcon()

                txtMultiPageDocTitle.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_38))
                txtMultiPageDocDesc.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_38))
            }
        }
    }

    /**
     * Selection uses the interaction color, not the primary color, for the border, fill, check
     * icon and title. The other card is not touched here, so resetting it is left to the state
     * methods.
     */
    override fun setIndividualDocsOptionSelected(company: Company?) {
        val interactionColor = company?.getInteractionColor() ?: ResourceHelper.getColor(R.color.interaction)

        binding.apply {
            individualDocsLayout.background = getSelectedBackground(interactionColor)
            imgCheckIndividualDoc.background = getSelectedIcon(interactionColor)
            txtIndividualDocTitle.setTextColor(interactionColor)
        }
    }

    /**
     * Mirrors setIndividualDocsOptionSelected for the multi-page card.
     */
    override fun setMultiPageDocOptionSelected(company: Company?) {
        val interactionColor = company?.getInteractionColor() ?: ResourceHelper.getColor(R.color.interaction)

        binding.apply {
            multiDocsLayout.background = getSelectedBackground(interactionColor)
            imgCheckMultiPageDoc.background = getSelectedIcon(interactionColor)
            txtMultiPageDocTitle.setTextColor(interactionColor)
        }
    }

    override fun setSubmitButtonState(enabled: Boolean) {
        binding.submitBtn.apply {
            isEnabled = enabled
            // A disabled button stays visible but dimmed to 65% opacity.
            alpha = if (enabled) 1f else 0.65f
        }
    }

    /**
     * Called from the launcher callback: the target fragment is notified only if it implements the
     * listener, the activity result is always set, and the back stack is popped only while the
     * fragment is visible.
     */
    fun navigateWithResult(documentIds: List<String>) {
        (targetFragment as? MergeDocumentChoiceListener)?.selectDocuments(documentIds)
        setResult(documentIds)
        if(isVisible)
           popBackStack()
    }

    /**
     * Also used to show the import progress message, not only errors.
     */
    override fun notifyError(message: String?) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows the progress toast on the main thread, then copies the URIs into local storage with
     * DocumentUtil.getLocalUris. A null or empty copy result ends the call silently, with no error
     * shown. Otherwise the editor is launched on the main thread with isMultipleDocuments = true,
     * using the conversation, task, license and team flags from the arguments.
     */
    override fun createIndividualDocuments(
        uris: List<Uri>,
        uploadMetaData: HashMap<String, String>?,
        primaryColorCode: String?,
        secondaryColorCode: String?
    ) {
        lifecycleScope.launchIO {
            withContext(Dispatchers.Main){
                notifyError(ResourceHelper.get(R.string.import_docs_progress))
            }
            //import to app's local directory
            DocumentUtil.getLocalUris(requireContext(), uris)?.takeIf { it.isNotEmpty() }?.run {
                // Launching must happen on the main thread, and the result returns to the launcher
                // callback in initLauncher.
                withContext(Dispatchers.Main) {
                    //move to image editor
                    createDocLauncher.launch(
                        EditNewDocumentCamera.getIntent(
                            requireContext(),
                            requireArguments().getString("ARG_CONVERSATION_ID"),
                            requireArguments().getString("ARG_TASK_ID"),
                            primaryColor = primaryColorCode,
                            primaryTextColor = secondaryColorCode,
                            uploadMetaData = uploadMetaData,
                            uris = this@run,
                            isMultipleDocuments = true,
                            checkDocLicense = requireArguments().getBoolean("ARG_CHECK_DOC_LICENSE"),
                            uploadAsTeam = requireArguments().getBoolean("ARG_UPLOAD_AS_TEAM")
                        )
                    )
                }
            }
        }
    }

    /**
     * Same flow as createIndividualDocuments; the only difference is isMultipleDocuments = false
     * passed to the editor intent.
     */
    override fun createMultipageDocument(
        uris: List<Uri>,
        uploadMetaData: HashMap<String, String>?,
        primaryColorCode: String?,
        secondaryColorCode: String?
    ) {
        lifecycleScope.launchIO {
            withContext(Dispatchers.Main){
                notifyError(ResourceHelper.get(R.string.import_docs_progress))
            }
            //import to app's local directory
            DocumentUtil.getLocalUris(requireContext(), uris)?.takeIf { it.isNotEmpty() }?.run {
                withContext(Dispatchers.Main) {
                    //move to image editor
                    createDocLauncher.launch(
                        EditNewDocumentCamera.getIntent(
                            requireContext(),
                            requireArguments().getString("ARG_CONVERSATION_ID"),
                            requireArguments().getString("ARG_TASK_ID"),
                            primaryColor = primaryColorCode,
                            primaryTextColor = secondaryColorCode,
                            uploadMetaData = uploadMetaData,
                            uris = this@run,
                            isMultipleDocuments = false,
                            checkDocLicense = requireArguments().getBoolean("ARG_CHECK_DOC_LICENSE"),
                            uploadAsTeam = requireArguments().getBoolean("ARG_UPLOAD_AS_TEAM")
                        )
                    )
                }
            }
        }
    }

    /**
     * Fixed tag for this fragment, independent of class renaming.
     */
    override fun getTagName(): String {
        return "ChooseToMergeDocsFragment"
    }

    /**
     * Nothing to do for a fresh view state or progress: the progress message is shown as a toast
     * by the create methods instead.
     */
    override fun onNewViewStateInstance() {}
    override fun showProgress() {}
}
