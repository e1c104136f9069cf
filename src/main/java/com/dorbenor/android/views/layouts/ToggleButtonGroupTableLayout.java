/*
 * Makes RadioButtons spread across table rows act as one group, so checking one unchecks the last
 * one this layout recorded. Each added row is scanned for buttons, either directly or as the first
 * child of a cell container. Each button found gets this layout as its checked-change listener,
 * and a button already checked becomes the active one. When a button becomes checked, the previous
 * active button is unchecked and every registered SelectionChangedListener is told about both.
 */
package com.dorbenor.android.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;

public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    public RadioButton activeRadioButton;
    public ArrayList<SelectionChangedListener> selectionChangedListeners = new ArrayList<>();

    public interface SelectionChangedListener
    {
        void onSelectionChanged( RadioButton previousButton, RadioButton newButton );
    }

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs )
    {
        super(context, attrs);
    }

    @Override
    public void addView( View child, int index, ViewGroup.LayoutParams params )
    {
        super.addView( child, index, params );
        // Every direct child is cast to TableRow, so adding any other view type throws
        // ClassCastException.
        setChildrenOnClickListener( (TableRow) child );
    }

    @Override
    public void addView( View child, ViewGroup.LayoutParams params )
    {
        super.addView( child, params );
        setChildrenOnClickListener( (TableRow) child );
    }

    /**
     * Buttons are found only when their row is added, and only one level into a cell, so a deeper
     * button or one added to the row later is not wired. If several buttons start checked, the
     * last one scanned becomes active.
     */
    private void setChildrenOnClickListener( TableRow tableRow )
    {
        for( int i=0, l=tableRow.getChildCount(); i < l; ++i )
        {
            View childView = tableRow.getChildAt( i );
            // check if childView is a container
            if( tableRow.getChildAt( i ) instanceof ViewGroup )
            {
                childView = ((ViewGroup) tableRow.getChildAt( i )).getChildAt( 0 );
            }

            if( childView instanceof RadioButton )
            {
                childView.setOnClickListener( this );
                ((RadioButton) childView).setOnCheckedChangeListener( this );

                if( ((RadioButton) childView).isChecked() )
                {
                    activeRadioButton = (RadioButton)childView;
                }
            }
        }
    }

    public int getCheckedRadioButtonId()
    {
        if( activeRadioButton != null )
        {
            return activeRadioButton.getId();
        }

        // Returns -1 when no button is active, the same value as View.NO_ID.
        return -1;
    }

    public Object getCheckedRadioButtonTag()
    {
        if( activeRadioButton != null )
        {
            return activeRadioButton.getTag();
        }

        return null;
    }

    @Override
    public void onCheckedChanged( CompoundButton compoundButton, boolean isChecked )
    {
        // Unchecking the previous button below calls back here with false, which returns at once,
        // so the switch does not recurse.
        if( isChecked == false )
        {
            return;
        }

        RadioButton newActiveRadioButton = (RadioButton)compoundButton;
        RadioButton previousRadioButton = activeRadioButton;

        if( previousRadioButton != null )
        {
            previousRadioButton.setChecked( false );
        }

        // The new button is already checked, so this changes no state and raises no further
        // callback.
        newActiveRadioButton.setChecked( true );

        activeRadioButton = newActiveRadioButton;

        // previousButton is null on the first selection when no button started out checked.
        for (SelectionChangedListener selectionChangedListener : selectionChangedListeners)
        {
            //previous button, new button
            selectionChangedListener.onSelectionChanged(previousRadioButton, newActiveRadioButton);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
