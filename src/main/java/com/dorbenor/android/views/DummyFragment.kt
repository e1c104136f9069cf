/*
 * Shows a fragment with one text view that displays the "param" argument and reports taps on it to
 * an optional listener. The argument is read in onCreate, the binding is inflated in onCreateView,
 * and the text and click handler are set in onViewCreated.
 */
package com.dorbenor.android.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorbenor.android.simpleimport.databinding.FragmentDummyBinding

class DummyFragment: Fragment() {

    /**
     * Stays null when there are no arguments or no "param" key, which leaves the text view empty.
     */
    private var param: String? = null

    var listener: ClickListener? = null

    lateinit var binding: FragmentDummyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param = it.getString("param")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDummyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textView.text = param
        // The listener is read when the tap happens, so it can be set or replaced after the view
        // is created; taps do nothing while it is null.
        binding.textView.setOnClickListener {
            listener?.onActionClick()
        }
    }

    interface ClickListener {
        fun onActionClick()
    }


    companion object
}
