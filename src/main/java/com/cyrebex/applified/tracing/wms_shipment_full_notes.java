/*
 * Shows a shipment's BOL notes and shipment notes in one scrollable text view, with a help button
 * that opens the contact form for that shipment's UTS ID. Data comes from the caller, or from the
 * Gson JSON saved in onSaveInstanceState when the fragment is re-created.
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
import com.cyrebex.applified.R;
import com.cyrebex.applified.contact_us.contact_us;
import com.cyrebex.applified.data.ShipmentDetail;

/**
 * Full notes for one shipment. Data must be assigned by the caller before the fragment is added;
 * the saved state keeps it when the fragment is made anew.
 */
public class wms_shipment_full_notes extends Fragment {

    public ShipmentDetail Data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // This runs before onViewCreated, so a re-created fragment has Data back before the
            // notes are read.
            Data = new Gson().fromJson(savedInstanceState.getString("Data"), ShipmentDetail.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("Data", new Gson().toJson(Data));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wms_shipment_full_notes, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button btnHelp = getView().findViewById(R.id.btnHelp);

        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelp();
            }
        });

        TextView tvNotes = getView().findViewById(R.id.tvNotes);
        // The notes are joined as on the details screen: BOL notes, a CRLF, then shipment notes.
        tvNotes.setText(Data.getBOLNotes() + "\r\n" + Data.getShipmentNotes());
        // Lets notes longer than the view scroll within it.
        tvNotes.setMovementMethod(new ScrollingMovementMethod());
    }

    private void showHelp(){
        contact_us fragment = new contact_us();
        // The contact form is given this shipment's UTS ID, and the back stack entry lets Back
        // return here.
        fragment.UTSID = Data.getUTSID();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right,0);
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
