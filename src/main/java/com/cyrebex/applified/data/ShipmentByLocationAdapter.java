/*
 * Binds ShipmentDetail values to list rows that show status, pickup date, delivery date and
 * carrier name. getView reuses or inflates the row layout and fills the four text views from the
 * item at that position. The row whose position equals the selectedShipmentByLocation index in
 * UserSession is yellow, and all others are white.
 */
package com.cyrebex.applified.data;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrebex.applified.R;
import com.cyrebex.applified.business.UserSession;

import java.util.ArrayList;

public class ShipmentByLocationAdapter extends ArrayAdapter<ShipmentDetail> implements View.OnClickListener {

    private ArrayList<ShipmentDetail> dataSet;
    Context mContext;

    public ShipmentByLocationAdapter(ArrayList<ShipmentDetail> data, Context context){
        // A text view id of 0 is passed because rows are filled by the overridden getView, not by
        // ArrayAdapter's default binding.
        super (context, R.layout.wms_shipment_by_location_summary_cell, 0, data);
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public void onClick(View v){

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent){
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.wms_shipment_by_location_summary_cell, parent, false);
        }

        // Position indexes dataSet, the same list passed to the parent constructor.
        ShipmentDetail currentItem = dataSet.get(position);

        TextView tvShipmentStatus= convertView.findViewById(R.id.tvShipmentStatus);
        TextView tvShipmentPickupDate = convertView.findViewById(R.id.tvShipmentPickupDate);
        TextView tvDeliveryDate = convertView.findViewById(R.id.tvDeliveryDate);
        TextView tvCarrierName = convertView.findViewById(R.id.tvCarrierName);

        tvShipmentStatus.setText(currentItem.getStatus());
        tvShipmentPickupDate.setText(currentItem.getPickUpDate());
        tvDeliveryDate.setText(currentItem.getDeliveryDate());
        tvCarrierName.setText(currentItem.getCarrierName());

        // The explicit white branch resets backgrounds left on reused rows by an earlier selected
        // position.
        if (position == UserSession.session(getContext()).selectedShipmentByLocation)
            convertView.setBackgroundColor(Color.YELLOW);
        else
            convertView.setBackgroundColor(Color.WHITE);


        return convertView;
    }

}
