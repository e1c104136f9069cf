/*
 * A dialog for renaming one stored box. newInstance puts the box id into the arguments,
 * onViewCreated reads it back and fills the name field from a fetch, and the save button or the
 * keyboard's Done action sends the typed name to the edit use case. Results come back through a
 * flow that onCreate starts collecting before any view exists. An invalid name is shown on the
 * field, any other failure shows a toast and closes the dialog, and success requests a sync and
 * closes it.
 */
package com.dorbenor.android.views.fileeebox

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.local.sync.SyncHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentEditBoxBinding
import com.dorbenor.android.utils.extensions.getDisplayName
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.domain.dorbenorBox.EditDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DorbenorBoxEditDialogFragment : DialogFragment() {
    lateinit var binding: FragmentEditBoxBinding

    val editDorbenorBoxUseCase: EditDorbenorBoxUseCase by lazy {
        DIContainer.editDorbenorBoxUseCase
    }
    val fetchDorbenorBoxUseCase: FetchAllDorbenorBoxUseCase by lazy {
        DIContainer.fetchAllDorbenorBoxUseCase
    }

    private var boxId: String? = null
    /**
     * Stays null when the fetch finds nothing for the id, and then validateAndSubmit closes the
     * dialog instead of submitting.
     */
    private var box: DorbenorBox? = null
    private var job: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentEditBoxBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection starts before binding is inflated. This is safe in practice only because a
        // result follows execute, which runs only after a save on a created view.
        job = lifecycleScope.launch {
            editDorbenorBoxUseCase.result.collect {
                when (it) {
                    is EditDorbenorBoxUseCase.Result.BoxNotFound, EditDorbenorBoxUseCase.Result.Error -> {
                        Toast.makeText(context, ResourceHelper.get(R.string.unknown_failure), Toast.LENGTH_SHORT).show()
                        dismiss()
                    }
                    EditDorbenorBoxUseCase.Result.InvalidBoxName -> {
                        binding.txtBoxName.apply {
                            error = resources.getString(R.string.err_invalid_box_name)
                            requestFocus()
                        }
                        // The cast is nullable, so if the service is unavailable the error is
                        // still shown but the keyboard simply does not open.
                        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        imm?.showSoftInput(binding.txtBoxName, 0)
                    }
                    is EditDorbenorBoxUseCase.Result.Success -> {
                        // Sync is requested before closing so the renamed box is pushed without
                        // waiting for a scheduled sync.
                        SyncHelper.requestSyncImmediately()
                        dismiss()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Done is routed through the save button, so both paths reach validateAndSubmit.
        binding.txtBoxName.setOnEditorActionListener { textView, i, keyEvent ->
            when (i) {
                EditorInfo.IME_ACTION_DONE -> {
                    binding.saveBtn.performClick()
                    true
                }
                else -> false
            }
        }

        binding.saveBtn.setOnClickListener {
            validateAndSubmit()
        }

        binding.cancelBtn.setOnClickListener {
            dismiss()
        }

        // Load the box to edit
        boxId = requireArguments().getString("KEY_DORBENOR_BOX_ID")
        // The !! throws if the id argument is missing; newInstance always sets it.
        if (activity != null) getDorbenorBox(boxId!!)
    }

    override fun onDestroy() {
        // Collection stops before the edit use case is cleaned up, so no result arrives after
        // teardown. The box list's use case, only read here, keeps watching for the list screen.
        job?.cancel()
        editDorbenorBoxUseCase.cleanUp()
        super.onDestroy()
    }

    fun validateAndSubmit() {
        if (activity != null && box != null) {
            // The text is captured at click time, so later edits in the field do not change what
            // is submitted.
            val boxName = binding.txtBoxName.text.toString()
            lifecycleScope.launchDefault {
                // The name goes through unchecked; the use case decides validity and answers with
                // InvalidBoxName on the result flow.
                editDorbenorBoxUseCase.execute(
                    EditDorbenorBoxUseCase.Params(
                        box!!.fId,
                        boxName,
                    ),
                )
            }
        } else dismiss()
    }

    fun getDorbenorBox(boxId: String) {
        // fetch returns the box directly on the calling thread; a null result leaves the field
        // empty.
        box = fetchDorbenorBoxUseCase.fetch(boxId)
        box?.let {
            binding.txtBoxName.setText(it.getDisplayName())
        }
    }

    companion object {
        /**
         * The id travels in the arguments bundle, so it is still available when the framework
         * recreates the fragment.
         */
        fun newInstance(boxId: String): DorbenorBoxEditDialogFragment {
            val args = Bundle()
            args.putString("KEY_DORBENOR_BOX_ID", boxId)
            val fragment = DorbenorBoxEditDialogFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
