/*
 * Lets the user pick contacts for a conversation invite: a search field, a type filter popup, a
 * recents list, a full list with a section index, and a strip of already chosen entries. The
 * presenter drives the screen by emitting ContactSelectionState values, which the collector in
 * onCreate maps one-to-one onto the private show/hide methods. User actions (typed text, filter
 * tabs, item taps, section taps, the done menu item, removals from the chosen strip) go back to
 * the presenter. The viewModel must be injected in onAttach before createPresenter reads it. Views
 * are wired in onViewCreated before the first fetch, the search subscription ends with the view,
 * and the presenter lives until onDestroy.
 */
package com.dorbenor.android.views.communication

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutSelectContactFragmentBinding
import com.dorbenor.android.core.constants.AndroidConstants
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.utils.extensions.setContent
import com.dorbenor.android.utils.extensions.setDrawableAsBackground
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.documents.viewslice.contacts.CompanySectionsAdapter
import com.dorbenor.android.views.layouts.branded.BrandedActivity
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.data.model.company.SelectedShareItem
import com.dorbenor.shared.clients.presentation.presenters.communication.ContactSelectionPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel
import com.jakewharton.rxbinding2.widget.textChanges

import io.dorbenor.shared.domain.dtos.ContactType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Open so that subclasses can change the title, error display, navigation and next-button
 * behaviour. It listens to both adapters: item selection toggles from the two contact lists and
 * taps on the section index.
 */
open class ContactSelectionFragment : BaseFragmentInteractor<LayoutSelectContactFragmentBinding, ContactSelectionPresenter>(),
    ContactSelectionAdapter.EventListener,
    CompanySectionsAdapter.EventListener {

    companion object {

        /**
         * The conversation id may be null; it is stored under "ARG_CONVERSATION_ID" and read back
         * both when the presenter is built and when navigating to InviteParticipantsInfoFragment.
         */
        fun newInstance(conversationId: String?): ContactSelectionFragment {
            return ContactSelectionFragment().apply {
                arguments = Bundle().apply {
                    putString("ARG_CONVERSATION_ID", conversationId)
                }
            }
        }
    }

    /**
     * Filled by the conversation component in onAttach and handed to the presenter, so it has to
     * be ready before createPresenter runs.
     */
    @Inject
    lateinit var viewModel: ContactOrConversationViewModel

    /**
     * Adapter of rvAllContacts; it is kept so later ShowCompanies states refresh it in place, and
     * onSectionClick uses it to find section positions.
     */
    private var adapter: ContactSelectionAdapter? = null
    /**
     * Null until onCreateOptionsMenu runs, so next-button state or title changes made before that
     * point are dropped.
     */
    private var nextMenuItem: MenuItem? = null
    /**
     * Adapter of rvRecents, refreshed in place the same way as the full list.
     */
    private var recentContactsAdapter: ContactSelectionAdapter? = null
    private var sectionsAdapter: CompanySectionsAdapter? = null
    /**
     * The chosen-entries view; its entry ids are sent along with each new selection.
     */
    private var selectedItemView: SelectedItemView? = null
    /**
     * Held only so onDestroyView can end the search stream.
     */
    private var searchDisposable: Disposable? = null

    /**
     * Built on first use and then reused for the life of the fragment instance, across view
     * recreations; its height is fixed at 128dp.
     */
    private val tabs: PopupWindow by lazy {
        createPopUp(R.layout.layout_contact_filter_tabs, 128f)
    }

    /**
     * The host must provide the conversation component or attaching fails at once. The
     * isInitialized check makes injection happen only once, even when the same instance is
     * attached again, and it runs before super.onAttach.
     */
    override fun onAttach(context: Context) {
        if (context !is ConversationComponentProvider) {
            throw IllegalStateException("Activity hosting ContactSelectionFragment should implement ConversationComponentProvider")
        }
        if (!this::viewModel.isInitialized) {
            context.provideConversationComponent().inject(this)
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection starts in onCreate, before any view exists, and runs in the fragment's
        // lifecycleScope, so states can arrive while there is no view yet.
        lifecycleScope.launch {
            presenter.getContactSelectionState().collect { state ->
                // States are ignored while the fragment is not shown
                if (!isAdded || isHidden || view?.visibility != View.VISIBLE) return@collect

                // Progress is hidden by every state that ends a load: added participant,
                // companies, error and not found. For ShowCompanies it is hidden only after the
                // list is drawn. Any state not listed falls through to Unit.
                when (state) {
                    ContactSelectionPresenter.ContactSelectionState.ClearSearchQuery -> clearSearchQuery()
                    ContactSelectionPresenter.ContactSelectionState.HideAddNewParticipant -> hideAddNewParticipantView()
                    ContactSelectionPresenter.ContactSelectionState.HideRecentCompanies -> hideRecentCompanies()
                    ContactSelectionPresenter.ContactSelectionState.HideSelectedInvitations -> hideSelectedInvitations()
                    ContactSelectionPresenter.ContactSelectionState.NotifyContactsSelected -> notifyContactsSelected()
                    ContactSelectionPresenter.ContactSelectionState.NotifyNoContactsSelected -> notifyNoContactSelected()
                    is ContactSelectionPresenter.ContactSelectionState.SetNextButtonState -> setNextButtonState(state.isEnabled)
                    is ContactSelectionPresenter.ContactSelectionState.ShowAddNewParticipant -> {
                        hideProgress()
                        showAddNewParticipantView(state.newCompany)
                    }
                    is ContactSelectionPresenter.ContactSelectionState.ShowCompanies -> {
                        showCompanies(state.map, state.preselected, state.signupCompanyId, state.query)
                        hideProgress()
                    }
                    is ContactSelectionPresenter.ContactSelectionState.ShowError -> {
                        hideProgress()
                        notifyError(state.msgKey)
                    }
                    is ContactSelectionPresenter.ContactSelectionState.ShowFilterTabs -> showFilterTabs(state.contactType)
                    ContactSelectionPresenter.ContactSelectionState.ShowProgress -> showProgress()
                    is ContactSelectionPresenter.ContactSelectionState.ShowRecentCompanies -> showRecentCompanies(
                        state.recentCompanies,
                        state.preselected,
                        state.signupCompanyId
                    )
                    is ContactSelectionPresenter.ContactSelectionState.ShowResultsNotFound -> {
                        hideProgress()
                        showResultsNotFound(state.isSearchActive)
                    }
                    is ContactSelectionPresenter.ContactSelectionState.ShowSelectedInvitations -> showSelectedInvitations(
                        state.participants
                    )
                    is ContactSelectionPresenter.ContactSelectionState.UpdateSelectedCompanies -> updateSelectedCompanies(
                        state.selected
                    )
                    else -> Unit
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun initSearchView() {
        // textChanges emits the current text as soon as it is subscribed, so skip(1) drops that
        // first value and no search starts on open. debounce runs on the computation scheduler, so
        // observeOn brings the presenter calls back to the main thread. The Disposable is kept and
        // disposed with the view.
        searchDisposable = binding.edtSearch.textChanges()
            .map { it.toString() }
            .skip(1)
            .debounce(AndroidConstants.SEARCH_DELAY_MILLISECONDS.toLong(), TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { text ->
                if (text.isEmpty()) {
                    // Clearing the field ends the search instead of searching for an empty string.
                    // For example, deleting the last character calls onEndSearchRequest once the
                    // debounce delay has passed.
                    presenter.onEndSearchRequest()
                } else {
                    presenter.onSearchTextChanged(text.toString())
                }
            }
    }

    /**
     * Inflated with attachToParent false, so the fragment framework adds the root to the container
     * itself.
     */
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LayoutSelectContactFragmentBinding = LayoutSelectContactFragmentBinding.inflate(inflater, container, false)

    /**
     * Options menu, listeners, layout managers and the search stream are all set up before
     * fetchAllCompanies, so the states that answer the fetch find a ready view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initViews()
        presenter.fetchAllCompanies()
    }

    /**
     * Builds the presenter from the email stored under "dorbenorUSERMAIL" (default ""; the !!
     * asserts the helper returned non-null), the optional conversation id, the injected viewModel
     * and the fragment's lifecycleScope.
     */
    override fun createPresenter() =
        ContactSelectionPresenter(
            SharedPreferenceHelper.getString("dorbenorUSERMAIL", "")!!,
            arguments?.getString("ARG_CONVERSATION_ID"),
            viewModel,
            lifecycleScope
        )

    /**
     * Disposed before the binding goes away, so no debounced search can reach a dead view;
     * clearing the field lets the next view start a new stream.
     */
    override fun onDestroyView() {
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }

    /**
     * The presenter is destroyed here and not in onDestroyView, so it survives view recreation
     * just like the state collector.
     */
    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun getTagName(): String = "ContactSelectionFragment"

    open val actionbarTitle: String
        get() = ResourceHelper.get(R.string.invite_contacts)

    /**
     * The key is resolved through ResourceHelper and shown as a long Toast; subclasses may
     * override this to show errors another way.
     */
    open fun notifyError(key: String) {
        Toast.makeText(requireContext(), ResourceHelper.get(key), Toast.LENGTH_LONG).show()
    }

    /**
     * Sets the title from actionbarTitle and clears any subtitle left by an earlier screen.
     */
    private fun initViews() {
        activityInteractor.apply {
            setActionbarTitle(actionbarTitle)
            setActionbarSubTitle("")
        }
        initSearchView()

        binding.itemExternalParticipant.addExternalView.setOnClickListener {
            // Sends the text currently shown in tvEmail (set by showAddNewParticipantView)
            // together with the ids already in the chosen strip.
            presenter.onEmailSelected(binding.itemExternalParticipant.tvEmail.text.toString(), selectedContactIds)
        }

        binding.tabsFilter.setOnClickListener {
            presenter.onTabFilterClicked()
        }
        binding.rvSections.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvAllContacts.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvRecents.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        applyBranding()
    }

    /**
     * Tinting happens only when the context is one of the two branded activity types and has a
     * branding company; otherwise the layout keeps its default drawables.
     */
    private fun applyBranding() {
        val brandingCompany: Company? = when (val activity = requireContext()) {
            is BrandedActivity<*, *, *> -> activity.brandingCompany
            is BrandedActivityInteractor<*> -> activity.brandingCompany
            else -> null
        }

        if (brandingCompany != null) {
            val interactionColor = brandingCompany.getInteractionColor()

            val roundedInteractionWith30PercentTransparency =
                ContextCompat.getDrawable(requireContext(), R.drawable.rounded_interaction_30)!!.mutate()
            val roundedInteractionColor =
                ContextCompat.getDrawable(requireContext(), R.drawable.rounded_primary_color_small)!!.mutate()

            // The light background takes the interaction color passed through getColorWithAlpha
            // with 0.3f; the avatar gets the full color.
            roundedInteractionWith30PercentTransparency.setTint(ColorUtil.getColorWithAlpha(interactionColor, 0.3f))
            roundedInteractionColor.setTint(interactionColor)

            binding.itemExternalParticipant.run {
                addExternalAvatar.setDrawableAsBackground(roundedInteractionColor)
                addExternalView.setDrawableAsBackground(roundedInteractionWith30PercentTransparency)
            }
        }
    }

    /**
     * The tab filter button is the anchor, and contactType decides which tab shows as active when
     * the popup opens.
     */
    private fun showFilterTabs(contactType: ContactType?) {
        val buttonTabsFilter = binding.tabsFilter

        buttonTabsFilter.showTabs(contactType)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared first so that each call leaves one copy of the select-contact items.
        // onMenuCreated runs only after nextMenuItem is set, so state the presenter sends from
        // there can reach the item.
        menu.clear()
        inflater.inflate(R.menu.menu_select_contact, menu)
        nextMenuItem = menu.findItem(R.id.menu_selection_done)
        presenter.onMenuCreated()
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Only the done item is consumed here; the presenter decides what pressing it leads to.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.menu_selection_done) {
            presenter.onNextClick()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    /**
     * Opens the participants info screen for the same conversation id through navigateForResult.
     */
    open fun notifyContactsSelected() {
        val fragment = InviteParticipantsInfoFragment.newInstance(arguments?.getString("ARG_CONVERSATION_ID"))

        activityInteractor.navigateForResult(fragment)
    }

    /**
     * Has no effect while the menu has not been created.
     */
    open fun setNextButtonState(isEnabled: Boolean) {
        nextMenuItem?.isEnabled = isEnabled

    }

    fun updateMenuItemText(text: String) {
        nextMenuItem?.title = text
    }

    /**
     * Shows the label and the container before filling them, so an emptied list still shows the
     * chosen area until HideSelectedInvitations arrives.
     */
    private fun showSelectedInvitations(participants: List<SelectedShareItem>) {
        val binding = binding

        binding.labelSelected.visibility = View.VISIBLE
        binding.selectedItemsContainer.visibility = View.VISIBLE

        val itemsView = selectedItemView
        // The SelectedItemView is created and placed in the container once per view; later calls
        // only replace its entries. After the view is recreated, a new one is placed.
        if (itemsView == null || itemsView.parent != binding.selectedItemsContainer) {
            val context = requireContext()
            val newItemView =
                SelectedItemView(context, participants, AndroidLoggedInUserProvider.token, object :
                    SelectedItemView.EventListener {
                    // Removing an entry from the strip follows the same presenter path as
                    // unticking it in a list.
                    override fun onItemRemoveClick(itemId: String) {
                        presenter.onCompanyRemoved(itemId)
                    }
                })
            selectedItemView = newItemView
            binding.selectedItemsContainer.setContent(newItemView)
        } else {
            itemsView.updateEntries(participants)
        }

    }

    private fun hideSelectedInvitations() {
        binding.run {
            labelSelected.visibility = View.GONE
            selectedItemsContainer.visibility = View.GONE
        }
    }

    /**
     * Shows the full list and hides both empty-state views. The adapter is reused only while it is
     * still attached to the current rvAllContacts; after view recreation a new one is built. A
     * reused adapter keeps the signupCompanyId it was created with, because only map and
     * preselected are passed to notifyDataSetChanged.
     */
    private fun showCompanies(
        map: Map<String, List<CompanyInfo>>,
        preselected: List<CompanyInfo>,
        signupCompanyId: String?,
        query: String
    ) {
        binding.run {
            rvContainer.visibility = View.VISIBLE
            tvNoSearchResults.visibility = View.GONE
            noContactsContainer.visibility = View.GONE
            showContactsTitle(query)

            val contactsAdapter = adapter
            if (contactsAdapter != null && rvAllContacts.adapter == contactsAdapter) {
                contactsAdapter.notifyDataSetChanged(map, preselected)
            } else {
                val newAdapter =
                    ContactSelectionAdapter(
                        map,
                        preselected,
                        signupCompanyId,
                        AndroidLoggedInUserProvider.token,
                        this@ContactSelectionFragment
                    )
                adapter = newAdapter
                rvAllContacts.adapter = newAdapter
            }

            // Section titles are the map keys in the map's iteration order, and the list returns
            // to its top after each update.
            showSectionSelector(map.keys.toList())
            rvAllContacts.scrollToPosition(0)
        }
    }

    /**
     * The update is posted to the view's queue, so it runs after the current pass; if there is no
     * view at that moment, nothing is posted and the update is lost.
     */
    private fun showRecentCompanies(
        recentCompanies: Map<String, List<CompanyInfo>>,
        preselected: List<CompanyInfo>,
        signupCompanyId: String?
    ) {

        view?.post {
            binding.run {
                labelRecents.visibility = View.VISIBLE
                rvRecents.visibility = View.VISIBLE

                val contactsAdapter = recentContactsAdapter
                if (contactsAdapter != null && rvRecents.adapter == contactsAdapter) {
                    contactsAdapter.notifyDataSetChanged(recentCompanies, preselected)
                } else {

                    val newAdapter =
                        ContactSelectionAdapter(
                            recentCompanies,
                            preselected,
                            signupCompanyId,
                            AndroidLoggedInUserProvider.token,
                            this@ContactSelectionFragment
                        )
                    recentContactsAdapter = newAdapter
                    rvRecents.adapter = newAdapter
                }
            }
        }
    }

    private fun hideRecentCompanies() {
        binding.labelRecents.visibility = View.GONE
        binding.rvRecents.visibility = View.GONE
    }

    /**
     * Rebuilds the index adapter only when the current rvSections no longer holds it; otherwise
     * the existing one gets the new titles.
     */
    private fun showSectionSelector(sectionTitles: List<String>) {
        val sectionsAdapter = sectionsAdapter

        if (sectionsAdapter != null && binding.rvSections.adapter == sectionsAdapter) {
            sectionsAdapter.notifyDatasetChanged(sectionTitles)
        } else {
            val newSectionsAdapter = CompanySectionsAdapter(sectionTitles, this)
            this.sectionsAdapter = newSectionsAdapter
            binding.rvSections.adapter = newSectionsAdapter
        }
    }

    /**
     * A missing adapter or a section that is not found both give -1, and then nothing happens.
     * Otherwise the y of that child of rvAllContacts plus the list's top offset is the outer
     * scroll target; for example, a child at y 240 in a list whose top is 500 scrolls nestedScroll
     * to 740.
     */
    override fun onSectionClick(sectionTitle: String) {
        val newPosition = adapter?.getSectionAbsolutePosition(sectionTitle) ?: -1
        if (newPosition != -1) {
            binding.run {
                val scrollTo = rvAllContacts.getChildAt(newPosition).y.toInt() + rvAllContacts.top
                nestedScroll.scrollTo(0, scrollTo)
            }
        }
    }

    /**
     * Both lists get the same selection, so a company shown in recents and in the full list looks
     * the same in both places.
     */
    private fun updateSelectedCompanies(selected: List<CompanyInfo>) {
        adapter?.updateSelection(selected)
        recentContactsAdapter?.updateSelection(selected)
    }

    /**
     * The query is trimmed first, so a query of only spaces still shows the all-contacts title.
     */
    private fun showContactsTitle(query: String) {
        binding.run {
            labelAllContacts.visibility = View.VISIBLE
            labelAllContacts.text = if (query.trim().isEmpty()) {
                ResourceHelper.get(R.string.all_contact_type)
            } else {
                ResourceHelper.get(R.string.dynamic_dropdown_search_results)
            }
        }
    }

    /**
     * The layout is inflated without a parent and sized wrap-content, then given a fixed height in
     * pixels converted from dp. Outside-touchable together with focusable lets a tap outside the
     * popup dismiss it, and disabling clipping lets it reach past the screen edges.
     */
    private fun createPopUp(layoutRes: Int, height: Float): PopupWindow {
        val inflater = LayoutInflater.from(context).inflate(layoutRes, null)
        val popUp = PopupWindow(inflater, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popUp.elevation = 5.0f
        popUp.isOutsideTouchable = true

        popUp.isFocusable = true
        popUp.isClippingEnabled = false
        popUp.setHeight(getIntPxForDp(height))
        return popUp
    }

    /**
     * The receiver is the anchor view. The click listeners are set again on each showing and refer
     * to the same three tabs. Each tab tells the presenter first, then moves the highlight and
     * dismisses the popup. The popup opens 170dp to the left of the anchor's start.
     */
    private fun View.showTabs(contactType: ContactType?) {
        tabs.run {
            val allContactsTab = tabs.contentView.findViewById<TextView>(R.id.tab_all)
            val organizationTab = tabs.contentView.findViewById<TextView>(R.id.tab_organization)
            val personTab = tabs.contentView.findViewById<TextView>(R.id.tab_person)

            toggleContactTypeTabs(allContactsTab, organizationTab, personTab, contactType)

            allContactsTab.setOnClickListener {
                presenter.onAllTypesSelected()
                toggleContactTypeTabs(allContactsTab, organizationTab, personTab, null)
                tabs.dismiss()
            }
            organizationTab.setOnClickListener {
                presenter.onContactTypeSelected(ContactType.COMPANY)
                toggleContactTypeTabs(allContactsTab, organizationTab, personTab, ContactType.COMPANY)

                tabs.dismiss()
            }
            personTab.setOnClickListener {
                presenter.onContactTypeSelected(ContactType.PERSON)
                toggleContactTypeTabs(allContactsTab, organizationTab, personTab, ContactType.PERSON)
                tabs.dismiss()
            }
            showAsDropDown(this@showTabs, -getIntPxForDp(170f), 0)
        }
    }

    /**
     * Exactly one tab is highlighted: COMPANY highlights organization, PERSON highlights person,
     * and null or any other value highlights all. The other two get no background and the dark
     * text color.
     */
    private fun toggleContactTypeTabs(
        allContactsTab: TextView,
        organizationTab: TextView,
        personTab: TextView,
        contactType: ContactType?
    ) {
        when (contactType) {
            ContactType.COMPANY -> {
                organizationTab.background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_interaction_30)
                organizationTab.setTextColor(ResourceHelper.getColor(R.color.interaction))

                personTab.setBackgroundResource(0)
                personTab.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
                allContactsTab.setBackgroundResource(0)
                allContactsTab.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
            }
            ContactType.PERSON -> {
                organizationTab.background = null
                organizationTab.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))

                personTab.background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_interaction_30)
                personTab.setTextColor(ResourceHelper.getColor(R.color.interaction))
                allContactsTab.setBackgroundResource(0)
                allContactsTab.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
            }
            else -> {
                organizationTab.background = null
                organizationTab.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))

                allContactsTab.background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_interaction_30)
                allContactsTab.setTextColor(ResourceHelper.getColor(R.color.interaction))
                personTab.setBackgroundResource(0)
                personTab.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
            }
        }
    }

    /**
     * Empties the full list and hides recents, then shows the no-results text together with the
     * add row. The company name is written into tvEmail, which is the value the add click sends to
     * onEmailSelected.
     */
    private fun showAddNewParticipantView(newCompany: CompanyInfo) {
        adapter?.clear()
        hideRecentCompanies()

        binding.run {
            rvContainer.visibility = View.VISIBLE
            noContactsContainer.visibility = View.GONE

            labelAllContacts.visibility = View.VISIBLE
            labelAllContacts.text = ResourceHelper.get(R.string.dynamic_dropdown_search_results)
            tvNoSearchResults.visibility = View.VISIBLE
            tvAddNewParticipant.visibility = View.VISIBLE
            itemExternalParticipant.addExternalView.visibility = View.VISIBLE
            itemExternalParticipant.tvEmail.text = newCompany.company.companyName
        }

    }

    private fun hideAddNewParticipantView() {
        binding.run {
            tvAddNewParticipant.visibility = View.GONE
            itemExternalParticipant.addExternalView.visibility = View.GONE
        }
    }

    /**
     * During a search the list area stays visible with a results title and a no-results line. With
     * no search active, the whole list area is replaced by the no-contacts view.
     */
    private fun showResultsNotFound(isSearchActive: Boolean) {
        adapter?.clear()
        hideRecentCompanies()

        if (isSearchActive) {
            binding.run {
                rvContainer.visibility = View.VISIBLE
                noContactsContainer.visibility = View.GONE

                labelAllContacts.visibility = View.VISIBLE
                labelAllContacts.text = ResourceHelper.get(R.string.dynamic_dropdown_search_results)
                tvNoSearchResults.visibility = View.VISIBLE
            }
        } else {
            binding.run {
                rvContainer.visibility = View.GONE
                noContactsContainer.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Selecting passes the ids already chosen along with the company; deselecting sends only the
     * company's fId.
     */
    override fun onItemSelectionChanged(companyInfo: CompanyInfo, isSelected: Boolean) {
        if (isSelected) {
            presenter.onCompanySelected(companyInfo, selectedContactIds)
        } else {
            presenter.onCompanyRemoved(companyInfo.company.fId)
        }
    }

    /**
     * Empty until the chosen strip has been created.
     */
    private val selectedContactIds: List<String>
        get() = selectedItemView?.getSelectedEntriesIds() ?: emptyList()

    /**
     * Goes through notifyError, so a subclass that overrides notifyError also changes how this
     * message is shown.
     */
    open fun notifyNoContactSelected() {
        val errorText = ResourceHelper.get(R.string.provide_at_least_one_member)

        notifyError(errorText)
    }

    private fun clearSearchQuery() {
        binding.run {
            // If the field held text, this change goes through the search stream and ends the
            // search after the debounce delay.
            edtSearch.setText("")
        }
    }

    private fun showProgress() {
        // Shown only by the ShowProgress state; it is hidden again by the states that end a load.
        binding.progressBar.isVisible = true
    }

    private fun hideProgress() {
        binding.progressBar.isVisible = false
    }
}
