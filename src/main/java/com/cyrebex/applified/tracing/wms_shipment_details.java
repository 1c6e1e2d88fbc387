/*
 * Shows one shipment's details from the ShipmentDetail in Data and links to three follow-on
 * screens: its load stops, its full notes and the contact form. Data survives re-creation because
 * onSaveInstanceState writes it to JSON with Gson and onCreate reads it back, before onViewCreated
 * fills the text views. Each follow-on screen gets its data through a public field, then is
 * swapped into the activity's fragment container and put on the back stack.
 */
package com.cyrebex.applified.tracing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;
import com.cyrebex.applified.R;
import com.cyrebex.applified.contact_us.contact_us;
import com.cyrebex.applified.data.ShipmentDetail;

import java.text.NumberFormat;

/**
 * Details for one shipment. Data must be assigned before the fragment is added, because
 * onViewCreated reads it directly; the saved state keeps it when the fragment is made anew.
 */
public class wms_shipment_details extends Fragment {
    public ShipmentDetail Data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only a re-created fragment has saved state; on first creation Data keeps whatever
            // the caller assigned. The string under "Data" is the JSON written by
            // onSaveInstanceState.
            Data = new Gson().fromJson(savedInstanceState.getString("Data"), ShipmentDetail.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole detail object is written as one JSON string under "Data", the key onCreate
        // reads back.
        outState.putString("Data", new Gson().toJson(Data));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wms_shipment_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button btnHelp = getView().findViewById(R.id.btnHelp);
        IconTextView iconViewStops = getView().findViewById(R.id.btnViewStops);
        iconViewStops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadStops();
            }
        });
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelp();
            }
        });

        TextView tvStatus = getView().findViewById(R.id.tvStatus);
        TextView tvOriginAddress = getView().findViewById(R.id.tvOriginAddress);
        TextView tvOriginName = getView().findViewById(R.id.tvOriginName);
        TextView tvDestinationAddress = getView().findViewById(R.id.tvDestinationAddress);
        TextView tvDestinationName = getView().findViewById(R.id.tvDestinationName);
        TextView tvWeight = getView().findViewById(R.id.tvWeight);
        TextView tvBOLNumber = getView().findViewById(R.id.tvBOLNumber);
        TextView tvNotes = getView().findViewById(R.id.tvNotes);
        TextView tvPONumber = getView().findViewById(R.id.tvPONumber);
        TextView tvPRONumber = getView().findViewById(R.id.tvPRONumber);
        TextView tvUTSID = getView().findViewById(R.id.tvUTSID);
        TextView tvStopCount = getView().findViewById(R.id.tvStopCount);
        TextView tvFreightClass = getView().findViewById(R.id.tvFreightClass);

        tvStatus.setText(Data.getStatus());
        tvOriginAddress.setText(Data.getOriginAddress());
        tvOriginName.setText(Data.getOriginName());
        tvDestinationAddress.setText(Data.getDestinationAddress());
        tvDestinationName.setText(Data.getDestinationName());
        // String.valueOf is needed because setText with a numeric count would treat it as a
        // resource ID.
        tvStopCount.setText(String.valueOf(Data.getStopCount()));
        tvBOLNumber.setText(Data.getBOLNumber());
        tvPONumber.setText(Data.getPONumber());
        tvPRONumber.setText(Data.getPRONumber());
        tvFreightClass.setText(Data.getFreightClass());
        tvUTSID.setText(Data.getUTSID());

        // Both sets of notes go into one view, joined by a CRLF. A null note prints as the text
        // "null".
        tvNotes.setText(Data.getBOLNotes() + "\r\n" + Data.getShipmentNotes());

        String stringWeight = "NA";
        try
        {
            // NumberFormat parses with the device locale, and intValue truncates. Under an English
            // locale "1,250.7" gives 1250, shown as "1250 LB". A null weight, or text that does
            // not start with a number, throws and leaves "NA".
            stringWeight = String.valueOf(NumberFormat.getInstance().parse(Data.getWeight()).intValue()) + " LB";
        }
        catch(Exception ex) {}
        tvWeight.setText(stringWeight);

        // Lets long notes scroll within the view's bounds.
        tvNotes.setMovementMethod(new ScrollingMovementMethod());

        IconTextView icon = getView().findViewById(R.id.btnMoreNotes);

        // INVISIBLE rather than GONE keeps the icon's space in the layout. The icon shows only
        // when there is at least one stop.
        iconViewStops.setVisibility(View.INVISIBLE);
        if (Data.getStopCount() > 0) {
            iconViewStops.setVisibility(View.VISIBLE);
        }


        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFullNotes();
            }
        });
    }

    private void showLoadStops(){
        wms_shipment_load_stops fragment = new wms_shipment_load_stops();
        // The stops list is taken straight from Data; the stops screen reads it from its own Data
        // field.
        fragment.Data = Data.getLoadStops();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right,0);
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void showHelp(){
        contact_us fragment = new contact_us();
        // The contact form receives this shipment's UTS ID before it is shown.
        fragment.UTSID = Data.getUTSID();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right,0);
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void showFullNotes(){
        wms_shipment_full_notes fragment = new wms_shipment_full_notes();
        // The notes screen gets this same ShipmentDetail object, not a copy, and saves it on its
        // own when its state is saved.
        fragment.Data = this.Data;

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right,0);
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
