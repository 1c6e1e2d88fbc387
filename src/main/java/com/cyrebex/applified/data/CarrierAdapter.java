/*
 * Renders CarrierItem quotes as list rows. Each row shows a badge, carrier text fields and three
 * money values. Money strings are parsed and formatted as currency in the device locale, and any
 * value that doesn't parse is shown as "N/A". Rows are reused, so every view is reset on each
 * call.
 */
package com.cyrebex.applified.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrebex.applified.R;

import java.text.NumberFormat;
import java.util.ArrayList;

public class CarrierAdapter extends ArrayAdapter<CarrierItem> implements View.OnClickListener {
    private ArrayList<CarrierItem> dataSet;
    Context mContext;

    public CarrierAdapter(ArrayList<CarrierItem> data, Context context) {
        super(context, R.layout.carrier_cell, R.id.tvCodeName, data);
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
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.carrier_cell, parent, false);
        }

        // Get the data item
        CarrierItem currentItem = dataSet.get(position);

        TextView tvCarrierName = convertView.findViewById(R.id.tvCarrierName);
        TextView tvCoverage = convertView.findViewById(R.id.tvCoverage);
        TextView tvTransitDays = convertView.findViewById(R.id.tvTransitDays);
        TextView tvOnTime = convertView.findViewById(R.id.tvOnTime);
        TextView tvShipmentCharge = convertView.findViewById(R.id.tvShipmentCharge);
        TextView tvLiabilityUsed = convertView.findViewById(R.id.tvLiabilityUsed);
        TextView tvLiabilityNew = convertView.findViewById(R.id.tvLiabilityNew);
        TextView tvEstDelivery = convertView.findViewById(R.id.tvEstimatedDelivery);
        LinearLayout viewPreferred = convertView.findViewById(R.id.preferredBadge);
        TextView rating = convertView.findViewById(R.id.tvRating);

        // Made visible again on every call because a recycled row may have been hidden. When both
        // flags are true, PREFERRED wins over BEST VALUE.
        viewPreferred.setVisibility(View.VISIBLE);

        // The flags are boxed Booleans; fromJSON always sets them to false or a parsed value, so
        // unboxing here does not meet null.
        if(currentItem.IsPreferred){
            rating.setText("PREFERRED");
        }
        else if(currentItem.IsBestValue)
        {
            rating.setText("BEST VALUE");
        }
        else
        {
            viewPreferred.setVisibility(View.INVISIBLE);
        }

        tvCarrierName.setText(currentItem.CarrierName);
        tvCoverage.setText(currentItem.Coverage);
        // Values are shown as given, e.g. TransitDays "3" shows "3 - TRANSIT DAYS" and OnTime "95"
        // shows "95% ON TIME".
        tvTransitDays.setText(currentItem.TransitDays + " - TRANSIT DAYS");
        tvOnTime.setText(currentItem.OnTime + "% ON TIME");
        tvEstDelivery.setText(currentItem.EstimatedDelivery + " ESTIMATED DELIVERY DATE");

        // The currency symbol and grouping follow the device's default locale, e.g. "1250.5"
        // becomes "$1,250.50" under a US locale.
        NumberFormat format = NumberFormat.getCurrencyInstance();

        // Stays "N/A" when parsing fails: the "N/A" default throws NumberFormatException and null
        // throws NullPointerException.
        String liabilityNew = "N/A";

        try {
            liabilityNew = format.format(Double.parseDouble(currentItem.LiabilityNew));
        }
        catch (Exception e) {

        }

        String liabilityUsed = "N/A";
        try {
            liabilityUsed = format.format(Double.parseDouble(currentItem.LiabilityUsed));
        }
        catch (Exception e) {

        }

        tvLiabilityNew.setText(liabilityNew + " LIABILITY NEW");
        tvLiabilityUsed.setText(liabilityUsed + " LIABILITY USED");

        // A "TBD" charge set by fromJSON fails to parse here, so it is shown as "N/A".
        try {
            tvShipmentCharge.setText(format.format(Double.parseDouble(currentItem.ShipmentCharge)));
        }
        catch (Exception e)
        {
            tvShipmentCharge.setText("N/A");
        }


        // Return the completed view to render on screen
        return convertView;
    }
}
