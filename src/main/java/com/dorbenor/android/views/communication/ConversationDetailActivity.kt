/*
 * Hosts one conversation or shared space. Before the base class runs, it reads the conversation
 * id, launch action, presentation type and any deep link from the launching intent into Params.
 * The presenter is then built from those values and the injected view model. The root fragment is
 * either a shared-document list or the chat fragment, chosen by the presentation type on load or
 * else the presenter's current mode. The presenter drives the screen through the View callbacks
 * (titles, colors, navigation, dialogs), while fragment events and toolbar or popup clicks are
 * passed back to it. A lazily built overflow popup holds the details, participant, call and act-as
 * rows, whose visibility and highlighting the presenter sets.
 */
package com.dorbenor.android.views.communication

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import com.afollestad.materialdialogs.MaterialDialog
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.ConversationComponent
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.components.DaggerConversationComponent
import com.dorbenor.android.components.DaggerDocumentComponent
import com.dorbenor.android.components.DocumentComponent
import com.dorbenor.android.components.DocumentComponentProvider
import com.dorbenor.android.conversation.module.ConversationModule
import com.dorbenor.android.conversation.presentation.ConversationDetailViewModel
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.modules.document.DocumentModule
import com.dorbenor.android.presenters.communication.ConversationDetailActivityPresenter
import com.dorbenor.android.presenters.documents.DocSelectionFragmentInteractor
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityConversationDetailBinding
import com.dorbenor.android.utils.extensions.applyColors
import com.dorbenor.android.utils.extensions.getFragmentOnTop
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.setDecorColor
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.ActivityEventListener
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.documents.DocumentDetailActivity
import com.dorbenor.android.views.documents.DocumentListFragment
import com.dorbenor.android.views.documents.DocumentSelectionFragment
import com.dorbenor.android.views.documents.SharedDocumentListFragment
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.layouts.SmallLogoImageView
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.android.views.sharedspaces.SharedSpaceInfoFragment
import com.dorbenor.android.views.web.WebViewActivity
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.extensions.logToConsole
import com.dorbenor.shared.clients.extensions.value

import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.participants.ContactInformation

import java.net.URLDecoder

import javax.inject.Inject

class ConversationDetailActivity : BrandedActivityInteractor<ConversationDetailActivityPresenter>(),
    ConversationDetailActivityPresenter.View,
    DocumentSelectionFragment.EventListener,
    PriorityContactCallDialog.EventListener,
    SharedDocumentListFragment.EventListener,
    ConversationDetailFragment.EventListener,
    DocumentComponentProvider,
    ConversationComponentProvider,
    BaseParticipantInviteInfoFragment.EventListener {

    /**
     * Built on first read by createOverflowPopupWindow, which also fills addParticipantItem and
     * startCallItem. Until then, setAddParticipantOptionState and setCallOptionState find those
     * fields null and change nothing.
     */
    val overflowMenu by lazy {
        createOverflowPopupWindow()
    }

    /**
     * Request code passed to startActivityForResult in navigateToRequestAction.
     */
    val REQ_CODE_TASK_STATUS = 111

    /**
     * Document component built from the application-wide component and a view-model module bound
     * to this activity, created only when first read.
     */
    private val component: DocumentComponent by lazy {
        DaggerDocumentComponent
            .builder()
            .dorbenorAppComponent(DorbenorApplication.instance.component)
            .viewModel(DocumentModule.ViewModel(this))
            .misc(DocumentModule.Misc())
            .build()
    }

    /**
     * Also carries the document view-model and misc modules. initDependencies injects this
     * activity through it, which is what fills viewModel, and provideConversationComponent hands
     * the same instance to callers.
     */
    val conversationComponent: ConversationComponent by lazy {
        DaggerConversationComponent
            .builder()
            .dorbenorAppComponent(DorbenorApplication.instance.component)
            .viewModel(ConversationModule.ViewModel(this))
            .viewModel(DocumentModule.ViewModel(this))
            .misc(DocumentModule.Misc())
            .build()
    }

    /**
     * Filled by conversationComponent.inject in initDependencies. createPresenter passes it on, so
     * injection has to happen before the presenter is created.
     */
    @Inject
    lateinit var viewModel: ConversationDetailViewModel

    /**
     * Kept from onCreateOptionsMenu so setActionBarColors can tint it. It is null until the menu
     * exists.
     */
    private var menu: Menu? = null
    /**
     * Overflow toolbar item. handleMenuVisibility shows it only while the shared-document list or
     * the chat fragment fills root_content.
     */
    private var overflowMenuItem: MenuItem? = null
    /**
     * Rows inside the overflow popup, assigned only when the popup is built.
     */
    private var addParticipantItem: ViewGroup? = null
    private var startCallItem: ViewGroup? = null

    private lateinit var binding: ActivityConversationDetailBinding

    /**
     * Parsed from the launch intent at the start of onCreate. createPresenter, getRootFragment and
     * both fragment factories read it.
     */
    private lateinit var params: Params

    override fun provideConversationComponent(): ConversationComponent = conversationComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        // Parsed before super.onCreate so params is ready for any override the base class may call
        // during creation, such as createPresenter. A launch intent with no resolvable
        // conversation id throws here.
        params = Params(intent)
        super.onCreate(savedInstanceState)
        binding = ActivityConversationDetailBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
    }

    override fun initDependencies() {
        // Base dependencies are set up first, then viewModel is injected through
        // conversationComponent.
        super.initDependencies()
        conversationComponent.inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Notifies the presenter every time the activity returns to the foreground.
        presenter.onViewResumed()
    }

    override fun onStart() {
        super.onStart()
        // Hands this activity to the presenter as lifecycle owner on each start.
        presenter.onLifeCycleOwnerAttach(this)
    }

    override fun createPresenter(): ConversationDetailActivityPresenter {
        // lifecycleScope ties the presenter's coroutines to this activity. The id and launch
        // action come from params.
        return ConversationDetailActivityPresenter(
            this,
            lifecycleScope,
            params.conversationId,
            params.launchAction,
            viewModel
        )
    }

    override fun notifyError(message: String) {
        message?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
    }

    override fun getRootFragment(): BaseFragmentInteractor<*, *> {
        // A presentation type passed in the intent wins over the presenter's mode. DORBENOR_SPACE
        // gets the shared-document list for the space, and any other value gets the chat fragment.
        val presentationMode = params.presentationTypeOnLoad ?: presenter.getPresentationMode()
        return if (presentationMode == ConversationPresentation.DORBENOR_SPACE) {
            getDocumentListFragment(presentationMode)
        } else {
            getConversationDetailFragment()
        }
    }

    override fun showConversationTitle(title: String, subTitle: String?) {
        // The title is set only when the chat fragment or the document list fills root_content, so
        // calls arriving while another fragment is shown are ignored.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.root_content)
        if (currentFragment is DocumentListFragment || currentFragment is ConversationDetailFragment) {
            setActionbarTitle(title)
        }
    }

    override fun setActionBarColors(company: Company?) {
        // With a company, the menu, toolbar and action bar all take its primary color. Without
        // one, only the toolbar gets the app's default primary color and the menu and action bar
        // keep their colors. Nothing happens when there is no toolbar.
        toolbar?.let {
            if (company != null) {
                menu?.setDecorColor(company.getPrimaryColor())
                it.applyColors(
                    ResourceHelper.getColor(R.color.dark_alpha_87),
                    company.getPrimaryColor(),
                    Color.WHITE
                )
                supportActionBar!!.applyColors(company.getPrimaryColor())
            } else {
                it.applyColors(
                    ResourceHelper.getColor(R.color.dark_alpha_87),
                    ResourceHelper.getColor(R.color.colorPrimary),
                    Color.WHITE
                )
            }
        }
    }

    override fun setActionbarColors(foregroundColor: Int, backgroundColor: Int) {
        super.setActionbarColors(foregroundColor, backgroundColor)
        // Also paints the root container with the same background color.
        binding.rootContainer.setBackgroundColor(backgroundColor)
    }

    override val menuItemsDecorColor: Int?
        get() = brandingCompany?.getPrimaryColor() ?: ResourceHelper.getColor(R.color.colorPrimary)

    override fun onDocumentsSelected(
        documents: List<Document>,
        conversationId: String?,
        identifier: String?
    ) {
        // Pops the top back-stack entry immediately, so the lookup below sees the fragment under
        // it. That fragment receives the documents only if it implements
        // DocSelectionFragmentInteractor.
        supportFragmentManager.popBackStackImmediate()
        val rootFragment = supportFragmentManager.findFragmentById(R.id.root_content)
        if (rootFragment != null && rootFragment is DocSelectionFragmentInteractor) {
            rootFragment.onDocumentsSelected(documents, conversationId, identifier)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        overflowMenuItem = menu.findItem(R.id.menu_overflow)
        this.menu = menu
        // Menu and overflow item are stored before the presenter is told, so its follow-up calls
        // can reach them.
        presenter.onMenuCreated()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_invite_contacts -> presenter.onInviteContactsClick()
            R.id.menu_overflow -> presenter.onOverflowMenuItemClicked()
        }

        // Runs for every item, handled or not: an active search in the document list is ended
        // after the click has been passed on.
        val docListFragment = getDocListFragment()
        if (docListFragment != null && docListFragment.isSearchView) {
            stopSearch()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun navigateToUrl(
        title: String,
        url: String,
        actionBarBgColor: Int?,
        actionBarTxtColor: Int?,
        needsAuth: Boolean
    ) {
        startActivity(
            WebViewActivity.getIntent(
                this,
                url,
                needsAuth,
                title,
                actionBarBgColor = actionBarBgColor,
                actionBarTxtColor = actionBarTxtColor
            )
        )
    }

    override fun navigateToConversationInfo(conversationId: String) {
        navigateTo(ConversationInfoFragment.newInstance(conversationId))
    }

    override fun navigateToSharedSpaceInfo(sharedSpaceId: String) {
        navigateTo(SharedSpaceInfoFragment.newInstance(sharedSpaceId))
    }

    override fun navigateToInviteContacts(conversationId: String) {
        // Pushed under INV_PARTI_BKSTACK_NAME so endInviteContactWorkflow can pop the whole invite
        // flow in one call.
        navigateTo(
            ContactSelectionFragment.newInstance(conversationId),
            "ContactSelectionFragment",
            INV_PARTI_BKSTACK_NAME
        )
    }

    override fun showOverflowMenuWindow(
        userCompany: Company?,
        teamCompany: Company?,
        currentSenderId: String,
        canActAsTeam: Boolean
    ) {
        val view = overflowMenu.contentView
        val userContainer: ViewGroup =
            view.findViewById(R.id.act_As_user_container)
        val companyContainer: ViewGroup =
            view.findViewById(R.id.act_As_company_container)
        val actAsContainer: ViewGroup = view.findViewById(R.id.act_as_container)

        val imgUserLogo: SmallLogoImageView =
            view.findViewById(R.id.img_user_logo)
        val imgCompanyLogo: SmallLogoImageView =
            view.findViewById(R.id.img_company_logo)

        val txtUserName: TextView = view.findViewById(R.id.tv_user_name)
        val txtCompanyName: TextView = view.findViewById(R.id.tv_company_name)

        // The act-as section appears only when both companies are known and the presenter allows
        // acting as the team.
        actAsContainer.visibility =
            if (userCompany != null && teamCompany != null && canActAsTeam) View.VISIBLE else View.GONE

        if (actAsContainer.visibility == View.VISIBLE) {
            // The non-null assertions rely on visibility having just been set from the same null
            // checks. The user row shows the user logo with the team logo as second descriptor,
            // and the team row shows the team logo alone.
            imgUserLogo.load(
                LogoImageView.Params(
                    userCompany!!.getLogoDescriptor(),
                    teamCompany!!.getLogoDescriptor(),
                    AndroidLoggedInUserProvider.getToken()
                )
            )
            imgCompanyLogo.load(
                LogoImageView.Params(
                    teamCompany.getLogoDescriptor(),
                    null,
                    AndroidLoggedInUserProvider.getToken()
                )
            )

            txtUserName.text =
                userCompany.companyName
            txtCompanyName.text =
                teamCompany.companyName

            // Highlights whichever identity is currently sending. The team row is checked first,
            // then the user row. If neither id matches, both backgrounds stay as they were.
            if (currentSenderId == teamCompany.fId) {
                companyContainer.background = ContextCompat.getDrawable(this, R.drawable.rounded_interaction_30)
                userContainer.setBackgroundResource(0)
            } else if (currentSenderId == userCompany.fId) {
                userContainer.background = ContextCompat.getDrawable(this, R.drawable.rounded_interaction_30)
                companyContainer.setBackgroundResource(0)
            }
        }

        toolbar?.run {
            // Places the popup on the decor view at x equal to the toolbar width and y just under
            // the toolbar. For example, a toolbar at screen y 72 that is 56 high gives y 128. With
            // no toolbar, the popup is not shown and the presenter is not told.
            val locArray = IntArray(2)
            getLocationOnScreen(locArray)
            overflowMenu.showAtLocation(window.decorView, Gravity.NO_GRAVITY, width, locArray[1] + height)
            presenter.onOverflowMenuCreated()
        }
    }

    override fun setAddParticipantOptionState(visible: Boolean) {
        // Has no effect until the popup has been built, because the row is null before then.
        addParticipantItem?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setCallOptionState(visible: Boolean) {
        startCallItem?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun endInviteContactWorkflow() {
        // Pops every entry back to, and including, the one pushed by navigateToInviteContacts.
        supportFragmentManager.popBackStack(
            INV_PARTI_BKSTACK_NAME,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    override fun showJoinConfirmationDialog(convTitle: String, participantName: String) {
        // Only the positive button acts. Declining just closes the dialog.
        MaterialDialog(this)
            .title(text = ResourceHelper.getFormatted(R.string.join_space_title, convTitle))
            .message(text = ResourceHelper.getFormatted(R.string.join_space_desc, participantName))
            .positiveButton(R.string.join) {
                presenter.addMemberAsParticipant()
            }
            .negativeButton(R.string.do_not_join)
            .show()
    }

    override fun showCallOptions(infoList: List<ContactInformation>) {
        PriorityContactCallDialog(this, this).show(infoList)
    }

    override fun navigateToTaskList(conversationId: String) {
        navigateTo(TaskListFragment.newInstance(conversationId))
    }

    override fun navigateToDocument(documentId: String) {
        navigateTo(DocumentDetailActivity.getIntent(this, documentId))
    }

    override fun navigateToRequestAction(conversationId: String, requestActionMessage: RequestActionMessageDTO) {
        // Opens the request-action screen for that message id, expecting a result under
        // REQ_CODE_TASK_STATUS.
        startActivityForResult(
            ConversationRequestActionActivity.getIntent(
                this,
                conversationId,
                requestActionMessage.id
            ), REQ_CODE_TASK_STATUS
        )
    }

    override fun onCallContactClick(dialog: PriorityContactCallDialog, contactInfo: ContactInformation) {
        // The presenter is told first, then the dialer opens with the trimmed number, and a null
        // number is treated as empty. If no app handles ACTION_DIAL, the exception is only logged.
        presenter.onCalledContact(contactInfo)
        val callIntent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:${contactInfo.phoneNumber.orEmpty().trim()}")
        }
        try {
            startActivity(callIntent)
        } catch (e: ActivityNotFoundException) {
            e.logToConsole()
        }
    }

    override fun navigateToChatView() {
        // Reuses the chat fragment already registered under its tag, building a new one only when
        // none exists.
        navigateTo(
            supportFragmentManager.findFragmentByTag("ConversationDetailFragment") ?: getConversationDetailFragment()
        )
    }

    override fun onBackStackChanged() {
        super.onBackStackChanged()
        // The presenter is told whenever the chat fragment or the document list is back in
        // root_content. The overflow item's visibility is recomputed on every change.
        supportFragmentManager.findFragmentById(R.id.root_content)?.let {
            if (it is DocumentListFragment || it is ConversationDetailFragment) {
                presenter.onRootFragmentResumed()
            }
        }
        handleMenuVisibility()
    }

    override fun onBackPressed() {
        // When the chat fragment or the shared-document list is on top, it gets the back press
        // first. A false result finishes the activity, while true, or a fragment that is not an
        // ActivityEventListener, ends handling there. Any other fragment gets the default back
        // handling.
        supportFragmentManager.getFragmentOnTop()?.let {
            if (it is ConversationDetailFragment || it is SharedDocumentListFragment) {
                val isHandled = (it as? ActivityEventListener)?.onBackPressed() ?: true
                if (!isHandled) {
                    finish()
                }
                return
            }
        }
        super.onBackPressed()
    }

    fun getDocListFragment(): DocumentListFragment? {
        // Prefers the fragment in root_content and otherwise looks one up by the
        // DocumentListFragment tag. The result is null when neither exists.
        return supportFragmentManager
            .findFragmentById(R.id.root_content)
            .run {
                if (this is DocumentListFragment) {
                    this
                } else {
                    supportFragmentManager.findFragmentByTag("DocumentListFragment")
                }
            } as DocumentListFragment?
    }

    fun stopSearch() {
        getDocListFragment()?.stopSearch()
    }

    override fun onParticipantsFinalized(
        participants: List<ParticipantInviteInfo>,
        message: String?,
        converTitle: String?,
        withShareAction: Boolean
    ) {
        // Hands the finalized participants and message to the presenter.
        presenter.onParticipantsFinalized(
            participants,
            message
        )
    }

    override fun handleMenuVisibility(conversation: Conversation) {
        // After the overflow item is updated, a search hint built from the conversation title is
        // set when the shared-document list fills root_content.
        handleMenuVisibility()
        val currentFragment = supportFragmentManager.findFragmentById(R.id.root_content)
        if (currentFragment is SharedDocumentListFragment) {
            val searchHint = String.format(
                ResourceHelper.get(R.string.search_conversation_doc_format),
                conversation.title
            )

            currentFragment.showSearchViewHint(searchHint)
        }
    }

    fun handleMenuVisibility() {
        val rootFragment = supportFragmentManager.findFragmentById(R.id.root_content)
        // Stays untouched before the menu exists, because overflowMenuItem is null until
        // onCreateOptionsMenu.
        overflowMenuItem?.isVisible = rootFragment is SharedDocumentListFragment
                || rootFragment is ConversationDetailFragment
    }

    fun getConversationDetailFragment(): ConversationDetailFragment =
        DorbenorApplication.instance.component.getFragmentProvider()
            .provideConversationDetailFragment(params.conversationId, params.actionId, params.deepLinkString)

    fun getDocumentListFragment(presentationMode: ConversationPresentation) =
        when (presentationMode) {
            ConversationPresentation.DORBENOR_SPACE -> SharedDocumentListFragment.newInstanceForSharedSpace(params.conversationId)
            else -> SharedDocumentListFragment.newInstanceForConversation(params.conversationId)
        }

    override fun hasFragments() = true

    override fun onShowTasksClick() {
        presenter.onShowTasksClick()
    }

    override fun onShowChatClick() {
        presenter.onShowChatClick()
    }

    override fun onActionBarClick() {
        presenter.onActionBarClick()
    }

    override fun onShowDocumentsClick() {
        presenter.onSharedDocumentsClick()
    }

    override fun onDocumentClick(documentId: String) {
        presenter.onDocumentClick(documentId)
    }

    override fun navigateToDocumentsShared(conversation: Conversation) {
        // The presentation value has to be a valid ConversationPresentation name: a null or
        // unknown value becomes null and the !! then throws.
        val presentationMode = conversation.presentation?.value?.let {
            try {
                ConversationPresentation.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }!!
        // Reuses a shared-document list already registered under its tag before creating one.
        val fragment = supportFragmentManager.findFragmentByTag("SharedDocumentListFragment")
            ?: getDocumentListFragment(presentationMode)

        navigateTo(fragment)
    }

    override fun onDocumentClick(document: Document) {
        presenter.onDocumentClick(document.fId)
    }

    override fun onRequestActionClick(conversationId: String, requestActionMessage: RequestActionMessageDTO) {
        presenter.onRequestActionClick(conversationId, requestActionMessage)
    }

    override fun dismiss() {
        finish()
    }

    override fun showConversationDeletedToast() {
        // The wording comes from the intent's presentation type, or else the presenter's mode for
        // the deleted conversation. The toast uses the application context rather than this
        // activity, which finishes right after.
        val messageToBeShown = if (
            (params.presentationTypeOnLoad ?: presenter.getPresentationModeForDeletedConversation()) ==
            ConversationPresentation.DORBENOR_SPACE
        ) {
            R.string.shared_space_deleted
        } else {
            R.string.conversation_deleted
        }
        Toast.makeText(DorbenorApplication.appContext, messageToBeShown, Toast.LENGTH_SHORT).show()
        finish()
    }

    fun createOverflowPopupWindow(): PopupWindow {
        // Wires each row to one presenter action followed by dismissing the popup. The listeners
        // read overflowMenu only when clicked, by which time the lazy delegate holds this same
        // window.
        val menuView = layoutInflater.inflate(R.layout.layout_conv_top_menu, null)
        val showDetailsView: ViewGroup = menuView.findViewById(R.id.view_details_container)
        // Kept in fields so setAddParticipantOptionState and setCallOptionState can toggle these
        // rows later.
        addParticipantItem = menuView.findViewById(R.id.add_participants_container)
        startCallItem = menuView.findViewById(R.id.start_call_container)
        val actAsUserView: ViewGroup = menuView.findViewById(R.id.act_As_user_container)
        val actAsCompanyView: ViewGroup = menuView.findViewById(R.id.act_As_company_container)

        showDetailsView.setOnClickListener {
            presenter.onConversationInfoClick()
            overflowMenu.dismiss()
        }

        addParticipantItem!!.setOnClickListener {
            presenter.onInviteContactsClick()
            overflowMenu.dismiss()
        }

        startCallItem!!.setOnClickListener {
            presenter.onCallClick()
            overflowMenu.dismiss()
        }

        actAsUserView.setOnClickListener {
            presenter.onActAsMemberSelected()
            overflowMenu.dismiss()
        }

        actAsCompanyView.setOnClickListener {
            presenter.onActAsTeamSelected()
            overflowMenu.dismiss()
        }

        return PopupWindow(
            menuView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            elevation = 5f
            // Being focusable and touchable outside lets a tap elsewhere or a back press dismiss
            // the popup.
            isOutsideTouchable = true
            isFocusable = true
        }
    }

    /**
     * Intent extras are read first, then a deep link in the intent data can override the
     * conversation id. Construction throws when neither source yields an id, and also on unknown
     * enum names or unsupported link types.
     */
    class Params(intent: Intent) {
        lateinit var conversationId: String
        var launchAction = LaunchAction.DEFAULT_CONVERSATION
        var presentationTypeOnLoad: ConversationPresentation? = null
        var deepLinkString: String? = null
        var actionId: String? = null

        init {
            // Presentation type and launch action are read only when the conversation id extra is
            // present.
            if (intent.hasExtra(PARAM_CONVERSATION_ID)) {
                conversationId = intent.getStringExtra(PARAM_CONVERSATION_ID)!!
                if (intent.hasExtra(PARAM_PRESENTATION_TYPE_ON_LOAD)) {
                    presentationTypeOnLoad = ConversationPresentation.valueOf(
                        intent.getStringExtra(PARAM_PRESENTATION_TYPE_ON_LOAD)!!
                    )
                }
                if (intent.hasExtra(PARAM_LAUNCH_ACTION)) {
                    launchAction = LaunchAction.valueOf(intent.getStringExtra(PARAM_LAUNCH_ACTION)!!)
                }
            }
            if (intent.data != null) {
                deepLinkString = intent.dataString
                val urlParser = URLDecodingDeepLinkParser.urlDecoding()
                val deepLink = urlParser.parse(deepLinkString!!)
                // Invalid links are skipped. CONVERSATION and CONVERSATION_ACTION take the id from
                // the link itself, and the latter also sets actionId from its identifier.
                if (deepLink.isValid) {
                    when (deepLink.type) {
                        DeepLink.LinkType.CONVERSATION -> {
                            conversationId = deepLink.information["conversationId"]!!
                        }
                        DeepLink.LinkType.SIGNUP -> {
                            // Getting only the conversation id from the link in "came_from"
                            if (deepLink.isValid && deepLink.queryParams["came_from"] != null) {
                                // The came_from value is decoded once more and parsed as a link of
                                // its own. If that inner link is invalid, the id stays as set from
                                // the extras.
                                val fromURL = URLDecoder.decode(deepLink.queryParams["came_from"], "utf-8")
                                val parser = URLDecodingDeepLinkParser.urlDecoding()
                                val fromDeepLink = parser.parse(fromURL)
                                if (fromDeepLink.isValid) {
                                    conversationId = fromDeepLink.information["conversationId"]!!
                                }
                            }
                        }
                        DeepLink.LinkType.CONVERSATION_ACTION -> {
                            conversationId = deepLink.information["conversationId"]!!
                            actionId = deepLink.information["identifier"]!!
                        }
                        else -> throw UnsupportedOperationException(
                            "Unsupported deepLink provided: ${intent.dataString}"
                        )
                    }
                }
            }
            // Reached without an id when there was no extra and the link was absent, invalid, or a
            // signup link without a usable came_from.
            if (!this::conversationId.isInitialized) {
                throw UnsupportedOperationException("PARAM_CONVERSATION_ID should be provided!")
            }
        }
    }

    /**
     * Carried by name in PARAM_LAUNCH_ACTION and handed to the presenter.
     * getIntentForNewSpaceInvite replaces the default with NEW_SPACE_INVITE.
     */
    enum class LaunchAction {
        DEFAULT_CONVERSATION,
        NEW_SPACE_INVITE
    }

    companion object {
        private const val PARAM_CONVERSATION_ID = "PARAM_CONVERSATION_ID"
        private const val PARAM_PRESENTATION_TYPE_ON_LOAD = "PARAM_PRESENTATION_TYPE_ON_LOAD"
        private const val PARAM_LAUNCH_ACTION = "PARAM_LAUNCH_ACTION"
        private const val INV_PARTI_BKSTACK_NAME = "INV_PARTI_BKSTACK_NAME"

        fun getIntent(
            context: Context,
            conversationId: String,
            deepLinkString: String? = null,
            presentationTypeOnLoad: ConversationPresentation? = null
        ): Intent {
            // Always writes the conversation id and DEFAULT_CONVERSATION. A deep link string
            // becomes the intent data, which Params parses on top of the extras.
            return Intent(context, ConversationDetailActivity::class.java).apply {
                putExtra(PARAM_CONVERSATION_ID, conversationId)
                presentationTypeOnLoad?.let { putExtra(PARAM_PRESENTATION_TYPE_ON_LOAD, it.name) }
                putExtra(PARAM_LAUNCH_ACTION, LaunchAction.DEFAULT_CONVERSATION.name)
                deepLinkString?.apply {
                    data = Uri.parse(deepLinkString)
                }
                // open existing activity if it's in recent activities, don't create a new instance
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }

        fun getIntentFromDeepLink(context: Context, deepLinkString: String) =
            Intent(context, ConversationDetailActivity::class.java).apply {
                data = Uri.parse(deepLinkString)
            }

        fun getIntentForNewSpaceInvite(
            context: Context,
            conversationId: String,
            deepLinkString: String?,
            presentationTypeOnLoad: ConversationPresentation?
        ): Intent {
            return getIntent(context, conversationId, deepLinkString, presentationTypeOnLoad).apply {
                // This putExtra replaces the launch action that getIntent wrote.
                putExtra(PARAM_LAUNCH_ACTION, LaunchAction.NEW_SPACE_INVITE.name)
            }
        }

        fun getIntentForConversation(
            context: Context,
            conversationID: String,
            presentationTypeOnLoad: ConversationPresentation
        ): Intent {
            // Same as getIntent, with no deep link.
            return getIntent(context = context, conversationId = conversationID, presentationTypeOnLoad = presentationTypeOnLoad)
        }
    }
}
