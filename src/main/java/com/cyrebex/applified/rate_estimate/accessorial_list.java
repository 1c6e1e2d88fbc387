/*
 * Lists the accessorial services held in the user session and lets the user toggle each one with a
 * tap. The toggled flags are stored on the items themselves, and nothing is passed back from this
 * fragment directly.
 */
package com.cyrebex.applified.rate_estimate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.joanzapata.iconify.widget.IconTextView;
import com.cyrebex.applified.R;
import com.cyrebex.applified.business.UserSession;
import com.cyrebex.applified.data.AccessorialAdapter;
import com.cyrebex.applified.data.AccessorialItem;

import java.util.ArrayList;

public class accessorial_list extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.accessorial_list, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView lvAccessorials = getView().findViewById(R.id.lvAccessorials);
        // rate_estimate_entry's computeRate later reads isSelected on the items from
        // getAccessorialList when it builds its request, so the flags set below are how a
        // selection reaches the estimate.
        ArrayList<AccessorialItem> data = UserSession.session(this.getActivity().getApplicationContext()).getAccessorialList();

        final AccessorialAdapter adapter = new AccessorialAdapter(data, getActivity().getApplicationContext());
        lvAccessorials.setAdapter(adapter);

        lvAccessorials.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the item's selected flag, then shows or hides the check icon on the tapped
                // row view itself rather than calling notifyDataSetChanged on the whole list.
                adapter.getItem(position).setIsSelected(!adapter.getItem(position).isSelected());
                IconTextView chkSelected = view.findViewById(R.id.chkSelected);

                if(adapter.getItem(position).isSelected()) {
                    chkSelected.setVisibility(View.VISIBLE);
                } else {
                    chkSelected.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

}
