package com.dorbenor.android.views.dynamicattributes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbenor.android.core.extension.DateUtil;
import com.dorbenor.android.simpleimport.R;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Adapter for displaying Lists or Sets in a read only list view
 */
public class CollectionViewAdapter extends BaseAdapter {

    public List valueList;
    public Set valueSet;
    public boolean readOnly;

    /**
     * Constructor for read-only list view
     * @param valueList List of attribute values
     * @param readOnly flag to indicate read-only mode
     */
    public CollectionViewAdapter(List valueList, boolean readOnly) {
        this.valueList = valueList;
        this.readOnly = readOnly;
    }

    /**
     * Constructor for read-only list view
     * @param valueSet Set of attribute values
     * @param readOnly flag to indicate read-only mode
     */
    public CollectionViewAdapter(Set valueSet, boolean readOnly) {
        this.valueSet = valueSet;
        this.readOnly = readOnly;
    }

    @Override
    public int getCount() {
        // The list takes precedence. The set is counted only when no list was given.
        return valueList != null ? valueList.size() : valueSet.size();
    }

    @Override
    public Object getItem(int position) {
        // Items come from the list, or from the set in its iteration order.
        return valueList != null ? valueList.get(position) : valueSet.toArray()[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent's context must be an Activity, otherwise this cast throws. A new row is
        // inflated on every call and convertView is never reused.
        LayoutInflater inflater = ((Activity) parent.getContext()).getLayoutInflater();
        TextView view = (TextView) inflater.inflate(R.layout.document_text_readonly_attr, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Object value = getItem(position);
        // A null value leaves the inflated text as it is. Dates go through DateUtil and everything
        // else through toString().
        if(value != null){
            if(value instanceof Date){
                view.setText(DateUtil.format((Date) value));
            } else {
                view.setText(value.toString());
            }
        }
        return view;
    }

}
