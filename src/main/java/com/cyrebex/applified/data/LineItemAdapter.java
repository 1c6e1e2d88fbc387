/*
 * Renders LineItem rows as a list, showing each item's class code and setting a switch to its
 * hazmat flag. The weight is not shown. Rows are inflated once and then reused.
 */
package com.cyrebex.applified.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.cyrebex.applified.R;

import java.util.ArrayList;

public class LineItemAdapter extends ArrayAdapter<LineItem> implements View.OnClickListener{
    private ArrayList<LineItem> dataSet;
    Context mContext;

    public LineItemAdapter(ArrayList<LineItem> data, Context context) {
        // The text field id is given to the base class, but getView is overridden without calling
        // super, so the base class never binds text through it.
        super(context, R.layout.listitem_cell, R.id.lineItemClassCode, data);
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public void onClick(View v) {

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if(convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_cell, parent, false);
        }

        // Get the data item
        LineItem currentItem = dataSet.get(position);

        TextView txtClassCode = convertView.findViewById(R.id.lineItemClassCode);
        // Nothing here writes the switch back to the item, so toggling it on screen leaves the
        // LineItem unchanged.
        Switch lineItemIsHAZMAT = convertView.findViewById(R.id.lineItemIsHAZMAT);

        String classCode = currentItem.getClassCode();
        // Set on every call so a recycled row doesn't keep another item's state.
        lineItemIsHAZMAT.setChecked(currentItem.isHAZMAT);

        txtClassCode.setText(classCode);

        // Return the completed view to render on screen
        return convertView;
    }
}
