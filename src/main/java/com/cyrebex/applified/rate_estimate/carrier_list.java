/*
 * Shows every carrier rate from the last estimate response as a list, with no row interaction
 * wired up.
 */
package com.cyrebex.applified.rate_estimate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyrebex.applified.R;
import com.cyrebex.applified.business.UserSession;
import com.cyrebex.applified.data.CarrierAdapter;
import com.cyrebex.applified.data.CarrierItem;

import java.util.ArrayList;

public class carrier_list extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.carrier_list, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView lvCarriers = getView().findViewById(R.id.lvCarriers);
        // CarrierList is the raw JsonArray of carrier rates that rate_estimate_entry stores in the
        // session on a non-empty response; CarrierItem.fromJSON turns it into items for the
        // adapter.
        ArrayList<CarrierItem> data = CarrierItem.fromJSON(UserSession.session(this.getActivity().getApplicationContext()).CarrierList);

        CarrierAdapter adapter = new CarrierAdapter(data, getActivity().getApplicationContext());
        lvCarriers.setAdapter(adapter);
    }

}
