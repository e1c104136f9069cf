/*
 * Shows a conversation's custom attributes as a vertical list of cards. The fragment is injected
 * from its host activity's conversation component in onAttach, builds a presenter from the
 * conversation id argument, and collects the presenter's shared state in onViewCreated. A
 * ShowCustomAttributes state clears the container and regroups the schema's composing types into
 * cards. A ShowError state shows a toast and closes the host activity. The conversation id and
 * action-bar title travel in the arguments bundle written by newInstance.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.core.helpers.DynamicAttributeHelperKmm
import com.dorbenor.android.simpleimport.databinding.FragmentConversationCustomAttrBinding
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.shared.clients.presentation.presenters.communication.ConversationCustomAttrPresenter
import com.dorbenor.shared.clients.presentation.presenters.communication.ConversationCustomAttrPresenter.ConversationCustomAttrState
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.utils.DynamicAttributePath
import io.dorbenor.shared.domain.dtos.communication.CustomAttributeContainer
import io.dorbenor.shared.i18n.I18NHelper

import javax.inject.Inject

import kotlinx.coroutines.launch

class ConversationCustomAttrFragment : BaseFragmentInteractor<FragmentConversationCustomAttrBinding, ConversationCustomAttrPresenter>() {

    @Inject
    lateinit var viewModel: CommunicationInfoViewModel

    override fun getTagName() = "ConversationCustomAttrFragment"

    override fun onAttach(context: Context) {
        // Injection depends on the host activity, so any other host fails at attach time instead
        // of leaving viewModel unset.
        if (context !is ConversationComponentProvider) {
            throw IllegalStateException("Activity hosting ConversationCustomAttrFragment should implement ConversationComponentProvider")
        }

        // The check skips a second injection when the fragment is attached again after its fields
        // were already set.
        if (!this::viewModel.isInitialized)
            context.provideConversationComponent().inject(this)

        // createPresenter reads viewModel, so injection has to happen before the base class can
        // create the presenter.
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The collection runs in the fragment's lifecycleScope, and the Job is kept in the
        // inherited job field.
        job = lifecycleScope.launch {
            presenter.sharedScreenState.collect { state ->
                when (state) {
                    is ConversationCustomAttrState.ShowCustomAttributes -> showCustomAttributes(state.attributeContainer, state.i18NHelper)

                    is ConversationCustomAttrState.ShowError -> {
                        notifyError(state.msgKey)
                        // After an error this closes the whole host activity, not just this
                        // fragment.
                        dismiss()
                    }

                    else -> Unit
                }
            }
        }
    }

    override fun createPresenter(): ConversationCustomAttrPresenter {
        // A missing key throws here, and a key that holds a null value throws at the !! below.
        if (!requireArguments().containsKey(ARG_CONVERSATION_ID))
            throw IllegalStateException("Intent missing argument ARG_CONVERSATION_ID")

        return ConversationCustomAttrPresenter(
            requireArguments().getString(ARG_CONVERSATION_ID)!!,
            viewModel,
            lifecycleScope
        )
    }

    fun showCustomAttributes(attributeContainer: CustomAttributeContainer, i18NHelper: I18NHelper) {
        // Earlier cards are removed so that each new state replaces the list instead of appending
        // to it.
        binding.attributeContainer.removeAllViews()

        // attr may be null, and it is still passed on to every card.
        val attr = attributeContainer.attribute[attributeContainer.schema]
        val toDisplay = arrayListOf<DynamicType<*>>()

        // Consecutive single-line types share a card; every other type starts a new card.
        attributeContainer.schema.composingTypes.forEach { type ->
            if (!DynamicAttributeHelperKmm.canBeSingleLine(type) && toDisplay.isNotEmpty()) {
                // Example: for types [S1, S2, M, S3], where only M cannot be single line, reaching
                // M flushes [S1, S2] as one card. M then opens a new group, and S3 joins it,
                // giving [M, S3]. A multi-line type that comes first finds an empty list and
                // flushes nothing.
                renderAttributeCard(toDisplay, attributeContainer, i18NHelper, attr)
                toDisplay.clear()
            }
            // The type is added after the flush, so a multi-line type becomes the first member of
            // the next group.
            toDisplay.add(type)
        }

        // This flushes the last open group. An empty schema produces no cards.
        if (toDisplay.isNotEmpty())
            renderAttributeCard(toDisplay, attributeContainer, i18NHelper, attr)
    }

    fun renderAttributeCard(
        typesToDisplay: ArrayList<DynamicType<*>>,
        attributeContainer: CustomAttributeContainer,
        i18NHelper: I18NHelper,
        attr: ComposedAttribute?
    ) {
        var cardTitle: String? = null

        // Groups of two or more types always get a null title.
        if (typesToDisplay.size == 1) {
            val onlyType = typesToDisplay.first()

            //We don't show the title if we only have a single type to display and it can be single line.
            //In that case we will have a single card for ALL of those types that are combined into a single line.
            if (!DynamicAttributeHelperKmm.canBeSingleLine(onlyType))
                // The title is the translation found under the type's full path relative to the
                // container's schema.
                cardTitle = i18NHelper.getValue(
                    DynamicAttributePath(onlyType, listOf(attributeContainer.schema)).fullPath
                )
        }

        addCustomAttributeCard(
            cardTitle,
            attributeContainer,
            typesToDisplay,
            attr,
            i18NHelper
        )
    }

    fun addCustomAttributeCard(
        title: String?,
        attributeContainer: CustomAttributeContainer,
        typesToDisplay: ArrayList<DynamicType<*>>,
        attr: ComposedAttribute?,
        i18NHelper: I18NHelper
    ) {
        val context = requireContext()
        // Each group gets its own new card view, appended in the order the groups are produced.
        val customAttributeCard = CustomAttributeCardView(context).apply {
            render(title, attributeContainer.schema, typesToDisplay, attr, i18NHelper)
        }
        binding.attributeContainer.addView(customAttributeCard)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title is null when the argument is missing. The subtitle is always blanked.
        activityInteractor.setActionbarTitle(arguments?.getString(ARG_ACTIONBAR_TITLE))
        activityInteractor.setActionbarSubTitle("")

        // Without this, onCreateOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentConversationCustomAttrBinding.inflate(inflater, container, false)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Items already in the menu are removed before the base class handles it.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    fun notifyError(msgKey: String) {
        // The message key is shown as-is, without translation.
        Toast.makeText(context, msgKey, Toast.LENGTH_SHORT).show()
    }

    fun dismiss() {
        activityInteractor.dismissActivity()
    }

    companion object {
        private const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"
        private const val ARG_ACTIONBAR_TITLE = "ARG_ACTIONBAR_TITLE"

        /**
         * This is where the required conversation id is set. A fragment built without it makes
         * createPresenter throw.
         */
        fun newInstance(conversationId: String, title: String) = ConversationCustomAttrFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CONVERSATION_ID, conversationId)
                putString(ARG_ACTIONBAR_TITLE, title)
            }
        }
    }

}
