/*
 * Shows a black dialog with no title bar and with cancel and confirm buttons. Cancel dismisses it,
 * while confirm reports back only through the listener. The listener must be assigned, by
 * setListener or the public field, before the user taps confirm.
 */
package com.dorbenor.android.views.fileeebox

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.utils.GeneralLicensesUtil
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses

class BoxNotActivatedFragment : DialogFragment() {
    /**
     * Exposed as a plain Java field; setListener writes the same property, so either route works.
     */
    @JvmField
    var listener: BoxActivationListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // When the fragment has no dialog, nothing is inflated and null is returned, so no view is
        // shown.
        dialog?.let {
            it.requestWindowFeature(STYLE_NO_TITLE)
            // The non-null assertion throws if the dialog has no window.
            it.window!!.setBackgroundDrawable(ColorDrawable(Color.BLACK))
            return inflater.inflate(R.layout.fragment_activate_box, container, false).also { view ->
                view.findViewById<View>(R.id.button_cancel).setOnClickListener { this.dismiss() }
                // Confirm never dismisses the dialog itself, and with no licence or no listener
                // the tap does nothing.
                view.findViewById<View>(R.id.button_confirm).setOnClickListener {
                    val context: Context = requireContext()
                    // Confirmation only goes through when the box licence is held
                    if (GeneralLicensesUtil.hasLicense(context, GeneralLicenses.ADD_DORBENOR_BOX)) {
                        listener?.onActivationConfirmed()
                    }
                }
            }
        }
        return null
    }

    fun setListener(listener: BoxActivationListener) {
        this.listener = listener
    }

    interface BoxActivationListener {
        fun onActivationConfirmed()
    }

    companion object {
        /**
         * Supplies an empty arguments bundle.
         */
        fun newInstance() =
            BoxNotActivatedFragment().apply { arguments = Bundle() }
    }
}
