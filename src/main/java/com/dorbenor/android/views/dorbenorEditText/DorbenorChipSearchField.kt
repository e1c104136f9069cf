/*
 * Wrapping row of chips followed by a search input: refresh stores the items and the caller's
 * EventListener, rebuilds one chip per item through the subclass hooks getLayoutRes and
 * decorateItem, then appends the search input. Typed text reaches the listener's search after a
 * pause, tapping a chip reports it through onChipClicked, and backspace is a two-step delete. No
 * callback reaches a listener until refresh has run.
 */
package com.dorbenor.android.views.dorbenorEditText

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.IObject
import com.google.android.flexbox.FlexboxLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

abstract class DorbenorChipSearchField : FlexboxLayout
{
    var items = arrayListOf<IObject>()
    private var listener: EventListener? = null
    // Set by the first backspace and cleared by the second; the second press is the one that
    // reports the last chip.
    var highlightLast = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun refresh(items: List<IObject>, listener: EventListener, hint: Int, dummyItem: IObject? = null)
    {
        this.listener = listener
        this.items.clear()
        this.items.addAll(items)
        // The optional dummy item gets a chip but is not in the list handed to the search view.
        dummyItem?.let {
            this.items.add(it)
        }

        this.refreshViews(listener)

        // Added after refreshViews, so the search input is always the last child.
        var searchView = this.getSearchView(items, this, hint)
        addView(searchView)
    }

    fun getSearchView(items: List<IObject>, parent: ViewGroup, hint: Int): View
    {
        val itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chip_search_item, parent, false)
        val editText = itemView.findViewById<EditText>(R.id.search_chip_txt)
        // Each rebuild creates a new input and moves focus to it.
        editText.requestFocus()
        RxTextView
                .textChanges(editText)
                .map { it.toString() }
                .skip(1)
                .debounce(400, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { v -> this.listener?.search(v) }
        // With no items there is no backspace handling and the hint shows; once chips exist the
        // hint is not set.
        if (!items.isEmpty())
        {
            editText.setOnKeyListener{ v, keyCode, event ->
                var handled = false
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN)
                {
                    if (this.highlightLast)
                    {
                        this.highlightLast = false
                        items.lastOrNull()?.let {
                            listener?.onChipClicked(it)
                        }
                    }
                    else
                    {
                        this.highlightLast = true
                        // Rebuilds everything with the same list, minus any dummy item, now with
                        // highlightLast set.
                        this.refresh(items, listener!!, hint)
                    }

                    handled = true
                }
                else if (keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    // Returning true consumes Enter so the input gets no new line or editor
                    // action.
                    handled = true
                }

                handled
            }
        }
        else
        {
            editText.setHint(hint)
        }

        return itemView
    }

    fun refreshViews(listener: EventListener)
    {
        // Clearing first keeps repeated refresh calls from stacking duplicate chips and search
        // inputs.
        this.removeAllViews()

        // Create our views
        for (i in 0 until getItemCount())
        {
            val view = getChildView(this, i, listener)
            this.addView(view)
        }
    }

    fun getChildView(parent: ViewGroup, position: Int, listener: EventListener): View
    {
        val itemView = LayoutInflater.from(parent.getContext()).inflate(this.getLayoutRes(), parent, false)

        val item = this.getItem(position)
        // The holder is built only to wire the chip's click listener in its init block; the
        // instance is not kept.
        SearchChipViewHolder(itemView, listener, item)
        this.decorateItem(position, itemView, listener, getItem(position))

        return itemView
    }

    open fun getItem(index: Int): IObject
    {
        return this.items[index]
    }


    abstract fun getLayoutRes(): Int

    open fun getItemCount(): Int
    {
        return this.items.size
    }

    // Hook for subclasses to style each chip after the click is wired.
    abstract fun decorateItem(position: Int, view: View, listener: EventListener, item: IObject)

    inner class SearchChipViewHolder(
            view: View,
            listener: EventListener,
            val item: IObject
    )
    {
        var txtTitle = view.findViewById<TextView>(R.id.tv_title)
        // The cast throws if the layout has no view with this id or it is not a ViewGroup.
        var containerView = view.findViewById<View>(R.id.chip_container) as ViewGroup

        init
        {
            view.setOnClickListener({ listener.onChipClicked(item) })
        }
    }

    interface EventListener
    {
        fun onChipClicked(item: IObject)
        fun search(query: String)
    }
}
