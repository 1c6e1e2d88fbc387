/*
 * Shows the load stops of a shipment in a ListView by turning the Data array into LoadStopItem
 * rows for a LoadStopAdapter. A Bundle cannot hold a JsonArray, so Data goes through Gson as JSON
 * text when the state is saved. onCreate restores that text before onViewCreated reads Data.
 */
package com.cyrebex.applified.tracing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.cyrebex.applified.R;
import com.cyrebex.applified.data.LoadStopAdapter;
import com.cyrebex.applified.data.LoadStopItem;

/**
 * Lists the stops of one shipment. Data must be assigned before the fragment is added, because
 * onViewCreated reads it directly; the saved state keeps it when the fragment is made anew.
 */
public class wms_shipment_load_stops extends Fragment {

    public JsonArray Data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means the fragment is being created for the first time, so the Data the
        // caller assigned is kept.
        if (savedInstanceState != null) {
            Data = new Gson().fromJson(savedInstanceState.getString("Data"), JsonArray.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "Data" key that onCreate reads back.
        outState.putString("Data", new Gson().toJson(Data));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wms_shipment_load_stops, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView lvLoadStops = getView().findViewById(R.id.lvLoadStops);
        // The adapter receives the application context rather than the activity.
        LoadStopAdapter adapter = new LoadStopAdapter(LoadStopItem.fromJSON(Data), getActivity().getApplicationContext());
        lvLoadStops.setAdapter(adapter);
    }
}
