/*
 * Renders LoadStopItem rows as a list. Each row fills six text fields (location name and address,
 * PO and BOL numbers, pickup-by date and stop type) from the item's getters. Rows are inflated
 * once and reused, so all six fields are reset on every call.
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

import com.cyrebex.applified.R;

import java.util.ArrayList;

public class LoadStopAdapter extends ArrayAdapter<LoadStopItem> implements View.OnClickListener{
    private ArrayList<LoadStopItem> dataSet;
    Context mContext;

    public LoadStopAdapter(ArrayList<LoadStopItem> data, Context context) {
        // Passes R.id.lineItemClassCode as the text field id; the overridden getView never calls
        // super, so that id goes unused here.
        super(context, R.layout.wms_shipment_load_stop_cell, R.id.lineItemClassCode, data);
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public void onClick(View v) {

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflates only when there is no recycled row to reuse.
        if(convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.wms_shipment_load_stop_cell, parent, false);
        }

        // Get the data item
        LoadStopItem currentItem = dataSet.get(position);

        TextView tvLocationName = convertView.findViewById(R.id.tvLocationName);
        TextView tvLocationAddress = convertView.findViewById(R.id.tvLocationAddress);
        TextView tvPONumber = convertView.findViewById(R.id.tvPONumber);
        TextView tvBOLNumber = convertView.findViewById(R.id.tvBOLNumber);
        TextView tvPickupByDate = convertView.findViewById(R.id.tvPickupByDate);
        TextView tvStopType = convertView.findViewById(R.id.tvStopType);

        // All six fields are written on every call, so a recycled row never shows text left over
        // from another stop.
        tvLocationName.setText(currentItem.getLocationName());
        tvLocationAddress.setText(currentItem.getLocationAddress());
        tvBOLNumber.setText(currentItem.getBOLNumber());
        tvPONumber.setText(currentItem.getPONumber());
        tvPickupByDate.setText(currentItem.getPickupByDate());
        tvStopType.setText(currentItem.getStopType());


        // Return the completed view to render on screen
        return convertView;
    }

}
