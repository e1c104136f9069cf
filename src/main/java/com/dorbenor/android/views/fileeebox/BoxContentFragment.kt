/*
 * Shows the documents of one box as a swipeable page stack, with a slide button, meta information,
 * menus, multi-select and a first-visit tour. The fragment acts as the view for
 * DorbenorBoxDetailPresenter: user events are forwarded to the presenter, and the presenter
 * replies with FetchDorbenorBoxViewState values that the fragment collects and turns into UI
 * changes. Several flags (action mode, meta visibility, slide percentage, tour step) are shared
 * between the page-change, slide-button and action-mode callbacks, and they decide which animation
 * runs or whether a gesture reaches the presenter. Setup order matters: the result launcher is
 * registered in onCreate, and the saved position is handed over before presenter.onViewCreated.
 */
package com.dorbenor.android.views.fileeebox

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.text.format.DateFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.bartoszlipinski.flippablestackview.StackPageTransformer
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentBoxContentBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.documents.DocumentDetailActivity
import com.dorbenor.android.views.documents.DocumentListActivity
import com.dorbenor.android.views.fileeebox.returnworkflow.DorbenorBoxReturnDocManager
import com.dorbenor.android.views.fileeebox.returnworkflow.ReturnToBoxDialog
import com.dorbenor.android.views.layouts.SlideButton
import com.dorbenor.android.views.utils.GeneralLicensesUtil
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.factories.DorbenorBoxViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.fileeebox.DorbenorBoxDetailPresenter
import com.dorbenor.shared.clients.presentation.presenters.fileeebox.DorbenorBoxDetailPresenter.FetchDorbenorBoxViewState
import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxDetailViewModel

import io.dorbenor.shared.domain.setting.constants.IOSSettings

import kotlinx.coroutines.launch

import tourguide.tourguide.Overlay
import tourguide.tourguide.ToolTip
import tourguide.tourguide.TourGuide

/**
 * Implements the pager, adapter, action-mode, slide-button and click callbacks itself, so all of
 * those events land on this one instance and can read the same flags.
 */
class BoxContentFragment :
    BaseFragmentInteractor<FragmentBoxContentBinding, DorbenorBoxDetailPresenter>(),
    ViewPager.OnPageChangeListener,
    BoxDocumentPagerAdapter.EventListener,
    ActionMode.Callback,
    SlideButton.EventListener,
    View.OnClickListener {
    /**
     * Tour steps in the order showNextTour moves through them. Each call shows the tooltip for the
     * next step and stores that step.
     */
    enum class DorbenorBoxContentTourSteps { None, EditDocument, SwipeToRemove, ColoredBar }

    //Navigation parameters
    var boxId: String? = null
    /**
     * Read from the arguments in createPresenter and passed on to the presenter.
     */
    var selectedDocumentId: String? = null


    //UI
    var isMetaInformationVisible = false
    /**
     * Set only by the container animation listeners: false when a hide animation starts, true when
     * a show animation ends.
     */
    var isMetaContainerVisible = false
    /**
     * Last page index reported to the presenter, so onPageScrolled forwards only changes of
     * position.
     */
    var lastScrollPosition = 0
    /**
     * Cached from the inflated options menu. It stays null until onCreateOptionsMenu runs, and the
     * setters use safe calls on it.
     */
    var returnToBoxMenuItem: MenuItem? = null
    var searchInBoxMenuItem: MenuItem? = null
    /**
     * Pattern from resources set in initView, used by showMetaInfo to format issue dates.
     */
    var dateFormat: String? = null
    /**
     * True between onCreateActionMode and onDestroyActionMode. While it is true, pager scroll
     * states do not move the meta container.
     */
    var isActionMode = false

    /**
     * Created once in renderBoxContent and reused while it is still attached to the stack view.
     * Selection callbacks assume it is non-null.
     */
    var adapter: BoxDocumentPagerAdapter? = null
    var actionmode: ActionMode? = null
    lateinit var metaContainerShowAnimation: Animation
    lateinit var metaContainerHideAnimation: Animation
    var metaInfoShowAnimation: Animation? = null
    var metaInfoHideAnimation: Animation? = null

    /**
     * Whole-number slide percentage from the previous onSliding call, used to tell sliding forward
     * from sliding back.
     */
    var lastSlidePercentage = 0f
    /**
     * Non-null only while the pull-out icon transition is in its forward state. onSliding uses it
     * as a flag so the transition starts and reverses only once per crossing.
     */
    var slideButtonIconTransition: TransitionDrawable? = null

    /**
     * Non-null while a tour step is playing. onButtonSlide and onButtonClick only reach the
     * presenter when it is null.
     */
    var mTourGuideHandler: TourGuide? = null
    var currentTourStep = DorbenorBoxContentTourSteps.None
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance.
     */
    val viewModel: BoxDetailViewModel by activityViewModels { DorbenorBoxViewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The activity-result launcher has to be registered before the fragment is started, so
        // this call stays in onCreate.
        initLauncher()
        metaContainerShowAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
        metaContainerHideAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out)
        metaInfoShowAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
        metaInfoHideAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out)
        // The listeners keep isMetaContainerVisible in step with the animations. A hide marks it
        // invisible at once, while a show marks it visible only after it finishes, so
        // slideMetaContainerOut does nothing while a show is still running.
        metaContainerHideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                isMetaContainerVisible = false
            }

            override fun onAnimationEnd(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {
                //silence is golden
            }
        })
        metaContainerShowAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                //silence is golden

            }

            override fun onAnimationEnd(animation: Animation) {
                isMetaContainerVisible = true
            }

            override fun onAnimationRepeat(animation: Animation) {
                //silence is golden
            }
        })
    }

    lateinit var showTourLauncher: ActivityResultLauncher<Intent>
    /**
     * Registers the launcher for the reminder screen. Only a RESULT_OK result that carries data
     * leads to removeDocuments.
     */
    fun initLauncher() {
        showTourLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let { removeDocuments(it) }
                }
            }
    }

    /**
     * Reads the document ids under "KEY_DOC_ID_LIST" and asks the presenter to remove them from
     * the box. If the list is missing, nothing is removed, but any open selection mode is still
     * finished.
     */
    fun removeDocuments(data: Intent) {
        val ids =
            data.getStringArrayListExtra("KEY_DOC_ID_LIST")
        ids?.let { presenter.removeDocFromBox(it) }
        actionmode?.finish() //reset selection
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBoxContentBinding =
        FragmentBoxContentBinding.inflate(inflater, container, false)

    /**
     * The up button is requested here and reset in onStop, so the two calls stay paired per
     * start/stop cycle.
     */
    override fun onStart() {
        super.onStart()
        activityInteractor.requestUpButton()
    }

    override fun onStop() {
        // Tears down any tooltip overlay before the fragment leaves the screen.
        mTourGuideHandler?.cleanUp()
        activityInteractor.resetUpButton()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posting defers collection, state restore and initView to the view's message queue, so
        // they run after onViewCreated has returned.
        view.post {
            // Collection is tied to the view's lifecycleScope, not the fragment's. States that
            // arrive while the fragment is not visible are dropped, not queued.
            viewLifecycleOwner.lifecycleScope.launch {
                presenter.getFetchDorbenorBoxState().collect {
                    // Ignore states while the fragment is not visible, nor while its activity is
                    // stopped (under the delete screen, whose deletion dismisses this one).
                    if (!isVisible || isStateSaved) return@collect
                    when (it) {
                        is FetchDorbenorBoxViewState.ShowBoxContent -> {
                            val box = it.box
                            // Pages are cast to Page for the adapter. An explicit selected index
                            // wins over the current position when it is not null.
                            showBoxContent(
                                box,
                                it.pages.map { page -> page as Page },
                                it.preSelectedDoc,
                                it.selectedItemIndex ?: it.currentPosition
                            )
                            setSearchOptionVisibility(box.docsWithin.isNotEmpty())
                        }
                        is FetchDorbenorBoxViewState.MovePositionIndicator -> {
                            // Converts the relative position into a pixel offset along the stack
                            // view's current height.
                            binding.documentPositionIndicator.setIndicatorPosition(
                                it.relativePosition,
                                binding.fileeeboxStackView.height,
                                0
                            )
                        }
                        is FetchDorbenorBoxViewState.SetHeightIndicator -> {
                            binding.boxHeightIndicator.setIndicatorHeightAsPercentage(
                                it.relativeFill,
                                false
                            )
                        }
                        is FetchDorbenorBoxViewState.SetReturnToBoxStatus -> {
                            setReturnToBoxStatus(it.enabled)
                        }
                        is FetchDorbenorBoxViewState.SetSearchOptionVisibility -> {
                            setSearchOptionVisibility(it.enabled)
                        }
                        is FetchDorbenorBoxViewState.ShowError -> {
                            notifyError(it.msgKey)
                        }
                        is FetchDorbenorBoxViewState.DismissView -> {
                            activityInteractor.popBackStack()
                        }
                        is FetchDorbenorBoxViewState.ShowMetaInfo -> {
                            showMetaInfo(it.document)
                        }
                        is FetchDorbenorBoxViewState.UpdateMetaInfo -> {
                            handleBoxState(it.pageCount)
                        }
                        is FetchDorbenorBoxViewState.InitiateBoxDelete -> {
                            initiateBoxDelete(it.dorbenorBoxId)
                        }
                        is FetchDorbenorBoxViewState.InitiateReturnToBox -> {
                            initiateBoxReturn(it.dorbenorBoxId)
                        }
                        is FetchDorbenorBoxViewState.ShowPermissionDenied -> {
                            GeneralLicensesUtil.showPermissionDeniedToast(requireContext())
                        }
                        is FetchDorbenorBoxViewState.InitiateBoxSearch -> {
                            navigateToDocumentList(it.dorbenorBoxId)
                        }
                        is FetchDorbenorBoxViewState.InitiateBoxEdit -> {
                            initiateBoxEdit(it.dorbenorBoxId)
                        }
                        is FetchDorbenorBoxViewState.PrepareForBoxReturn -> {
                            prepareForBoxReturn(it.dorbenorBoxId, it.documentIds)
                        }
                        is FetchDorbenorBoxViewState.ShowDeletedDocInfo -> {
                            showDeletedDocInfo()
                        }
                        is FetchDorbenorBoxViewState.ShowDocument -> {
                            moveToMetaFragment(it.documentId)
                        }
                        is FetchDorbenorBoxViewState.RemindToRemove -> {
                            // Both routes end in removeDocuments. A toast reminder removes the
                            // documents at once, while the other kind first opens a screen through
                            // showTourLauncher and removes them only when it returns RESULT_OK.
                            val reminder = FileeeboxDocumentReminderActivity.remindToRemove(
                                this@BoxContentFragment,
                                it.dorbenorBoxId,
                                it.documents
                            )

                            if (reminder.first == FileeeboxDocumentReminderActivity.ReminderType.ToastMessage) {
                                removeDocuments(reminder.second)
                            } else {
                                showTourLauncher.launch(reminder.second as Intent)
                            }
                        }
                        else -> {}
                    }
                }
            }
            // The saved page index is passed to the presenter before presenter.onViewCreated, so
            // the first content state can use it.
            savedInstanceState?.let {
                if (it.containsKey(KEY_LAST_SELECTED_POSITION)) {
                    presenter.setLastSelectedPosition(it.getInt(KEY_LAST_SELECTED_POSITION))
                }
            }
            initView()
            presenter.onViewCreated()
        }

    }

    /**
     * Colours the hint image, loads the date pattern and wires the height indicator, stack view
     * and slide button to this fragment. It must run before presenter.onViewCreated, whose states
     * use these views.
     */
    fun initView() {
        binding.boxIndicatorHintImg.setBackgroundColor(
            ColorUtil.parseColor(
                BOX_INDICATOR_HINT_COLOR,
                false
            )
        )
        dateFormat = resources.getString(R.string.date_pattern_within_box)

        binding.boxHeightIndicator.setOnClickListener { onBoxHeightIndicatorClick(it) }

        // Builds the page stack with its transformer. SIMBILITY_DISTANCE is passed through
        // unchanged.
        binding.fileeeboxStackView.initStack(
            DorbenorBoxStackPageTransformer(
                4,
                0.95f,
                0.75f,
                4.0f,
                StackPageTransformer.Gravity.BOTTOM
            ),
            false,
            SIMBILITY_DISTANCE
        )
        binding.fileeeboxStackView.apply {
            setOnPageChangeListener(this@BoxContentFragment)
            // Turning off child clipping lets the stacked pages draw outside the stack view's own
            // bounds.
            setClipChildren(false)
            setUseHardwareAccelerationForPaging(false)
        }

        binding.btnPullOutOfBox.setEventListener(this)
    }

    /**
     * A null document clears both texts. A deleted one shows the removed-document title with no
     * date. Otherwise the title is shown, and the date only when issueDate is set.
     */
    fun showMetaInfo(document: Document?) {
        // States can arrive after the fragment is detached, and resources would fail then, so it
        // returns early.
        if (!isAdded) {
            return
        }
        val issueDate: String?
        var title: String? = null
        issueDate = document?.let {
            if (!it.deleted) {
                title = it.title
                it.issueDate?.let { issueDateData ->
                    DateFormat.format(
                        dateFormat,
                        issueDateData
                    ).toString()
                }
            } else {
                title = resources.getString(R.string.document_removed)
                null
            }
        }
        binding.apply {
            documentIssueDate.text = issueDate
            documentTitle.text = title
        }
    }

    fun notifyError(msgKey: String) {
        Toast.makeText(requireContext(), msgKey, Toast.LENGTH_LONG).show()
    }

    fun setSearchOptionVisibility(enabled: Boolean) {
        searchInBoxMenuItem?.isVisible = enabled
    }

    fun setReturnToBoxStatus(enabled: Boolean) {
        returnToBoxMenuItem?.isEnabled = enabled
    }

    /**
     * For pageCount 0, the empty-box message shows, the four meta views are set to GONE and the
     * container slides out. For pageCount 3, the message is hidden, the views are made visible and
     * the detail block fades in.
     */
    fun handleBoxState(pageCount: Int) {
        binding.boxIsEmptyMessage.visibility = if (pageCount <= 0) View.VISIBLE else View.GONE
        setMetaInfoVisibility(if (pageCount == 0) View.GONE else View.VISIBLE)
        if (pageCount > 0) {
            showMetaInformation()
        } else {
            slideMetaContainerOut()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the stack view's current index so a recreated view can be sent back to the same
        // page.
        outState.putInt(
            KEY_LAST_SELECTED_POSITION,
            binding.fileeeboxStackView.currentItem
        )
    }

    /**
     * This callback fires repeatedly during a drag, so the presenter hears only about new
     * positions. Dragging from page 2 to 3 reports 3 once, however many frames pass.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (lastScrollPosition != position) {
            presenter.onPageScrolled(position)
            lastScrollPosition = position
        }
    }

    override fun onPageSelected(position: Int) {}

    /**
     * Dragging fades the meta container out and coming to rest fades it back in. Both are skipped
     * while documents are being selected.
     */
    override fun onPageScrollStateChanged(state: Int) {
        if (!isActionMode) {
            when (state) {
                ViewPager.SCROLL_STATE_IDLE -> slideMetaContainerIn()
                ViewPager.SCROLL_STATE_DRAGGING -> slideMetaContainerOut()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflation and item lookup are wrapped so a failure is logged and leaves the menu item
        // fields null.
        try {
            inflater.inflate(
                R.menu.menu_fileeebox_content,
                menu
            )
            returnToBoxMenuItem = menu.findItem(R.id.menu_return_documents)
            searchInBoxMenuItem = menu.findItem(R.id.menu_search_in_box)
            super.onCreateOptionsMenu(menu, inflater)
        } catch (e: Exception) {
            log(e)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each menu action only notifies the presenter. The presenter's resulting state, such as
        // InitiateBoxDelete, does the navigation.
        return when (item.itemId) {
            R.id.menu_delete_or_empty -> {
                presenter.onBoxDeleteClicked()
                true
            }

            R.id.menu_return_documents -> {
                presenter.onReturnToBoxClicked()
                true
            }

            R.id.menu_search_in_box -> {
                presenter.onBoxSearchClicked()
                true
            }

            R.id.menu_edit -> {
                presenter.onBoxEditClicked()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Hands the box, the documents to return and the fetch-by-id use case to
     * DorbenorBoxReturnDocManager.
     */
    fun prepareForBoxReturn(boxId: String, docIds: List<String>) {
        DorbenorBoxReturnDocManager.registerRemoval(
            boxId,
            docIds,
            DIContainer.fetchDocByIdUseCase
        )
    }

    fun initiateBoxReturn(boxId: String) {
        val dialog = ReturnToBoxDialog(requireActivity(), boxId)
        dialog.show()
    }

    /**
     * The extra key "ARG_BOX_ID" has to match what DeleteBoxActivity reads.
     */
    fun initiateBoxDelete(boxId: String?) {
        val intent =
            Intent(
                context,
                DeleteBoxActivity::class.java
            )
        intent.putExtra(
            "ARG_BOX_ID",
            boxId
        )
        startActivity(intent)
    }

    /**
     * Opens the document list with "PARAM_BOX_ID" as the filter key.
     */
    fun navigateToDocumentList(boxId: String?) {
        val intent =
            Intent(
                context,
                DocumentListActivity::class.java
            )
        intent.putExtra("PARAM_BOX_ID", boxId)
        startActivity(intent)
    }

    fun initiateBoxEdit(boxId: String) {
        val dialog = DorbenorBoxEditDialogFragment.newInstance(boxId)
        dialog.show(
            requireActivity().supportFragmentManager,
            "DorbenorBoxEditDialogFragment"
        )
    }

    override fun onItemClick(document: Document) {

    }

    /**
     * The first selection starts action mode and hides the meta container, and later selections
     * reuse it. The title then shows the adapter's selected count, for example 3 after the third
     * document is picked.
     */
    override fun onItemSelected(document: Document) {
        if (!isActionMode) {
            actionmode =
                (activityInteractor as AppCompatActivity).startSupportActionMode(this)
            slideMetaContainerOut()
        }
        if (actionmode != null) {
            actionmode!!.title = String.format(
                getString(R.string.selection_count),
                adapter!!.selectedCount
            )
        }
    }

    /**
     * Removing the last selection finishes action mode, which triggers onDestroyActionMode.
     * Otherwise only the count in the title is updated.
     */
    override fun onItemDeSelected(document: Document) {
        if (actionmode != null) {
            if (adapter!!.selectedCount == 0) {
                actionmode!!.finish()
            } else {
                actionmode!!.title = String.format(
                    getString(R.string.selection_count),
                    adapter!!.selectedCount
                )
            }
        }
    }

    /**
     * Storing the mode here also covers the case where startSupportActionMode has not yet returned
     * to onItemSelected.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(
            R.menu.menu_contextual_fileeebox_content,
            menu
        )
        isActionMode = true
        actionmode = mode
        return true
    }

    /**
     * Returning false tells the framework the menu was not changed.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }

    /**
     * Delete is forwarded with the current page and the selected documents only when
     * NetworkHelper.isOnlineWithToast() returns true. Otherwise the click is reported as not
     * handled.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_delete -> if (NetworkHelper.isOnlineWithToast()) {
                presenter.onDocumentDeleteMenuClick(
                    binding.fileeeboxStackView.currentItem,
                    adapter!!.selectedItems
                )
                return true
            }
        }
        return false
    }

    /**
     * Clears the adapter's selection and both mode fields, then brings the meta container back, if
     * the presenter still has pages.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        adapter!!.resetSelection()
        isActionMode = false
        actionmode = null
        slideMetaContainerIn()
    }

    override fun onDestroy() {
        // Lets the presenter release what it holds before the fragment goes away.
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * ARG_BOX_ID must be present in the arguments, since a null value fails the non-null
     * assertion. The presenter runs in the fragment's lifecycleScope, not the view's.
     */
    override fun createPresenter(): DorbenorBoxDetailPresenter {
        boxId = requireArguments().getString("ARG_BOX_ID")
        selectedDocumentId =
            requireArguments().getString("ARG_DOCUMENT_ID")
        return DorbenorBoxDetailPresenter(
            viewModel,
            boxId!!,
            selectedDocumentId,
            lifecycleScope
        )
    }

    override fun getTagName(): String {
        return TAG
    }

    /**
     * Fade and swap thresholds use whole percents, so 42.7 counts as 42. The message alpha is 0 at
     * 40 percent, 0.3 at 60 and 0.9 at 100. Sliding forward hides the meta info from 10 percent
     * on, and past 85 percent the icon transition starts once. Sliding back below 85 while it is
     * active reverses it and shows the meta info again.
     */
    override fun onSliding(percentage: Float) {
        // Only whole percent steps are taken into account
        val percent = percentage.toInt().toFloat()
        binding.pullOutOfBoxMsg.alpha =
            (percent - 40) * 1.5f / 100
        if (percent < lastSlidePercentage) {
            if (slideButtonIconTransition != null && percent < 85) { //reverse slide out
                animateSlideInBox()
                slideButtonIconTransition = null
                showMetaInformation()
            }
        } else if (percent > lastSlidePercentage) {
            if (isMetaInformationVisible && percent >= 10) {
                hideMetaInformation()
            } else if (percent > 85 && slideButtonIconTransition == null) {
                animateSlideOutBox()
            }
        }
        lastSlidePercentage = percent
    }

    override fun onSlideStart() {
    }

    /**
     * Letting go without completing the slide restores the edit icon and the meta info.
     */
    override fun onSlideEnd() {
        resetSlideOutAnimation()
        showMetaInformation()
    }

    /**
     * A completed slide advances the tour when it is on the swipe step. Otherwise it deletes the
     * current document only when no tour is active, so other tour steps swallow the gesture.
     */
    override fun onButtonSlide() {
        resetSlideOutAnimation()
        showMetaInformation()
        if (currentTourStep == DorbenorBoxContentTourSteps.SwipeToRemove) {
            showNextTour()
        } else if (mTourGuideHandler == null) {
            presenter.onDocumentDeleteSlide(binding.fileeeboxStackView.currentItem)
        }
    }

    /**
     * A click advances the tour on the edit step. With no tour active, it opens the current
     * document's preview and shows the meta info only if pages remain.
     */
    override fun onButtonClick() {
        if (currentTourStep == DorbenorBoxContentTourSteps.EditDocument) {
            showNextTour()
            showMetaInformation()
        } else if (mTourGuideHandler == null) {
            presenter.onPreviewClick(binding.fileeeboxStackView.currentItem)
            if (presenter.getPageCount() > 0) {
                showMetaInformation()
            }
        }
    }

    fun moveToMetaFragment(documentId: String) {
        val detailActivityIntent =
            DocumentDetailActivity.getIntent(requireContext(), documentId, false, null)
        startActivity(detailActivityIntent)
    }

    fun showDeletedDocInfo() {
        // Shows an explanation for deleted documents with a title and message but no buttons.
        val dlgAlert = AlertDialog.Builder(activity)
        dlgAlert.setMessage(getString(R.string.deleted_document_dialog_explanation))
            .setTitle(getString(R.string.deleted_document_dialog_title))
        dlgAlert.create()
        dlgAlert.show()
    }

    /**
     * The height indicator only reacts during the coloured-bar tour step, where a click advances
     * the tour.
     */
    fun onBoxHeightIndicatorClick(view: View) {
        if (currentTourStep == DorbenorBoxContentTourSteps.ColoredBar) {
            showNextTour()
        }
    }

    /**
     * Loads a fresh transition drawable and plays it forward over 800 ms. Setting
     * slideButtonIconTransition here is what onSliding checks to avoid starting it twice.
     */
    fun animateSlideOutBox() {
        slideButtonIconTransition = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.fileeebox_pull_image_transition
        ) as TransitionDrawable
        slideButtonIconTransition!!.isCrossFadeEnabled = true
        binding.pullOutOfBox.setImageDrawable(slideButtonIconTransition)
        slideButtonIconTransition!!.startTransition(800)
    }

    /**
     * Callers must ensure the transition exists. onSliding calls this only when it is non-null.
     */
    fun animateSlideInBox() {
        slideButtonIconTransition!!.reverseTransition(800)
    }

    /**
     * Replaces whatever icon the transition left with the edit icon and stops any running view
     * animation.
     */
    fun resetSlideOutAnimation() {
        binding.pullOutOfBox.clearAnimation()
        binding.pullOutOfBox.setImageResource(R.drawable.ic_action_edit_white)
    }

    /**
     * Out-of-range indices are ignored. With 5 pages, 0 to 4 are applied and 5 or -1 do nothing,
     * and an empty or missing adapter accepts none.
     */
    fun setCurrentPosition(position: Int) {
        val pageCount = binding.fileeeboxStackView.adapter?.count ?: 0
        if (position >= 0 && position < pageCount) {
            binding.fileeeboxStackView.setCurrentItem(position)
        }
    }

    /**
     * Guarded so repeated calls do not restart the fade-in.
     */
    fun showMetaInformation() {
        if (!isMetaInformationVisible) {
            binding.documentDetailContainer.startAnimation(metaInfoShowAnimation)
            isMetaInformationVisible = true
        }
    }

    fun hideMetaInformation() {
        binding.documentDetailContainer.startAnimation(metaInfoHideAnimation)
        isMetaInformationVisible = false
    }

    /**
     * Animates only when the presenter still has pages, so an empty box keeps its container
     * hidden.
     */
    fun slideMetaContainerIn() {
        if (presenter.getPageCount() > 0) {
            binding.documentMetaContainer.startAnimation(metaContainerShowAnimation)
        }
    }

    /**
     * Hides only when the last show animation has finished, as tracked by the listener set up in
     * onCreate.
     */
    fun slideMetaContainerOut() {
        if (isMetaContainerVisible) {
            binding.documentMetaContainer.startAnimation(metaContainerHideAnimation)
        }
    }

    /**
     * Applies one visibility to the container, position indicator, detail block and slide button
     * together.
     */
    fun setMetaInfoVisibility(visibility: Int) {
        binding.documentMetaContainer.visibility = visibility
        binding.documentPositionIndicator.visibility = visibility
        binding.documentDetailContainer.visibility = visibility
        binding.btnPullOutOfBox.visibility = visibility
    }

    /**
     * Each call removes the current overlay and plays the step after currentTourStep. The first
     * two steps point at the slide button with a darkened overlay, the third points at the
     * position indicator and shows the hint image, and the last hides the hint, stores the visited
     * setting and clears the handler so gestures reach the presenter again.
     */
    fun showNextTour() {
        if (mTourGuideHandler != null) {
            mTourGuideHandler!!.cleanUp()
        }
        when (currentTourStep) {
            DorbenorBoxContentTourSteps.None -> {
                val editDocumentToolTip =
                    ToolTip().setTitle(resources.getString(R.string.fileeebox_edit_document_tour_title))
                        .setGravity(Gravity.TOP or Gravity.LEFT).setBackgroundColor(
                            Color.parseColor(
                                "#80b50d"
                            )
                        ).setDescription(
                            resources.getString(R.string.fileeebox_edit_document_tour_desc)
                        )
                editDocumentToolTip.setOnClickListener(this)
                mTourGuideHandler = TourGuide.init(requireActivity()).with(TourGuide.Technique.Click)
                    .setPointer(null)
                    .setToolTip(editDocumentToolTip).setOverlay(
                        Overlay().setBackgroundColor(
                            Color.parseColor(
                                "#C6000000"
                            )
                        )
                    )
                    .playOn(binding.btnPullOutOfBox)
                currentTourStep = DorbenorBoxContentTourSteps.EditDocument
            }
            DorbenorBoxContentTourSteps.EditDocument -> {
                val removeDocumentToolTip =
                    ToolTip().setTitle(resources.getString(R.string.fileeebox_swipe_remove_tour_title))
                        .setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL).setBackgroundColor(
                            Color.parseColor(
                                "#80b50d"
                            )
                        ).setDescription(
                            resources.getString(R.string.fileeebox_swipe_remove_tour_desc)
                        )
                removeDocumentToolTip.setOnClickListener(this)
                mTourGuideHandler = TourGuide.init(requireActivity()).with(TourGuide.Technique.Click)
                    .setPointer(null)
                    .setToolTip(removeDocumentToolTip).setOverlay(
                        Overlay().setBackgroundColor(
                            Color.parseColor(
                                "#C6000000"
                            )
                        ).setStyle(Overlay.Style.Rectangle)
                    )
                    .playOn(binding.btnPullOutOfBox)
                currentTourStep = DorbenorBoxContentTourSteps.SwipeToRemove
                // The swipe step also plays a demo animation on the slide button to show the
                // gesture.
                val beforeSliderAnimation =
                    AnimationUtils.loadAnimation(requireContext(), R.anim.slide_button_swipe_demo)
                binding.btnPullOutOfBox.startAnimation(beforeSliderAnimation)
            }
            DorbenorBoxContentTourSteps.SwipeToRemove -> {
                val coloredBarToolTip = ToolTip().setTitle(
                    resources.getString(R.string.fileeebox_colored_bar_tour_title)
                ).setGravity(Gravity.TOP or Gravity.LEFT).setBackgroundColor(
                    Color.parseColor(
                        "#80b50d"
                    )
                ).setDescription(
                    resources.getString(R.string.fileeebox_colored_bar_tour_desc)
                )
                coloredBarToolTip.setOnClickListener(this)
                mTourGuideHandler = TourGuide.init(requireActivity()).with(TourGuide.Technique.Click)
                    .setToolTip(coloredBarToolTip)
                    .playOn(binding.documentPositionIndicator)
                binding.boxIndicatorHintImg.visibility = View.VISIBLE
                currentTourStep = DorbenorBoxContentTourSteps.ColoredBar
            }
            DorbenorBoxContentTourSteps.ColoredBar -> {
                binding.boxIndicatorHintImg.visibility = View.GONE
                // Once this setting is true, renderBoxContent no longer starts the tour.
                SettingProviderCL[IOSSettings.IOS_FILEEEBOX_VISITED_FIRST_TIME] = true
                mTourGuideHandler = null
            }
        }
    }

    /**
     * The action bar title includes the box name when it is non-empty and otherwise shows only the
     * box number. Both cases then render the pages with the logged-in user's token.
     */
    fun showBoxContent(
        box: DorbenorBox,
        pages: List<Page>,
        preSelectionDoc: Document?,
        preSelectionIndex: Int
    ) {
        val title: String
        val boxName = box.boxName
        if (boxName != null && boxName.isNotEmpty()) {
            title = String.format(
                resources.getString(R.string.default_box_fullname_format),
                box.boxNr,
                box.boxName
            )
            activityInteractor.setActionbarTitle(title)
            renderBoxContent(pages, preSelectionDoc, AndroidLoggedInUserProvider.getToken(), preSelectionIndex)
        } else {
            title =
                String.format(
                    resources.getString(R.string.default_box_name_format),
                    box.boxNr
                )
            activityInteractor.setActionbarTitle(title)
            renderBoxContent(pages, preSelectionDoc, AndroidLoggedInUserProvider.getToken(), preSelectionIndex)
        }
    }

    fun renderBoxContent(
        pages: List<Page>,
        preSelectedDoc: Document?,
        authToken: String,
        preSelectionIndex: Int
    ) {
        // Reusing the attached adapter keeps the current page when content changes. Otherwise a
        // new adapter is installed, the page is set to the given index or, when that index is -1
        // or lower, to the last page (for example 4 of 5 pages), and the presenter is told the
        // resulting page.
        if (adapter != null && binding.fileeeboxStackView.adapter == adapter) {
            adapter!!.notifyDataSetChanged(pages)
        } else {
            adapter = BoxDocumentPagerAdapter(requireActivity(), pages, preSelectedDoc, authToken)
            //register callback
            adapter!!.setEventListener(this)
            binding.fileeeboxStackView.setAdapter(adapter)
            if (preSelectionIndex > -1) {
                setCurrentPosition(preSelectionIndex)
            } else {
                setCurrentPosition(pages.size - 1)
            }
            // Needed because onPageScrolled reports only position changes and may not fire for
            // this initial page.
            presenter.onPageScrolled(binding.fileeeboxStackView.currentItem)
        }

        //Show tours if first time
        val userChecked =
            SettingProviderCL.getBoolean(IOSSettings.IOS_FILEEEBOX_VISITED_FIRST_TIME, false)
        // The check runs on every render, and each run advances the tour one step while the
        // setting is still false and the box has pages.
        if (!userChecked && pages.isNotEmpty()) {
            showNextTour()
        }
    }

    /**
     * Only clicks whose view is a ViewGroup advance the tour.
     */
    override fun onClick(view: View) {
        if (view is ViewGroup) {
            showNextTour()
        }
    }

    companion object {
        /**
         * Passed to initStack as its last argument.
         */
        private const val SIMBILITY_DISTANCE = 4
        /**
         * Bundle key shared by onSaveInstanceState and the restore in onViewCreated.
         */
        private const val KEY_LAST_SELECTED_POSITION = "LAST_SELECTED_POSITION"
        private const val BOX_INDICATOR_HINT_COLOR = "#C6000000"
        @JvmField
        val TAG: String = BoxContentFragment::class.java.name
        /**
         * The argument keys must match the ones createPresenter reads. A null boxId is stored as
         * given but makes createPresenter fail.
         */
        fun newInstance(boxId: String?, selectedDocumentId: String?): BoxContentFragment {
            val boxContentFragment = BoxContentFragment()
            val args = Bundle()
            args.putString(
                "ARG_BOX_ID",
                boxId
            )
            args.putString(
                "ARG_DOCUMENT_ID",
                selectedDocumentId
            )
            boxContentFragment.arguments = args
            return boxContentFragment
        }
    }
}
