package com.dorbenor.android.views.documents.viewslice.filters

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaCompany
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaConversation
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaTag
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaTax
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaType
import com.dorbenor.android.entities.collections.searchfilter.DocumentFilterCriteria
import com.dorbenor.android.presenters.documents.DocAllFilterPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentAllFiltersBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.TagUtils
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.render
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.document.filters.TypeFilter
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.presentation.factories.DocumentViewModelFactory
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentsViewModel
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor

/**
 * Full-screen filter summary dialog, styled by getTheme, whose state lives in the activity-scoped
 * DocumentsViewModel passed to its presenter.
 */
class EditDocAllFilterDialogFragment : DialogFragment(), DocAllFilterPresenter.View,
    EditDocFilterDialogFragment.OnFilterChangeListener {

    /**
     * Assigned in onCreateView. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAllFiltersBinding
    /**
     * Created in attachPresenter during onViewCreated and released in onDestroy.
     */
    private lateinit var presenter: DocAllFilterPresenter
    /**
     * Scoped to the hosting activity, so other fragments in that activity that request it the same
     * way get this instance and the filter state outlives this dialog.
     */
    private val viewModel: DocumentsViewModel by activityViewModels { DocumentViewModelFactory }

    /**
     * Loaded on first use and then reused for every space-type conversation logo this dialog
     * renders.
     */
    private val spaceLogo: Drawable by lazy {
        ResourceHelper.getDrawable(
            R.drawable.shared_space_logo,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the DialogFragment attaches the returned root itself.
        binding = FragmentAllFiltersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached first so that show/hide calls it makes during its own
        // onViewCreated find the binding already inflated. The listeners read the presenter only
        // when clicked.
        attachPresenter()
        initListeners()
    }

    private fun attachPresenter() {
        // The fragment itself, not its view lifecycle owner, is passed as the lifecycle owner.
        presenter = DocAllFilterPresenter(viewModel).apply {
            onLifeCycleOwnerAttach(this@EditDocAllFilterDialogFragment)
        }
        // attachView must come before onViewCreated so the presenter has a view to call back into.
        presenter.attachView(this)
        presenter.onViewCreated()
    }

    private fun initListeners() {
        binding.apply {
            imgBack.setOnClickListener { dismiss() }

            // Clearing is left to the presenter and the dialog stays open.
            tvClear.setOnClickListener { presenter.reset() }

            btnSave.setOnClickListener {
                // submit runs before dismiss so the presenter is still alive; dismissing later
                // leads to onDestroy, which destroys it.
                presenter.submit()
                dismiss()
            }

            // Each category row only notifies the presenter, and it decides whether to open an
            // editor through openFilter.
            dateContainer.setOnClickListener { presenter.onDateFilterClick() }

            stateContainer.setOnClickListener { presenter.onStateFilterClick() }

            contactContainer.setOnClickListener { presenter.onContactFilterClick() }

            convContainer.setOnClickListener { presenter.onConvFilterClick() }

            taxContainer.setOnClickListener { presenter.onTaxFilterClick() }

            typeContainer.setOnClickListener { presenter.onTypeFilterClick() }

            tagContainer.setOnClickListener { presenter.onTagFilterClick() }

            expiryContainer.setOnClickListener { presenter.onExpiryFilterClick() }

            boxContainer.setOnClickListener { presenter.onBoxFilterClick() }

            noteContainer.setOnClickListener { presenter.onNoteFilterClick() }
        }
    }

    /**
     * Single-chip pattern shared by date, note, box and expiry. The chip is made visible and its
     * title set. The clear listener is reassigned on each call, which replaces the previous one
     * instead of stacking another.
     */
    override fun showDateFilter(text: String) {
        binding.dtValue.apply {
            root.visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.text_title).text = text
            root.findViewById<View>(R.id.iv_clear).setOnClickListener {
                presenter.clearDateFilter()
            }
        }
    }

    override fun hideDateFilter() {
        binding.dtValue.root.visibility = View.GONE
    }

    override fun showNoteFilter(text: String) {
        binding.noteValue.apply {
            root.visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.text_title).text = text
            root.findViewById<View>(R.id.iv_clear).setOnClickListener {
                presenter.clearNoteFilter()
            }
        }
    }

    override fun hideNoteFilter() {
        binding.noteValue.root.visibility = View.GONE
    }

    /**
     * The tax group always becomes visible. The tax-type chip has no clear icon. The account and
     * category chips appear only when their names are non-null; for example, a null taxAccountName
     * sets accValue to GONE and leaves its contents untouched.
     */
    override fun showTaxFilter(filter: DocFilterCriteriaTax) {
        binding.taxValue.visibility = View.VISIBLE
        binding.taxTypeValue.root.apply {
            findViewById<TextView>(R.id.text_title).text = filter.title
            findViewById<View>(R.id.iv_clear).visibility = View.GONE
        }
        binding.accValue.root.apply {
            visibility =
                if (filter.taxAccountName == null) View.GONE else View.VISIBLE
            // Reads back the visibility that was just set, so this block runs only when an account
            // name exists.
            if (visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.text_title).text =
                    filter.taxAccountName
                // Without taxAccountRes the logo wrapper keeps whatever visibility and image it
                // already had.
                filter.taxAccountRes?.let {
                    this.findViewById<ViewGroup>(R.id.logo_wrapper).apply {
                        visibility = View.VISIBLE
                        val res: Drawable = ResourceHelper.getDrawable(it)
                        // The Drawable overload shows logo_container and hides static_logo.
                        render(this, res)
                    }
                }
                findViewById<View>(R.id.iv_clear).visibility = View.GONE
            }
        }

        binding.categoryValue.root.apply {
            visibility =
                if (filter.taxCategoryName == null) View.GONE else View.VISIBLE
            if (visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.text_title).text =
                    filter.taxCategoryName
                findViewById<View>(R.id.iv_clear).visibility = View.GONE
            }
        }
    }

    override fun hideTaxFilter() {
        binding.taxValue.visibility = View.GONE
    }

    /**
     * Each of the three texts controls its own chip, and null hides that chip. The outer
     * stateValue group is made visible even when all three are null.
     */
    override fun showStateFilter(archiveTxt: String?, shareTxt: String?, storageTxt: String?) {
        binding.stateValue.visibility = View.VISIBLE
        binding.archiveValue.root.apply {
            visibility = if (archiveTxt == null) View.GONE else View.VISIBLE
            if (visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.text_title).text = archiveTxt
                // Each state chip clears only its own part of the state filter through a separate
                // presenter call.
                findViewById<View>(R.id.iv_clear).setOnClickListener { presenter.clearArchiveFilter() }
            }
        }

        binding.shareValue.root.apply {
            visibility = if (shareTxt == null) View.GONE else View.VISIBLE
            if (visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.text_title).text = shareTxt
                findViewById<View>(R.id.iv_clear).setOnClickListener { presenter.clearShareFilter() }
            }
        }

        binding.storageValue.root.apply {
            visibility = if (storageTxt == null) View.GONE else View.VISIBLE
            if (visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.text_title).text = storageTxt
                findViewById<View>(R.id.iv_clear).setOnClickListener { presenter.clearStorageFilter() }
            }
        }
    }

    override fun hideStateFilter() {
        binding.stateValue.visibility = View.GONE
    }

    override fun showBoxFilter(text: String) {
        binding.boxValue.apply {
            root.visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.text_title).text = text
            root.findViewById<View>(R.id.iv_clear).setOnClickListener {
                presenter.clearBoxFilter()
            }
        }
    }

    override fun hideBoxFilter() {
        binding.boxValue.root.visibility = View.GONE
    }


    override fun showExpiryFilter(text: String) {
        binding.expiryValue.apply {
            root.visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.text_title).text = text
            root.findViewById<View>(R.id.iv_clear).setOnClickListener {
                presenter.clearExpiryFilter()
            }
        }
    }

    override fun hideExpiryFilter() {
        binding.expiryValue.root.visibility = View.GONE
    }

    /**
     * A bundled icon resource takes precedence over the sender logo. If both are null the wrapper
     * is still made visible but nothing is rendered, so any earlier image stays.
     */
    override fun showCompanyFilter(filter: DocFilterCriteriaCompany) {
        binding.contactValue.apply {
            root.visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.text_title).text = filter.title
            root.findViewById<ViewGroup>(R.id.logo_wrapper).apply {
                visibility = View.VISIBLE
                if (filter.iconRes != null) {
                    render(this, filter.iconRes!!)
                } else {
                    filter.getSenderLogo()?.let {
                        render(this, it)
                    }
                }
            }
            root.findViewById<View>(R.id.iv_clear).setOnClickListener {
                presenter.clearCompanyFilter()
            }
        }
    }

    override fun hideCompanyFilter() {
        binding.contactValue.root.visibility = View.GONE
    }

    override fun showConvFilter(filter: DocFilterCriteriaConversation) {
        binding.convValue.apply {
            root.visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.text_title).text = filter.title

            // The logo comes from one of three sources: the icon resource, the bundled space logo,
            // or a logo fetched asynchronously.
            root.findViewById<ViewGroup>(R.id.logo_wrapper).apply {
                visibility = View.VISIBLE
                if (filter.iconRes != null) {
                    render(this, filter.iconRes!!)
                } else {
                    // With no icon resource, the filter must be a SpaceOrMessage conversation
                    // filter; any other type throws ClassCastException here.
                    val documentFilter = filter.filter as DocumentFilter.Conversation.SpaceOrMessage
                    val fId = documentFilter.conversation.fId
                    // If the conversation is not in the cache, no logo is rendered for it.
                    val convWrapper: ConversationWrapper? = ConversationCacheManager.get(
                        fId,
                    )
                    convWrapper?.let {
                        // Spaces use the bundled logo, other conversations load theirs asynchronously
                        if (it.conversation.presentation == ConversationPresentation.DORBENOR_SPACE) {
                            render(this, spaceLogo)
                        } else {
                            // getLogo may return null, and then nothing is rendered. In the
                            // callback, a null configuration or a null companyId also renders
                            // nothing, and failures are only logged.
                            it.conversationHelper.getLogo()?.execute({ logoConfiguration ->
                                if (logoConfiguration == null) return@execute
                                logoConfiguration.mainLogo.companyId?.let {
                                    val logo = LogoDescriptor(logoConfiguration.mainLogo.companyId, logoConfiguration.mainLogo.initials)
                                    render(this, logo)
                                }
                            }, { t ->
                                t.log()
                            })
                        }
                    }
                }
            }
            root.findViewById<View>(R.id.iv_clear).setOnClickListener {
                presenter.clearConvFilter()
            }
        }
    }

    override fun hideConvFilter() {
        binding.convValue.root.visibility = View.GONE
    }

    /**
     * Hides the whole expiry category row, not just its value chip.
     */
    override fun hideExpiryOption() {
        binding.expiryContainer.visibility = View.GONE
    }

    /**
     * Both tag displays are hidden because either the no-tag chip or the tag list may be showing.
     */
    override fun hideTagFilter() {
        binding.noTagValue.root.visibility = View.GONE
        binding.tagValue.visibility = View.GONE
    }

    /**
     * Hides the whole tax category row, not just its value group.
     */
    override fun hideTaxOption() {
        binding.taxContainer.visibility = View.GONE
    }

    /**
     * Hides only the type chip group; the type category row stays.
     */
    override fun hideTypeFilter() {
        binding.typeValue.visibility = View.GONE
    }

    /**
     * Three overloads write into the same logo_wrapper layout, switching between static_logo and
     * logo_container. A resource id shows static_logo and hides the container.
     */
    private fun render(parent: View, iconRes: Int) {
        parent.findViewById<ImageView>(R.id.static_logo).let {
            val logoContainer = parent.findViewById<ViewGroup>(R.id.logo_container)
            it.setImageResource(iconRes)
            it.visibility = View.VISIBLE
            logoContainer.visibility = View.GONE
        }
    }
    private fun render(parent: View, res: Drawable) {
        parent.findViewById<ImageView>(R.id.static_logo).let {
            val logoContainer = parent.findViewById<ViewGroup>(R.id.logo_container)
            parent.findViewById<ImageView>(R.id.logo_img).setImageDrawable(res)
            it.visibility = View.GONE
            logoContainer.visibility = View.VISIBLE
        }
    }

    /**
     * The descriptor fills the image and the initials text, using the logged-in user's token. The
     * container is shown in place of static_logo.
     */
    private fun render(parent: View, companyLogo: LogoDescriptor) {
        parent.findViewById<ImageView>(R.id.static_logo).let {
            val logoContainer = parent.findViewById<ViewGroup>(R.id.logo_container)
            val logoImage = parent.findViewById<ImageView>(R.id.logo_img)
            val companyInitials = parent.findViewById<TextView>(R.id.company_initials_txt)
            companyLogo.render(
                logoImage,
                companyInitials,
                AndroidLoggedInUserProvider.getToken(),
            )
            it.visibility = View.GONE
            logoContainer.visibility = View.VISIBLE
        }
    }

    /**
     * A NoTags filter gets one chip whose whole root clears the filter with a null tag. Otherwise
     * one colored chip is built per tag, each with its own clear icon.
     */
    override fun showTagFilter(filter: DocFilterCriteriaTag) {
        if (filter.filter is DocumentFilter.Tag.NoTags) {
            binding.tagValue.visibility = View.GONE
            binding.noTagValue.apply {
                root.visibility = View.VISIBLE
                root.findViewById<TextView>(R.id.text_title).text = filter.title
                root.findViewById<ViewGroup>(R.id.logo_wrapper).apply {
                    visibility = View.VISIBLE
                    // A NoTags criteria must carry an iconRes; a null value throws here.
                    render(this, filter.iconRes!!)
                }
                root.setOnClickListener {
                    presenter.clearTagFilter(null)
                }
            }
        } else {
            // tagsObject must be non-null. An empty list changes nothing, so chips shown earlier
            // stay visible.
            val data = filter.filter?.tagsObject!!
            if (data.isNotEmpty()) {
                binding.noTagValue.root.visibility = View.GONE
                binding.tagValue.visibility = View.VISIBLE
                // Old chips are removed first so repeated calls do not duplicate them.
                binding.tagValue.removeAllViews()
                val inflater = LayoutInflater.from(context)
                for (tag in data) {
                    val tagView = inflater.inflate(R.layout.tag_chip, binding.tagValue, false)

                    // One color per tag drives the indicator tint, the 2dp border and the fill at
                    // 8% alpha.
                    val color = TagUtils.getColor(tag)
                    tagView.let {
                        val tagTitleView = it.findViewById<TextView>(R.id.text_title)
                        tagTitleView.text = tag.name
                        it.findViewById<ImageView>(R.id.indicator).applyTint(color)

                        it.findViewById<View>(R.id.iv_clear).setOnClickListener {
                            presenter.clearTagFilter(tag)
                        }
                        setTagNameBackground(it, color)
                        binding.tagValue.addView(it)
                    }
                }
            }
        }
    }

    /**
     * The group is cleared first. A Combination gets one chip per type. Each listed single-type
     * subtype gets one chip. Null, or any subtype not listed, hides the row.
     */
    override fun showTypeFilter(filter: DocFilterCriteriaType) {
        val layoutInflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        binding.typeValue.removeAllViews()
        // The cast is to a nullable type, so a null filter reaches the else branch instead of
        // throwing.
        when (val docFilter = filter.filter as DocumentFilter.DocumentType?) {
            is DocumentFilter.DocumentType.Combination -> {
                binding.typeValue.visibility = View.VISIBLE
                inflateDocumentTypeCombination(
                    layoutInflater,
                    (filter.filter as DocumentFilter.DocumentType.Combination).documentTypes,
                )
            }
            is DocumentFilter.DocumentType.Contract -> {
                binding.typeValue.visibility = View.VISIBLE
                inflateIndividualTypeFilter(layoutInflater, docFilter)
            }
            is DocumentFilter.DocumentType.CustomerIdBasedFilter -> {
                binding.typeValue.visibility = View.VISIBLE
                inflateIndividualTypeFilter(layoutInflater, docFilter)
            }

            is DocumentFilter.DocumentType.GenericFilter -> {
                binding.typeValue.visibility = View.VISIBLE
                inflateIndividualTypeFilter(layoutInflater, docFilter)
            }
            is DocumentFilter.DocumentType.Invoice -> {
                binding.typeValue.visibility = View.VISIBLE
                inflateIndividualTypeFilter(layoutInflater, docFilter)
            }
            is DocumentFilter.DocumentType.PaySlip -> {
                binding.typeValue.visibility = View.VISIBLE
                inflateIndividualTypeFilter(layoutInflater, docFilter)
            }
            is DocumentFilter.DocumentType.Receipt -> {
                binding.typeValue.visibility = View.VISIBLE
                inflateIndividualTypeFilter(layoutInflater, docFilter)
            }
            is DocumentFilter.DocumentType.Ticket -> {
                binding.typeValue.visibility = View.VISIBLE
                inflateIndividualTypeFilter(layoutInflater, docFilter)
            }
            is DocumentFilter.DocumentType.MembershipCard -> {
                binding.typeValue.visibility = View.VISIBLE
                inflateIndividualTypeFilter(layoutInflater, docFilter)
            }
            is DocumentFilter.DocumentType.BankCard -> {
                binding.typeValue.visibility = View.VISIBLE
                inflateIndividualTypeFilter(layoutInflater, docFilter)
            }
            is DocumentFilter.DocumentType.Identification -> {
                binding.typeValue.visibility = View.VISIBLE
                inflateIndividualTypeFilter(layoutInflater, docFilter)
            }
            is DocumentFilter.DocumentType.IncapacityCertificate -> {
                binding.typeValue.visibility = View.VISIBLE
                inflateIndividualTypeFilter(layoutInflater, docFilter)
            }
            else -> {
                binding.typeValue.visibility = View.GONE
            }
        }
    }

    /**
     * Progress and error callbacks from the presenter are no-ops, so nothing is shown for them.
     */
    override fun showProgress() {

    }

    override fun hideProgress() {}

    override fun notifyError(message: String?) {}

    /**
     * mutate() gives this chip its own drawable state, so changing the stroke and color does not
     * affect other users of the same resource.
     */
    private fun setTagNameBackground(view: View, color: Int) {
        val back = ContextCompat.getDrawable(
            view.context,
            R.drawable.rounded_rect_thick,
        )?.mutate() as GradientDrawable
        back.setStroke(getIntPxForDp(2f), color)
        back.setColor(ColorUtil.getColorWithAlpha(color, 0.08f))
        view.background = back
    }

    /**
     * Each chip's clear icon sends a new Combination without that type. Every entry sharing its
     * fId is removed: types [A, B, C] with B cleared becomes Combination([A, C]). Clearing the
     * last chip sends an empty Combination.
     */
    private fun inflateDocumentTypeCombination(
        inflater: LayoutInflater,
        types: List<TypeFilter>,
    ) {
        for (tag in types) {
            val typeView = inflater.inflate(R.layout.doc_type_filter_chip, binding.typeValue, false)
            // The chip's view tag holds its TypeFilter.
            typeView.tag = tag
            typeView.findViewById<TextView>(R.id.text_title).text = tag.localizedName
            typeView.findViewById<View>(R.id.iv_clear).setOnClickListener {
                val updatedList = types.toMutableList().apply {
                    removeAll { it.fId == tag.fId }
                }
                presenter.update(DocumentFilter.DocumentType.Combination(updatedList))
            }
            binding.typeValue.addView(typeView)
        }
    }

    /**
     * Builds one chip from the first document type, so an empty documentTypes list throws
     * NoSuchElementException. Clearing removes the whole filter through clearTypeFilter.
     */
    private fun inflateIndividualTypeFilter(
        inflater: LayoutInflater,
        docFilter: DocumentFilter.DocumentType,
    ) {
        val typeView = inflater.inflate(R.layout.doc_type_filter_chip, binding.typeValue, false)
        typeView.tag = docFilter.documentTypes.first()
        typeView.findViewById<TextView>(R.id.text_title).text =
            docFilter.documentTypes.first().localizedName
        typeView.findViewById<View>(R.id.iv_clear).setOnClickListener {
            presenter.clearTypeFilter(docFilter)
        }
        binding.typeValue.addView(typeView)
    }

    /**
     * Opens the editor for one criteria, with this fragment as its listener for the results.
     */
    override fun openFilter(criteria: DocumentFilterCriteria) {
        showDialog(
            EditDocFilterDialogFragment.newInstance(criteria, this),
            "EditDocAttrDialog",
        )
    }

    /**
     * withExit closes this summary dialog as well, after the presenter is updated.
     */
    override fun onFilterUpdated(documentFilter: DocumentFilter, withExit: Boolean) {
        presenter.update(documentFilter)
        if (withExit) dismiss()
    }

    /**
     * A null filter removes nothing, but withExit still dismisses this dialog.
     */
    override fun onFilterRemoved(documentFilter: DocumentFilter?, withExit: Boolean) {
        documentFilter?.let { presenter.remove(it) }
        if (withExit) dismiss()
    }

    /**
     * Opens nothing while this dialog is not visible. It also skips opening when a dialog with the
     * same tag is already showing, which stops repeated taps from stacking editors. The activity's
     * fragment manager is used, so the editor is a sibling dialog, not a child of this one.
     */
    private fun showDialog(dialog: DialogFragment, tag: String) {
        if (!isVisible) return
        val otherDialog = requireActivity().supportFragmentManager.findFragmentByTag(tag)
        if (otherDialog == null || !otherDialog.isVisible) {
            dialog.show(requireActivity().supportFragmentManager, tag)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the presenter created in attachPresenter.
        presenter.destroy()
    }

    override fun getTheme(): Int {
        return R.style.DorbenorPopup
    }

    companion object
}
