/*
 * Shows a bottom-sheet dialog that asks the user to confirm adding a document to a box, removing
 * it from a box, or moving it between two boxes. A factory method stores the action type, the
 * document title and the box ids and names in the fragment arguments. onCreate reads the type, and
 * onViewCreated calls initView, which picks one render method by that type. Each render method
 * fills the shared layout and wires the submit button to pass box ids to the listener and then
 * dismiss.
 */
package com.dorbenor.android.views.fileeebox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbenor.android.core.extension.StringUtils
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogBoxDocConfirmBinding
import com.dorbenor.android.utils.extensions.getDisplayName
import com.dorbenor.android.utils.extensions.getFullDisplayName
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BoxDocConfirmDialog : RoundedBottomSheetDialog() {
    /**
     * Set in onCreateView and read by the render methods and their click handlers, so none of them
     * may run before the view is created.
     */
    lateinit var binding: DialogBoxDocConfirmBinding

    /**
     * Holds the enum's name as a plain string, read from the arguments in onCreate, so reading it
     * before onCreate throws.
     */
    lateinit var typeName: String

    /**
     * Not kept in the arguments, so the caller must set it after each creation. When it is null,
     * submit still saves the setting and dismisses but reports nothing.
     */
    var listener: ActionListener? = null

    /**
     * The name of a constant, not the constant itself, is what the factories store under
     * PARAM_TYPE and what initView compares against.
     */
    enum class BoxReminderType {
        ADD,
        REMOVE,
        MOVE
    }

    /**
     * Every id passed here is a box's fId as stored by the factory methods, so callers get the
     * same ids they passed in.
     */
    interface ActionListener {
        fun addConfirmed(boxId: String)
        fun removeConfirmed(boxId: String)
        fun moveConfirmed(srcBoxId: String, dstBoxId: String)
    }

    companion object {
        private const val PARAM_TYPE = "PARAM_TYPE"
        private const val PARAM_DOC_NAME = "PARAM_DOC_NAME"
        private const val PARAM_SRC_BOX_ID = "PARAM_SRC_BOX_ID"
        private const val PARAM_SRC_BOX_NAME = "PARAM_SRC_BOX_NAME"
        private const val PARAM_SRC_FULL_NAME = "PARAM_SRC_FULL_NAME"
        private const val PARAM_DST_BOX_ID = "PARAM_DST_BOX_ID"
        private const val PARAM_DST_BOX_NAME = "PARAM_DST_BOX_NAME"
        private const val PARAM_DST_FULL_NAME = "PARAM_DST_FULL_NAME"

        /**
         * Stores only the source keys, as newInstanceForRemove does. The two factories differ only
         * in the type name they write.
         */
        fun newInstanceForAdd(box: DorbenorBox, document: Document): BoxDocConfirmDialog {
            val fragment = BoxDocConfirmDialog()
            val args = Bundle()
            args.putString(PARAM_TYPE, BoxReminderType.ADD.name)
            args.putString(PARAM_DOC_NAME, document.title)
            args.putString(PARAM_SRC_BOX_ID, box.fId)
            args.putString(PARAM_SRC_BOX_NAME, box.getDisplayName())
            args.putString(PARAM_SRC_FULL_NAME, box.getFullDisplayName())
            fragment.arguments = args
            return fragment
        }

        fun newInstanceForRemove(box: DorbenorBox, document: Document): BoxDocConfirmDialog {
            val fragment = BoxDocConfirmDialog()
            val args = Bundle()
            args.putString(PARAM_TYPE, BoxReminderType.REMOVE.name)
            args.putString(PARAM_DOC_NAME, document.title)
            args.putString(PARAM_SRC_BOX_ID, box.fId)
            args.putString(PARAM_SRC_BOX_NAME, box.getDisplayName())
            args.putString(PARAM_SRC_FULL_NAME, box.getFullDisplayName())
            fragment.arguments = args
            return fragment
        }

        /**
         * Fills both the source and destination keys, because renderMoveView reads all of them
         * with !! and would throw on any missing value.
         */
        fun newInstanceForMove(
            srcBox: DorbenorBox,
            dstBox: DorbenorBox,
            document: Document
        ): BoxDocConfirmDialog {
            val fragment = BoxDocConfirmDialog()
            val args = Bundle()
            args.putString(PARAM_TYPE, BoxReminderType.MOVE.name)
            args.putString(PARAM_DOC_NAME, document.title)
            args.putString(PARAM_SRC_BOX_ID, srcBox.fId)
            args.putString(PARAM_SRC_BOX_NAME, srcBox.getDisplayName())
            args.putString(PARAM_SRC_FULL_NAME, srcBox.getFullDisplayName())
            args.putString(PARAM_DST_BOX_ID, dstBox.fId)
            args.putString(PARAM_DST_BOX_NAME, dstBox.getDisplayName())
            args.putString(PARAM_DST_FULL_NAME, dstBox.getFullDisplayName())
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails at creation when the type is absent, so initView can rely on typeName.
        typeName = requireArguments().getString(PARAM_TYPE)
            ?: throw IllegalArgumentException("BoxDocConfirmDialog: PARAM_TYPE missing")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBoxDocConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        // There is no else branch. A type string that matches none of the three names leaves the
        // layout as inflated, with only the cancel button wired.
        when (typeName) {
            BoxReminderType.ADD.name -> renderAddView()
            BoxReminderType.REMOVE.name -> renderRemoveView()
            BoxReminderType.MOVE.name -> renderMoveView()
        }
        binding.cancelButton.setOnClickListener { dismiss() }
    }

    fun renderAddView() {
        val args = requireArguments()
        binding.titleText.text = getString(R.string.add_box_doc_title)
        // The text is formatted first and then parsed as HTML, so the string resource may hold
        // markup. The document title fills the first placeholder and the box name the second.
        binding.descText.text = StringUtils.fromHTML(
            ResourceHelper.getFormatted(
                R.string.add_box_doc_desc,
                args.getString(PARAM_DOC_NAME)!!,
                args.getString(PARAM_SRC_BOX_NAME)!!
            )
        )
        binding.submitButton.text = getString(R.string.box_move_action)
        binding.actionImg.setImageResource(R.drawable.add_box_img)
        binding.box1Name.text = args.getString(PARAM_SRC_FULL_NAME)!!
        // The checkbox container is shown for add and remove but hidden for move.
        binding.settingContainer.visibility = View.VISIBLE
        binding.submitButton.setOnClickListener {
            // Saves the checkbox state before notifying the listener, so the setting is stored
            // even when no listener is attached.
            BoxReminderUtil.saveAddBoxDocSetting(binding.settingCheckBox.isChecked)
            listener?.addConfirmed(args.getString(PARAM_SRC_BOX_ID)!!)
            dismiss()
        }
    }

    fun renderRemoveView() {
        val args = requireArguments()
        binding.titleText.text = getString(R.string.remove_box_doc_title)
        binding.descText.text = StringUtils.fromHTML(
            ResourceHelper.getFormatted(
                R.string.remove_box_doc_desc,
                args.getString(PARAM_DOC_NAME)!!,
                args.getString(PARAM_SRC_BOX_NAME)!!
            )
        )
        binding.submitButton.text = getString(R.string.box_remove_action)
        binding.actionImg.setImageResource(R.drawable.remove_box_img)
        binding.box1Name.text = args.getString(PARAM_SRC_FULL_NAME)!!
        binding.settingContainer.visibility = View.VISIBLE
        binding.submitButton.setOnClickListener {
            BoxReminderUtil.saveRemoveBoxDocSetting(binding.settingCheckBox.isChecked)
            listener?.removeConfirmed(args.getString(PARAM_SRC_BOX_ID)!!)
            dismiss()
        }
    }

    fun renderMoveView() {
        val args = requireArguments()
        binding.titleText.text = getString(R.string.move_box_doc_title)
        // Takes three placeholders in this order: document title, source box name, destination box
        // name.
        binding.descText.text = StringUtils.fromHTML(
            ResourceHelper.getFormatted(
                R.string.move_box_doc_desc,
                args.getString(PARAM_DOC_NAME)!!,
                args.getString(PARAM_SRC_BOX_NAME)!!,
                args.getString(PARAM_DST_BOX_NAME)!!,
            )
        )
        binding.submitButton.text = getString(R.string.box_move_action)
        binding.actionImg.setImageResource(R.drawable.move_box_img)
        binding.box1Name.text = args.getString(PARAM_SRC_FULL_NAME)!!
        binding.box2Name.text = args.getString(PARAM_DST_FULL_NAME)!!
        // box2Name and the arrow are made visible only here. Add and remove leave them as the
        // layout defines them.
        binding.box2Name.visibility = View.VISIBLE
        binding.moveArrow.visibility = View.VISIBLE
        binding.settingContainer.visibility = View.GONE
        // Unlike add and remove, moving saves no setting, because its checkbox container is
        // hidden.
        binding.submitButton.setOnClickListener {
            listener?.moveConfirmed(
                args.getString(PARAM_SRC_BOX_ID)!!,
                args.getString(PARAM_DST_BOX_ID)!!,
            )
            dismiss()
        }
    }

    override fun onDialogShown() {
        super.onDialogShown()
        // expand the sheet to full height
        dialogBehavior!!.isFitToContents = false
        dialogBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
