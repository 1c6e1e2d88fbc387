/*
 * Advanced shipment search screen. The user picks a filter type from a spinner, enters a value,
 * and searches the active location for shipments matching that one field. The spinner listener
 * only changes the input's hint. performSearch reads the spinner position again, fills the query
 * string for that position, leaves the others empty, and sends all five to the search service. A
 * non-null reply's results array goes into the shared UserSession shipment list, and the summary
 * screen is pushed with the label "Search Results".
 */
package com.cyrebex.applified.tracing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cyrebex.applified.MainActivity;
import com.cyrebex.applified.R;
import com.cyrebex.applified.business.UserSession;
import com.cyrebex.applified.network.RetrofitInstance;
import com.cyrebex.applified.network.UTSDataService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class wms_advanced_search extends Fragment {

    /**
     * These are kept as fields because the search button's listener and performSearch read them
     * after onViewCreated has returned.
     */
    private EditText txtFilterValue;
    private Spinner picker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wms_advanced_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txtFilterValue = getView().findViewById(R.id.txtFilterValue);
        Button btnSearch = getView().findViewById(R.id.btnSearch);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // TextUtils.isEmpty rejects only zero-length text, so a value made of spaces still
                // reaches performSearch.
                if (TextUtils.isEmpty(txtFilterValue.getText())) {
                    Toast t = Toast.makeText(getContext(), "Please enter a search value.", Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER,0,0);
                    t.show();
                } else {
                    performSearch();
                }

            }
        });

        // The picker is loaded before any click can happen, so performSearch can rely on the
        // picker field being assigned.
        loadFilterPicker();
    }

    private void loadFilterPicker() {
        picker = getView().findViewById(R.id.filterPicker);
        ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), R.layout.picker_cell, UserSession.session(getActivity().getApplicationContext()).getAdvancedSearchFilters());
        picker.setAdapter(dataAdapter);

        picker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {

                // Each hint assumes getAdvancedSearchFilters() lists BOL, PO, customer ID, UTS ID
                // and PRO in that order. Any other index leaves the current hint unchanged.
                switch(index) {
                    case 0:
                        txtFilterValue.setHint("BOL Number");
                        break;
                    case 1:
                        txtFilterValue.setHint("PO Number");
                        break;
                    case 2:
                        txtFilterValue.setHint("Customer ID");
                        break;
                    case 3:
                        txtFilterValue.setHint("UTS ID");
                        break;
                    case 4:
                        txtFilterValue.setHint("PRO Number");
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void performSearch(){
        final MainActivity activity = (MainActivity)getActivity();
        activity.showProgressBar();

        UTSDataService service = RetrofitInstance.getRetrofitInstance().create(UTSDataService.class);
        String locationID = UserSession.session(getActivity().getApplicationContext()).getActiveLocation().getLocationID().toString();
        String bolNumber = "";
        String poNumber = "";
        String utsID = "";
        String proNumber = "";
        String customerID = "";

        // Only the field for the selected position gets the typed text. With position 1 and "4512"
        // typed, poNumber is "4512" and the other four stay "". A position past 4 sends all five
        // empty.
        switch(picker.getSelectedItemPosition()) {
            case 0:
                txtFilterValue.setHint("BOL Number");
                bolNumber = txtFilterValue.getText().toString();
                break;
            case 1:
                txtFilterValue.setHint("PO Number");
                poNumber = txtFilterValue.getText().toString();
                break;
            case 2:
                txtFilterValue.setHint("Customer ID");
                customerID = txtFilterValue.getText().toString();
                break;
            case 3:
                txtFilterValue.setHint("UTS ID");
                utsID = txtFilterValue.getText().toString();
                break;
            case 4:
                txtFilterValue.setHint("PRO Number");
                proNumber = txtFilterValue.getText().toString();
                break;
        }

        // The service takes the fields as utsID, poNumber, bolNumber, customerID, proNumber, which
        // is not the order they are declared above. Any change here must follow the search
        // method's parameter list.
        Call<JsonObject> call = service.search(UserSession.session(getActivity().getApplicationContext()).getToken(),locationID, utsID, poNumber, bolNumber, customerID, proNumber);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The bar is hidden through the activity captured before the call, so it goes away
                // even if the user has left this screen.
                activity.hideProgressBar();
                // Nothing is shown once the user has left this screen.
                if (getActivity() == null) {
                    return;
                }
                JsonObject json = response.body();

                // A null body, which Retrofit gives for a non-2xx reply, is reported as no
                // shipments found.
                if (json == null) {
                    Toast.makeText(getContext(), "No shipments found for the given critera.", Toast.LENGTH_LONG).show();
                } else {
                    JsonArray results = json.getAsJsonArray("results");
                    // The results are stored in the session for the summary screen, which receives
                    // only the label set in showResults.
                    UserSession.session(getActivity().getApplicationContext()).setShipmentList(results);
                    showResults();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call only hides the progress bar; no message is shown.
                activity.hideProgressBar();
            }
        });
    }

    private void showResults(){
        wms_shipment_summary fragment = new wms_shipment_summary();
        // This label takes the place of the "inbound" or "outbound" direction that the tracing
        // screen passes.
        fragment.Direction = "Search Results";

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right,0);
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
