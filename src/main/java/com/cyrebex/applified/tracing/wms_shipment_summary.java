/*
 * Lists the shipments of the current session for one direction, titles the screen from that
 * direction, and on a tap opens the per-location screen for the tapped shipment. The list comes
 * from UserSession's shipment list. ShipmentItem.fromJSON turns it into items together with
 * Direction, and ShipmentAdapter shows them. A tap records the row in the session. Two helpers
 * also rank status codes and return a copy of a shipment JSON array sorted up or down by that
 * rank.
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
import com.cyrebex.applified.data.ShipmentAdapter;
import com.cyrebex.applified.data.ShipmentItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the current session's shipments for one direction; tapping a row opens the per-location
 * list for that shipment. Direction must be set before the fragment is added; the saved state keeps
 * it when the fragment is made anew.
 */
public class wms_shipment_summary extends Fragment {
    /**
     * Read in onViewCreated for the title and the list items, and passed on to the per-location
     * fragment; kept across re-creation under the bundle key "Direction".
     */
    public String Direction;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so Direction keeps whatever the caller set; only a
        // re-created fragment reads it back here.
        if (savedInstanceState != null) {
            Direction = savedInstanceState.getString("Direction");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one onCreate reads, or a re-created fragment gets a null
        // Direction.
        outState.putString("Direction", Direction);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wms_shipment_summary, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // onCreateView has already returned its view, so getView() gives the inflated layout here.
        ListView lvShipments = getView().findViewById(R.id.lvShipments);
        TextView tvTitle = getView().findViewById(R.id.tvTitle);
        // Lowercasing lets "Inbound" or "INBOUND" match too; any other value is shown as the title
        // unchanged.
        if ("inbound".equals(Direction.toLowerCase()))
            tvTitle.setText("Inbound Shipments");
        else if ("outbound".equals(Direction.toLowerCase()))
            tvTitle.setText("Outbound Shipments");
        else
            tvTitle.setText(Direction);

        final JsonArray shipments = UserSession.session(getActivity().getApplicationContext()).getShipmentList();
        final ShipmentAdapter adapter = new ShipmentAdapter(ShipmentItem.fromJSON(shipments, Direction),getActivity().getApplicationContext());
        lvShipments.setAdapter(adapter);
        lvShipments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Navigation is queued first, then the session records the tapped row and sets
                // selectedShipmentByLocation to -1, an index no row has, clearing any earlier
                // choice on the next screen.
                showShipmentByLocation(adapter.getItem(position).getID());
                UserSession.session(getContext()).selectedShipment = position;
                UserSession.session(getContext()).selectedShipmentByLocation = -1;
            }
        });

    }

    /**
     * Ranks the known codes 1 to 8 in the order listed; any other string ranks 100, so it sorts
     * after DLVD going up and before NEW going down.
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
     * Copies each element into a list, sorts by status rank ascending and builds a new JsonArray,
     * so the input array keeps its order. Every element must be an object with a string "status".
     * Example: APPT (4) against OFD (7) gives 4 - 7 = -3, so APPT comes first. Ranks lie in
     * 1..100, so the subtraction cannot overflow. Collections.sort is stable, so equal ranks keep
     * their input order.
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
     * Same as sortShipments with the operands swapped. DLVD (8) now precedes NEW (1), and unknown
     * codes (100) come first.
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
     * ID and Direction are set on the new fragment before the commit, since it reads them when its
     * view is built. The exit animation 0 means this screen leaves with no animation.
     * addToBackStack lets Back return to this list.
     */
    private void showShipmentByLocation(int ID){
        wms_shipments_by_location_summary f = new wms_shipments_by_location_summary();
        f.ID = ID;
        f.Direction = Direction;
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.anim.slide_in_right,0);
        trans.replace(R.id.fragmentContainer, f);
        trans.addToBackStack(null);
        trans.commit();
    }
}
