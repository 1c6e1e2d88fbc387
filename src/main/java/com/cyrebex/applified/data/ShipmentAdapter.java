/*
 * Binds a list of ShipmentItem values to list rows, each showing a location name, address and
 * count. getView reuses the row view it is given or inflates a new one, fills it from the item at
 * that position, and highlights the row whose position matches the selection index stored in
 * UserSession.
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
import android.widget.Button;
import android.widget.TextView;

import com.cyrebex.applified.R;
import com.cyrebex.applified.business.UserSession;

import java.util.ArrayList;

public class ShipmentAdapter extends ArrayAdapter<ShipmentItem> implements View.OnClickListener {

    private ArrayList<ShipmentItem> dataSet;
    Context mContext;

    public ShipmentAdapter(ArrayList<ShipmentItem> data, Context context){
        // The text view id given to the parent is used only by ArrayAdapter's own getView, which
        // this class overrides.
        super (context, R.layout.wms_shipment_summary_cell, R.id.lineItemClassCode, data);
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
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.wms_shipment_summary_cell, parent, false);
        }

        // dataSet is the same list handed to the parent, so position indexes the items the adapter
        // reports.
        ShipmentItem currentItem = dataSet.get(position);

        TextView tvLocationName = convertView.findViewById(R.id.tvLocationName);
        TextView tvLocationAddress = convertView.findViewById(R.id.tvLocationAddress);
        Button btnCount = convertView.findViewById(R.id.btnCount);

        tvLocationName.setText(currentItem.getLocationName());
        tvLocationAddress.setText(currentItem.getLocationAddress());
        // The count is converted to text because setText with an int would be read as a resource
        // id.
        btnCount.setText(String.valueOf(currentItem.getCount()));

        // Both branches are needed because a reused row keeps the background from its previous
        // position.
        if (position == UserSession.session(getContext()).selectedShipment)
            convertView.setBackgroundColor(Color.YELLOW);
        else
            convertView.setBackgroundColor(Color.WHITE);


        return convertView;
    }

}
