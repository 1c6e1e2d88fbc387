/*
 * Fills a carrier detail screen from one carrier rate JSON object and offers a button that swaps
 * to the full carrier list. The object travels across recreation as a Gson string under the data
 * key, written in onSaveInstanceState and read back in onCreate before the view is built.
 */
package com.cyrebex.applified.rate_estimate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyrebex.applified.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Detail view of one carrier rate. The caller must set data before the fragment is added, because
 * onViewCreated reads it with no null check; the saved state keeps it when the fragment is made anew.
 */
public class preferred_carrier extends Fragment {
    /**
     * One element of the response's carrier rates array, assigned directly by
     * rate_estimate_entry.showPreferredCarrier.
     */
    JsonObject data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment receives a bundle here; on first creation the value set by the
        // caller is kept.
        if (savedInstanceState != null) {
            this.data = new Gson().fromJson(savedInstanceState.getString("data"), JsonObject.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("data", new Gson().toJson(this.data));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.preferred_carrier, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvLiabilityNew = getView().findViewById(R.id.tvLiabilityNew);
        TextView tvLiabilityUsed = getView().findViewById(R.id.tvLiabilityUsed);
        TextView tvCoverage = getView().findViewById(R.id.tvCoverage);
        TextView tvShipmentCharge = getView().findViewById(R.id.tvShipmentCharge);
        TextView tvOnTime = getView().findViewById(R.id.tvOnTime);
        TextView tvTransitDays = getView().findViewById(R.id.tvTransitDays);
        TextView tvEstimatedDelivery = getView().findViewById(R.id.tvEstimatedDelivery);
        TextView tvCarrierName = getView().findViewById(R.id.tvCarrierName);

        // These reads sit outside any try and have no presence check, so carrierName, coverage,
        // both liability values, transitDays, percentOnTime and charges with its totalAmount must
        // all be present.
        tvCarrierName.setText(this.data.get("carrierName").getAsString());
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        SimpleDateFormat newDateFormat =
                new SimpleDateFormat("MM/dd/yyyy");
        String estimatedDeliveryDate = "N/A";
        // A missing deliveryDate, or text that does not match the input pattern, throws inside the
        // try and the screen shows N/A; otherwise the date is reprinted as month/day/year.
        try {
            Date deliveryDate = dateFormat.parse(this.data.get("deliveryDate").getAsString());
            estimatedDeliveryDate = newDateFormat.format(deliveryDate);
        } catch (Exception e) {

        }

        tvEstimatedDelivery.setText(estimatedDeliveryDate);
        tvCoverage.setText(this.data.get("coverage").getAsString());
        tvLiabilityNew.setText("$ " + this.data.get("liabilityInsuranceNew").getAsString());
        tvLiabilityUsed.setText("$ " + this.data.get("liabilityInsuranceUsed").getAsString());
        tvTransitDays.setText(this.data.get("transitDays").getAsString());
        tvOnTime.setText(this.data.get("percentOnTime").getAsString() + "%");
        // The total comes from the nested charges object rather than the top level, prefixed with
        // a dollar sign.
        tvShipmentCharge.setText("$ " + this.data.get("charges").getAsJsonObject().get("totalAmount").getAsString());

        Button btnShowAll = getView().findViewById(R.id.btnShowAll);
        btnShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAll();
            }
        });

    }

    /**
     * Replaces this screen in fragmentContainer with carrier_list and adds the swap to the back
     * stack, so Back returns to this detail.
     */
    private void showAll() {
        carrier_list fragment = new carrier_list();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, 0);
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
