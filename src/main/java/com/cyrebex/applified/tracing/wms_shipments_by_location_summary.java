/*
 * Shows the entries of one shipment, taken from the session's shipment list. The list is first
 * sorted by status rank, up or down as the session's default sort setting says.
 * ShipmentDetail.fromJSON then builds the entries for the stored Direction and ID, and a
 * ShipmentByLocationAdapter shows them. The title is the location name of the adapter's first
 * entry. A tap records the row position in the session and replaces this screen with a details
 * fragment holding that entry. wms_shipment_summary sets ID and Direction before it adds this
 * fragment.
 */
package com.cyrebex.applified.tracing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cyrebex.applified.R;
import com.cyrebex.applified.business.UserSession;
import com.cyrebex.applified.data.ShipmentByLocationAdapter;
import com.cyrebex.applified.data.ShipmentDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Shows the entries of one shipment, chosen by ID and Direction, ordered by the user's default
 * status sort. Both fields must be set before the fragment is added; the saved state keeps them
 * when the fragment is made anew. Reuses the shipment summary layout.
 */
public class wms_shipments_by_location_summary extends Fragment {

    public String Direction;
    /**
     * The shipment ID tapped in the summary list; it is passed with Direction to
     * ShipmentDetail.fromJSON.
     */
    public int ID;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on first creation; only then do the caller-set fields stand, otherwise both come
        // from the bundle.
        if (savedInstanceState != null) {
            Direction = savedInstanceState.getString("Direction");
            ID = savedInstanceState.getInt("ID");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("Direction", Direction);
        // Keys must match those read in onCreate; a missing "ID" would read back as 0.
        outState.putInt("ID", ID);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wms_shipment_summary, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        ListView lvShipments = getView().findViewById(R.id.lvShipments);
        TextView tvTitle = getView().findViewById(R.id.tvTitle);
        JsonArray shipments = UserSession.session(getActivity().getApplicationContext()).getShipmentList();

        // A setting of 0 sorts ascending; any other value sorts descending. For example, with the
        // setting at 1, an OFD shipment (7) comes before an APPT one (4).
        if (UserSession.session(getActivity().getApplicationContext()).getDefaultShipmentSort() == 0)
            shipments = sortShipments(shipments);
        else
            shipments = sortShipmentsDESC(shipments);


        // The sorted copy, not the session's array, is handed to fromJSON along with Direction and
        // ID.
        final ShipmentByLocationAdapter adapter = new ShipmentByLocationAdapter(ShipmentDetail.fromJSON(shipments,Direction, ID),getActivity().getApplicationContext());
        // The title is read from row 0 of the adapter before the list is shown.
        tvTitle.setText(adapter.getItem(0).getLocationName());
        lvShipments.setAdapter(adapter);
        lvShipments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showShipmentDetails(adapter.getItem(position));
                // Only the per-location index changes; selectedShipment keeps the value set on the
                // summary screen.
                UserSession.session(getContext()).selectedShipmentByLocation = position;
            }
        });


    }
    /**
     * Returns a new array sorted by status rank ascending; the input keeps its order. Each element
     * needs a string "status". Ranks lie in 1..100, so status1 - status2 cannot overflow; for
     * example, NEW against ARVD gives 1 - 5 = -4.
     */
    public JsonArray sortShipments(JsonArray array){
        ArrayList<JsonObject> jsons = new ArrayList();

        for(int i=0; i < array.size(); i++){
            jsons.add(array.get(i).getAsJsonObject());
        }

        Collections.sort(jsons, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject lhs, JsonObject rhs) {
                int status1 = translateStatus(lhs.get("status").getAsString());
                int status2 = translateStatus(rhs.get("status").getAsString());
                return status1 - status2;
            }
        });

        JsonArray sorted = new JsonArray();
        for(int i=0; i <jsons.size(); i++){
            sorted.add(jsons.get(i));
        }
        return sorted;
    }
    /**
     * The operands are swapped, so higher ranks come first: DLVD (8) before NEW (1), and unknown
     * codes (100) ahead of all.
     */
    public JsonArray sortShipmentsDESC(JsonArray array){
        ArrayList<JsonObject> jsons = new ArrayList();

        for(int i=0; i < array.size(); i++){
            jsons.add(array.get(i).getAsJsonObject());
        }

        Collections.sort(jsons, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject lhs, JsonObject rhs) {
                int status1 = translateStatus(lhs.get("status").getAsString());
                int status2 = translateStatus(rhs.get("status").getAsString());
                return status2 - status1;
            }
        });

        JsonArray sorted = new JsonArray();
        for(int i=0; i <jsons.size(); i++){
            sorted.add(jsons.get(i));
        }
        return sorted;
    }
    /**
     * The codes keep their listed order as ranks 1 to 8; anything else ranks 100, after every
     * known code when sorting up.
     */
    private int translateStatus(String status){
        int statusVal;
        switch (status){
            case "NEW": statusVal = 1;break;
            case "PENDING": statusVal = 2;break;
            case "ASIGN": statusVal = 3;break;
            case "APPT": statusVal = 4;break;
            case "ARVD": statusVal = 5;break;
            case "ENRT": statusVal = 6;break;
            case "OFD": statusVal = 7;break;
            case "DLVD": statusVal = 8;break;
            default: statusVal = 100;
        }
        return statusVal;
    }


    /**
     * Data is set before the commit so the details fragment has its entry when it builds its view;
     * the back stack entry lets Back return here.
     */
    private void showShipmentDetails(ShipmentDetail data){
        wms_shipment_details f = new wms_shipment_details();
        f.Data = data;
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.anim.slide_in_right,0);
        trans.replace(R.id.fragmentContainer, f);
        trans.addToBackStack(null);
        trans.commit();
    }
}
