/*
 * Shows a bottom sheet for one email address, offering to copy it, write to it, or add it to a new
 * contact. The address travels only through the fragment arguments set by newInstance and is read
 * back in initListeners once the view exists. Each action dismisses the sheet after handing off to
 * the clipboard or to another app.
 */
package com.dorbenor.android.views.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.os.bundleOf

import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogEmailActionsBinding
import com.dorbenor.android.views.RoundedBottomSheetDialog

class EmailActionsDialog : RoundedBottomSheetDialog() {

    companion object {
       private const val ARG_DORBENOR_EMAIL = "ARG_DORBENOR_EMAIL"

       /**
        * This is the only shown place that fills ARG_DORBENOR_EMAIL. A dialog built with the plain
        * constructor has no address and fails in initListeners.
        */
       fun newInstance(email: String): EmailActionsDialog{
           return EmailActionsDialog().apply {
               arguments = bundleOf(
                   ARG_DORBENOR_EMAIL to email
               )
           }
       }
    }

    lateinit var binding: DialogEmailActionsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogEmailActionsBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
    }

    fun initListeners() {
        // The !! throws a NullPointerException if the arguments or the address are missing. That
        // happens as soon as the view is created.
        val email = arguments?.getString(ARG_DORBENOR_EMAIL)!!
        binding.emailTitle.text = email
        binding.actionCopy.setOnClickListener {
            copyToClipboard(email)
        }
        binding.actionSend.setOnClickListener {
            sendEmail(email)
        }
        binding.actionAddContact.setOnClickListener {
            addToContact(email)
        }
        binding.closeImg.setOnClickListener {
            dismiss()
        }
    }

    fun copyToClipboard(dorbenorEmail : String){
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is plain text labelled "Email", holding just the address.
        clipboard.setPrimaryClip(ClipData.newPlainText("Email", dorbenorEmail))
        Toast.makeText(context, R.string.email_copied,Toast.LENGTH_SHORT).show()
        dismiss()
    }

    fun addToContact(dorbenorEmail: String){
        val intent = Intent(Intent.ACTION_INSERT).apply {
            // ACTION_INSERT with the RawContacts content type asks a contacts app to open a
            // new-contact form. The email field is prefilled through the Insert.EMAIL extra.
            type = ContactsContract.RawContacts.CONTENT_TYPE
            putExtra(ContactsContract.Intents.Insert.EMAIL, dorbenorEmail)
        }
        startActivity(intent)
        dismiss()
    }

    fun sendEmail(dorbenorEmail: String){
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // The bare mailto: URI makes only email apps match ACTION_SENDTO. The recipient goes
            // in EXTRA_EMAIL, which must be a String array, and the subject is left empty.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(dorbenorEmail))
            putExtra(Intent.EXTRA_SUBJECT, "")
        }
        // The chooser has an empty title, and the sheet is dismissed right after it is launched.
        startActivity(Intent.createChooser(intent, ""))
        dismiss()
    }
}
