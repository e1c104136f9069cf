/*
 * Shows a searchable, sortable list of shared spaces, or a company's conversations when a company
 * id argument is present, on top of CommunicationListFragment and driven by a
 * SharedSpaceListPresenter. The presenter reports results back through showCommunications,
 * showNoCommunicationExist and showNoCommunicationFound. It also emits one-off states on
 * communicationState, which onViewCreated collects to open dialogs, navigate or scroll. The search
 * menu is shown only while the list has items, and the first fully visible row is recorded in
 * updateViewState and restored when a new adapter is attached. Because the instance is retained
 * across configuration changes, fields such as that row position live on with it.
 */
package com.dorbenor.android.views.sharedspaces

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.HasCustomToolbarShadow
import com.dorbenor.android.views.SearchViewActionListener
import com.dorbenor.android.views.ToolbarEventsListener
import com.dorbenor.android.views.communication.CommunicationListAdapter
import com.dorbenor.android.views.communication.CommunicationListFragment
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.android.views.web.WebViewActivity
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.extensions.value
import com.dorbenor.shared.clients.lifecycle.CommunicationListType
import com.dorbenor.shared.clients.lifecycle.ViewModelsProvider
import com.dorbenor.shared.clients.presentation.presenters.communication.CommunicationListPresenter
import com.dorbenor.shared.clients.presentation.presenters.communication.SharedSpaceListPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel
import com.dorbenor.shared.clients.provider.FeatureProvider

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses

import kotlinx.coroutines.launch

class SharedSpacesFragment : CommunicationListFragment(), ToolbarEventsListener, HasCustomToolbarShadow {

    /**
     * Kept so the dialog built in navigateToCreateSharedSpace stays referenced after it is shown.
     */
    private var createNewSpaceDialog: CreateNewSpaceDialog? = null
    private var menuSearch: MenuItem? = null
    /**
     * -1 means nothing to restore; updateViewState fills it in and scrollToLastPosition only acts
     * on values of 0 or more.
     */
    private var firstVisiblePosition = -1

    /**
     * Opens the invite screen for an existing space, passing its id and, when it can be parsed,
     * how the conversation should first be presented.
     */
    fun navigateToAddParticipants(sharedSpaceDTO: ConversationDTO) {
        val newMemberIntent = ConversationDetailActivity.getIntentForNewSpaceInvite(
            requireContext(),
            sharedSpaceDTO.id,
            null,
            presentationTypeOnLoad = sharedSpaceDTO.presentation?.value?.let {
                // valueOf throws for a name that is not a ConversationPresentation constant, so an
                // unknown or mistyped value becomes null instead of crashing the navigation.
                try {
                    ConversationPresentation.valueOf(it)
                } catch (e: Exception) {
                    null
                }
            }
        )
        navigateTo(newMemberIntent)
    }

    override fun initViewModel(): CommunicationListViewModel {
         // Only the presence of the key counts, not its value: newInstanceForCompany always writes
         // it, even with a null id, so every company-scoped instance gets the
         // contact-conversations model.
         return if (requireArguments().containsKey("ARG_FILTER_BY_COMPANY_ID"))
                ViewModelsProvider.provideCommunicationListViewModel(CommunicationListType.CONTACT_CONVERSATIONS)
            else
                ViewModelsProvider.provideCommunicationListViewModel(CommunicationListType.SHARED_SPACES)
    }

    override fun createPresenter(): SharedSpaceListPresenter {
        val arguments = requireArguments()
        // The flag comes from the openAddScreen parameter of the factories. It is read once and
        // then reset to false in the arguments bundle, so a presenter created again later for this
        // fragment is built without the extra true argument.
        return if (arguments.getBoolean("SharedSpacesFragment", false)) {
            arguments.putBoolean("SharedSpacesFragment", false)
            SharedSpaceListPresenter(
                arguments.getString("ARG_FILTER_BY_COMPANY_ID"),
                viewModel,
                lifecycleScope,
                true
            )
        } else {
            SharedSpaceListPresenter(
                arguments.getString("ARG_FILTER_BY_COMPANY_ID"),
                viewModel,
                lifecycleScope
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment object, and with it firstVisiblePosition and the adapter, across
        // configuration changes instead of rebuilding it.
        retainInstance = true
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search_conversation, menu)
        menuSearch = menu.findItem(R.id.menu_search)
        val searchView = menuSearch!!.actionView as SearchView
        // Lets the expanded search view use the full toolbar width instead of its default cap.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                presenter.onSearchRequest(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Searches on every keystroke, not only on submit; a null text is ignored.
                newText?.let { presenter.onSearchRequest(newText) }
                return true
            }

        })
        searchView.setOnCloseListener {
            presenter.onEndSearchRequest()
            // Returning false keeps SearchView's default close behaviour of clearing the query and
            // collapsing.
            false
        }

        menuSearch?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Returning true from both callbacks allows the expand or collapse to happen; the
            // activity is told only if it implements SearchViewActionListener.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                (requireActivity() as? SearchViewActionListener)?.onSearchViewExpand()
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                (requireActivity() as? SearchViewActionListener)?.onSearchViewCollapsed()
                presenter.onEndSearchRequest()
                return true
            }
        })
        //disable menu if empty list
        setSearchMenuState(!isSharedSpaceListEmpty())
    }

    // here due search view visibility
    fun setSearchMenuState(isVisible: Boolean) {
        // menuSearch is null until onCreateOptionsMenu runs, so calls before that do nothing.
        menuSearch?.isVisible = isVisible
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The menu is shown only while attached, so the search item does not linger after the
        // fragment leaves its activity.
        setMenuVisibility(true)
    }

    override fun onDetach() {
        super.onDetach()
        setMenuVisibility(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Records the scroll position before state is saved; it is kept in the retained field, not
        // in outState.
        updateViewState()
        super.onSaveInstanceState(outState)
    }

    override fun updateViewState() {
        if (isViewBindingInitialized) {
            binding.recyclerView.layoutManager?.let { layoutManager ->
                val lm = layoutManager as LinearLayoutManager
                // Returns -1 when no row is fully visible, which scrollToLastPosition treats as
                // nothing to restore.
                firstVisiblePosition = lm.findFirstCompletelyVisibleItemPosition()
            }
        }
    }

    override fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    override fun showCommunications(communications: Map<String, List<ConversationWrapper>>) {
        binding.conversationContainer.visibility = View.VISIBLE
        binding.nothingFoundContainer.visibility = View.GONE
        // The search item is shown if at least one group has an item; for example {"a": [], "b":
        // [x]} gives true, while an empty map gives false because all() on no values is true.
        setSearchMenuState(!communications.values.all { it.isEmpty() }) //enable menu for search
        val authToken = AndroidLoggedInUserProvider.authToken
        // Without an auth token the list is left as it is, since the adapter is built with the
        // token.
        authToken?.let { token ->
            if (communicationListAdapter != null && binding.recyclerView.adapter == communicationListAdapter) {
                communicationListAdapter?.notifyDataSetChanged(communications)
            } else {
                communicationListAdapter = getListAdapter(token, communications)
                // Attaching is deferred to a posted runnable so the layout manager, adapter and
                // restored scroll position are applied together once the view can take them.
                binding.recyclerView.post {
                    binding.recyclerView.layoutManager = LinearLayoutManager(context)
                    binding.recyclerView.adapter = communicationListAdapter
                    scrollToLastPosition()
                }
            }
        }
    }

    fun scrollToLastPosition() {
        if (firstVisiblePosition >= 0) {
            // Scrolls so the row recorded by updateViewState comes back into view after a new
            // adapter is attached.
            binding.recyclerView.layoutManager?.scrollToPosition(firstVisiblePosition)
        }
    }

    fun getListAdapter(
        token: String,
        sharedSpaces: Map<String, List<ConversationWrapper>>
    ): CommunicationListAdapter {
        return CommunicationListAdapter(token, sharedSpaces, this)
    }

    override fun showNoCommunicationExist() {
        binding.conversationContainer.visibility = View.GONE
        binding.nothingFoundContainer.visibility = View.VISIBLE
        binding.nothingFoundText.visibility = View.VISIBLE
        binding.nothingFoundTitle.text = ResourceHelper.get(R.string.no_dorbenor_spaces)
        prepareSpaceDescText()
        binding.ivEmpty.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.empty_space_list
            )
        )

        // Passes null to the adapter so the old rows are not kept behind the empty state.
        communicationListAdapter?.notifyDataSetChanged(null)
        setSearchMenuState(false) //disable menu in case list view to no space state
    }

    /**
     * Unlike the no-spaces state, the description text is hidden and the adapter is left
     * unchanged, so clearing the query can show the same rows again.
     */
    override fun showNoCommunicationFound(query: String) {
        binding.conversationContainer.visibility = View.GONE
        binding.nothingFoundContainer.visibility = View.VISIBLE
        binding.nothingFoundText.visibility = View.GONE
        binding.nothingFoundTitle.text = ResourceHelper.get(R.string.search_result_empty)
        binding.ivEmpty.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_img_emptysearch
            )
        )
    }

    fun navigateToCreateSharedSpace() {
        activity?.let { activity ->
            if (FeatureProvider.hasLicense(GeneralLicenses.CREATE_SPACES)) {
                createNewSpaceDialog = CreateNewSpaceDialog(object : CreateNewSpaceDialog.EventListener {
                    override fun onCreateNewSpace(sharedSpace: String) {
                        // The typed space name goes to the presenter; the dialog itself does not
                        // create anything.
                        presenter.onCreateSharedSpaceClick(sharedSpace)
                    }
                }).also {
                    it.show(activity)
                }
            }
        }
    }

    /**
     * Asks before inviting members to a space; only the positive button reaches the presenter, and
     * dismissing or choosing the negative button does nothing.
     */
    fun confirmAddNewParticipants(sharedSpaceDTO: ConversationDTO) {
        activity?.let { activity ->
            val builder = MaterialDialog(activity)
                .message(R.string.confirm_add_new_participants)
                .positiveButton(R.string.invite) {
                    presenter.onAddNewParticipantsConfirmed(sharedSpaceDTO)
                }
                .negativeButton(R.string.no_thanks)
                .onShow {
                    // The action buttons can only be styled once the dialog is shown, hence the
                    // onShow callback.
                    it.getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
                }
            builder.show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val companyName =  arguments?.getString("ARG_COMPANY_NAME")
        if (companyName != null) {
            // The company name fills the placeholder of the formatted title; without a name the
            // plain shared spaces title is used.
            activityInteractor.setActionbarTitle(
                String.format(
                    resources.getString(R.string.shared_spaces_company_title),
                    companyName
                )
            )
        } else {
            activityInteractor.setActionbarTitle(getActionBarTitle())
        }

        setupSharedSpace()
        // Runs after setupSharedSpace, replacing the plain description it set with the version
        // carrying the clickable span.
        prepareSpaceDescText()

        binding.currentSortContainer.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                presenter.onSortClick()
            }
        }
        binding.currentSortOrder.apply {
            setOnClickListener {
                // Records the current first visible row before the presenter changes the sort
                // order.
                updateViewState()
                presenter.switchSortCriteria()
            }
        }

        job = lifecycleScope.launch {
            presenter.communicationState.collect {
                // States that arrive while the fragment is not visible are dropped by this
                // collector, not queued for later.
                if (!isVisible) return@collect

                when (it) {
                    is CommunicationListPresenter.CommunicationListState.AddNewParticipants -> {
                        confirmAddNewParticipants(it.sharedSpaceDTO)
                    }
                    is CommunicationListPresenter.CommunicationListState.EnsureItemInvisibleArea -> {
                        // Scrolls just far enough that the row at that adapter index becomes
                        // visible.
                        ensureItemInvisibleArea(it.index)
                    }
                    is CommunicationListPresenter.CommunicationListState.NavigateToAddNewParticipants -> {
                        navigateToAddParticipants(it.conversationDto)
                    }
                    CommunicationListPresenter.CommunicationListState.NavigateToCreateSharedSpace -> {
                        navigateToCreateSharedSpace()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Fills the empty-state views with the no-spaces image and texts so they are ready before the
     * presenter reports anything.
     */
    fun setupSharedSpace() {
        binding.ivEmpty.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.empty_space_list
            )
        )
        binding.nothingFoundTitle.text = ResourceHelper.get(R.string.no_dorbenor_spaces)
        binding.nothingFoundText.text = ResourceHelper.get(R.string.no_dorbenor_spaces_desc)
    }

    override fun onDestroy() {
        // The presenter is released before the base class tears down the fragment.
        presenter.destroy()
        super.onDestroy()
    }

    fun prepareSpaceDescText() {
        val text = resources.getString(R.string.no_dorbenor_spaces_desc)
        val spannableString = SpannableString(text)
        // the last word of the description links to the help article
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openInfoView()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = ResourceHelper.getColor(R.color.interaction)
            }
        }, text.lastIndexOf(' ')+1, text.length, 0)
        binding.nothingFoundText.text = spannableString
        // Without a link movement method the TextView does not pass touches to ClickableSpan, so
        // the link would not respond.
        binding.nothingFoundText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Opens the help article in WebViewActivity, with a white action bar text colour and the app's
     * interaction colour for the decor.
     */
    fun openInfoView() {
        startActivity(
            WebViewActivity.getIntent(
                requireContext(),
                "https://knowledgebase.example/articles/spaces",
                // WebViewActivity is the in-app browser already, so https stays inside the app.
                actionBarTxtColor = Color.WHITE,
                actionBarBgColor = ResourceHelper.getColor(R.color.dark_alpha_87),
                decorColor = ResourceHelper.getColor(R.color.interaction)
            )
        )
    }

    fun ensureItemInvisibleArea(itemIndex: Int) {
        binding.recyclerView.scrollToPosition(itemIndex)
    }

    fun isSharedSpaceListEmpty(): Boolean {
        // An adapter that has not been created yet counts as empty, which keeps search hidden
        // until the first results arrive.
        return communicationListAdapter?.isEmpty() ?: true
    }

    companion object {
        /**
         * The boolean under the "SharedSpacesFragment" key is the one-shot flag read in
         * createPresenter.
         */
        fun newInstance(openAddScreen: Boolean = false) =
            SharedSpacesFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("SharedSpacesFragment", openAddScreen)
                }
            }

        fun newInstanceForCompany(
            companyId: String?,
            companyName: String?,
            openAddScreen: Boolean
        ) =
            SharedSpacesFragment().apply {
                arguments = Bundle().apply {
                    // Both strings are stored even when null, so the company id key always exists
                    // for instances made here.
                    putString("ARG_FILTER_BY_COMPANY_ID", companyId)
                    putString("ARG_COMPANY_NAME", companyName)
                    putBoolean("SharedSpacesFragment", openAddScreen)
                }
            }
    }

    override fun getSearchMenuItem(): MenuItem? {
        return menuSearch
    }

    /**
     * Returns true whether or not the license allows creating spaces; only the presenter call
     * depends on it.
     */
    override fun handleAction(): Boolean {
        if (FeatureProvider.hasLicense(GeneralLicenses.CREATE_SPACES)) {
            presenter.onAddNewSharedSpaceClick()
        }
        return true
    }

    override fun getActionBarTitle(): String {
        return ResourceHelper.get(R.string.shared_spaces_title)
    }

    /**
     * The filter shadow is hidden while the toolbar is expanded and shown again when it collapses.
     */
    override fun onToolbarExpanded() {
        view?.findViewById<View>(R.id.filter_shadow_view)?.visibility = View.GONE

    }

    override fun onToolbarCollapsed() {
        view?.findViewById<View>(R.id.filter_shadow_view)?.visibility = View.VISIBLE
    }

    /**
     * The tag is the same string as the argument key used for the open-add-screen flag.
     */
    override fun getTagName(): String = "SharedSpacesFragment"

    override fun getActionIconResource(): Int {
        return R.drawable.ic_add_white
    }
}
