/*
 * Shows the settings screen. It sets the title and the version text, fills three drop-downs from
 * lists held by UserSession, preselects each one from the index saved there, and wires sign-out to
 * the activity's login screen. The three loader methods follow one pattern: build an ArrayAdapter
 * over a session list, select the saved index only when it falls inside that list, then attach a
 * listener that writes each new choice back to the session. They all look up views through
 * getView(), so they run from onViewCreated, after onCreateView has inflated the layout.
 */
package com.cyrebex.applified.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrebex.applified.MainActivity;
import com.cyrebex.applified.R;
import com.cyrebex.applified.business.UserSession;

public class settings extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast is unchecked, so this fragment must be hosted by MainActivity. The reference is
        // final so the sign-out listener can capture it.
        final MainActivity activity = (MainActivity)getActivity();
        activity.setTitle(R.string.title_settings);

        TextView tvAppVersion = getView().findViewById(R.id.tvAppVersion);
        String appVersion = "UTS Applified 1.3";
        tvAppVersion.setText(appVersion);

        // The loaders find their spinners through getView(), which returns the inflated layout by
        // the time onViewCreated runs.
        loadLocationPicker();
        loadStartingTabPicker();
        loadShipmentSortPicker();

        // Sign-out only asks the activity to show its login screen; nothing in this fragment
        // clears the session.
        Button btnSignOut = getView().findViewById(R.id.btnSignOut);
        btnSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showLogin();
            }
        });

    }

    private void loadLocationPicker() {
        //Fill in the location drop down
        Spinner locationPicker = getView().findViewById(R.id.defaultLocationPicker);
        ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), R.layout.picker_cell, UserSession.session(getActivity().getApplicationContext()).getLocationList());
        locationPicker.setAdapter(dataAdapter);
        int savedDefaultLocation = UserSession.session(getActivity().getApplicationContext()).getDefaultLocation();
        // A saved index of 3 against a two-entry location list fails this test, so the spinner
        // keeps its first entry.
        if (savedDefaultLocation < dataAdapter.getCount())
        {
            locationPicker.setSelection(savedDefaultLocation);
        }

        // The listener is attached after setSelection, but Android still delivers the spinner's
        // initial selection once it is laid out. So opening the screen writes the shown entry back
        // to the session.
        locationPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // Picking a location changes both the active location and the stored default
                // index. The tracing searches read the active location for their location ID. The
                // index maps straight into getLocationList() because the adapter was built over
                // that same list.
                UserSession.session(getActivity().getApplicationContext()).setActiveLocation(UserSession.session(getActivity().getApplicationContext()).getLocationList().get(index));
                UserSession.session(getActivity().getApplicationContext()).setDefaultLocation(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void loadStartingTabPicker() {
        //Fill in the starting tab drop down
        Spinner picker = getView().findViewById(R.id.defaultStartingTab);
        ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), R.layout.picker_cell, UserSession.session(getActivity().getApplicationContext()).getStartingTabs());
        picker.setAdapter(dataAdapter);
        int savedDefaultStartingTab = UserSession.session(getActivity().getApplicationContext()).getDefaultStartingTab();
        // The same range test as the location picker applies: an out-of-range saved tab index
        // leaves the first tab selected.
        if (savedDefaultStartingTab < dataAdapter.getCount())
        {
            picker.setSelection(savedDefaultStartingTab);
        }

        picker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // Only the index is stored; unlike the location picker, nothing else in the
                // session changes.
                UserSession.session(getActivity().getApplicationContext()).setDefaultStartingTab(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void loadShipmentSortPicker() {
        //Fill in the shipment sort drop down
        Spinner picker = getView().findViewById(R.id.defaultShipmentSort);
        ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), R.layout.picker_cell, UserSession.session(getActivity().getApplicationContext()).getShipmentSorts());
        picker.setAdapter(dataAdapter);
        int savedDefaultShipmentSort = UserSession.session(getActivity().getApplicationContext()).getDefaultShipmentSort();
        // An out-of-range saved sort index leaves the spinner on its first sort.
        if (savedDefaultShipmentSort < dataAdapter.getCount())
        {
            picker.setSelection(savedDefaultShipmentSort);
        }

        picker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // The position is stored as the default sort index and is not turned into a sort
                // value here.
                UserSession.session(getActivity().getApplicationContext()).setDefaultShipmentSort(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


}
