/*
 * Renders AccessorialItem rows for a list view. Each row's label is a prefix worked out from the
 * item's code, followed by its name, and a check icon is visible only on selected items. Rows are
 * inflated once and then reused.
 */
package com.cyrebex.applified.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.cyrebex.applified.R;

import java.util.ArrayList;

public class AccessorialAdapter extends ArrayAdapter<AccessorialItem> implements View.OnClickListener{
    private ArrayList<AccessorialItem> dataSet;
    Context mContext;

    public AccessorialAdapter(ArrayList<AccessorialItem> data, Context context) {
        super(context, R.layout.accessorial_cell, R.id.tvCodeName, data);
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public void onClick(View v) {

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Reuses recycled rows, so every field below must be set on every call.
        if(convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.accessorial_cell, parent, false);
        }

        // Get the data item
        AccessorialItem currentItem = dataSet.get(position);

        TextView tvCodeName = convertView.findViewById(R.id.tvCodeName);
        String code = currentItem.getCode();

        String codeEnum = translateCode(code);
        String name = currentItem.getName();

        tvCodeName.setText(codeEnum + name);

        IconTextView chkSelected = convertView.findViewById(R.id.chkSelected);
        // INVISIBLE rather than GONE keeps the icon's space, so labels line up whether or not the
        // item is selected.
        if(currentItem.isSelected())
        {
            chkSelected.setVisibility(View.VISIBLE);
        }
        else
        {
            chkSelected.setVisibility(View.INVISIBLE);
        }
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Maps a code suffix to a label prefix: a code ending in "DT" gives "Destination ", one ending
     * in "OR" gives "Origin ", any other gives "". A null code throws NullPointerException. The
     * trailing space separates the prefix from the name.
     */
    private String translateCode(String code) {

        if(code.endsWith("DT"))
        {
            return "Destination ";
        }
        else if(code.endsWith("OR"))
        {
            return "Origin ";
        }

        return "";
    }
}
