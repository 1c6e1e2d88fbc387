/*
 * Collects a freight rate estimate request (payment type, origin and destination ZIP codes, line
 * items and selected accessorial services), posts it to the rateestimate endpoint, then opens a
 * carrier detail or the carrier list with the result. Form state lives on the UserSession object
 * from UserSession.session rather than in the fragment, so it survives when showAccessorials swaps
 * this screen out and Back recreates its view; the isShowingAccessorial flag tells onViewCreated
 * whether to restore that state or start fresh. The session's lineItems list backs the list
 * adapter, while the request's line items are read back from the row views at submit time.
 */
package com.cyrebex.applified.rate_estimate;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.joanzapata.iconify.widget.IconTextView;
import com.cyrebex.applified.MainActivity;
import com.cyrebex.applified.R;
import com.cyrebex.applified.business.UserSession;
import com.cyrebex.applified.data.AccessorialItem;
import com.cyrebex.applified.data.LineItem;
import com.cyrebex.applified.data.LineItemAdapter;
import com.cyrebex.applified.data.RateEstimateRequest;
import com.cyrebex.applified.data.zaccessorial;
import com.cyrebex.applified.data.zaccessorialservice;
import com.cyrebex.applified.data.zlineitem;
import com.cyrebex.applified.data.zlocation;
import com.cyrebex.applified.network.RetrofitInstance;
import com.cyrebex.applified.network.UTSDataService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class rate_estimate_entry extends Fragment  {
    /**
     * Kept as a field so computeRate can reset it to the first payment type after sending a
     * request.
     */
    Spinner picker;

    LineItemAdapter adapter;
    EditText txtDestinationZip;
    EditText txtOriginZip;
    SwipeMenuListView lvLineItems;

    /**
     * Rebuilt by isValidEntry from the row views on each submit and sent as the request's line
     * items; it is separate from the session's lineItems that back the list.
     */
    ArrayList<zlineitem> lineItems = new ArrayList<zlineitem>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setTitle(R.string.title_rateestimate);

        View v = inflater.inflate(R.layout.fragment_rate_estimate_entry, container, false);

        return v;
    }

    /**
     * The spinner lists the session's payment types and starts on the session's stored PaymentType
     * index, so the chosen type carries over between visits.
     */
    private void loadPaymentTypes() {
        picker = getView().findViewById(R.id.paymentTypePicker);
        ArrayAdapter dataList= new ArrayAdapter<>( getContext(), R.layout.picker_cell, UserSession.session(getActivity().getApplicationContext()).getPaymentTypes() );
        picker.setAdapter(dataList);
        picker.setSelection(UserSession.session(getActivity().getApplicationContext()).PaymentType);

        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Stores the chosen index, reapplies the ZIP rules, then clears the accessorial
                // flag; paymentTypeChanged runs first, so if the flag were still set the typed
                // ZIPs would be kept and only the enabled states would change.
                UserSession.session(getActivity().getApplicationContext()).PaymentType = position;
                paymentTypeChanged();

                UserSession.session(getActivity().getApplicationContext()).isShowingAccessorial = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        };

        // attach the listener after the initial selection has been laid out
        picker.post(new Runnable() {
            @Override
            public void run() {
                picker.setOnItemSelectedListener(listener);
            }
        });

    }

    /**
     * Applies the ZIP rules for the stored payment type: index 0 puts the active location's ZIP in
     * origin and locks it, index 1 puts it in destination and locks that, and any other index
     * blanks and unlocks both. For example, with PaymentType 1 and a location ZIP Z, destination
     * reads Z and is disabled while origin is empty and editable.
     */
    private void paymentTypeChanged() {

        String zip = UserSession.session(getActivity().getApplicationContext()).getActiveLocation().getZip().toString();

        boolean isShowingAccessorial = UserSession.session(getActivity().getApplicationContext()).isShowingAccessorial;
        // When returning from the accessorial list the restored ZIP text is kept, but the enabled
        // states below are still applied.
        if(!isShowingAccessorial) {
            if (UserSession.session(getActivity().getApplicationContext()).PaymentType == 0) {
                txtDestinationZip.setText("");
                txtOriginZip.setText(zip);

            } else if (UserSession.session(getActivity().getApplicationContext()).PaymentType == 1) {

                txtDestinationZip.setText(zip);
                txtOriginZip.setText("");

            } else {

                txtDestinationZip.setText("");
                txtOriginZip.setText("");

            }
        }

        if (UserSession.session(getActivity().getApplicationContext()).PaymentType == 0) {
            txtOriginZip.setEnabled(false);
            txtDestinationZip.setEnabled(true);
        } else if(UserSession.session(getActivity().getApplicationContext()).PaymentType == 1) {
            txtOriginZip.setEnabled(true);
            txtDestinationZip.setEnabled(false);
        } else {
            txtOriginZip.setEnabled(true);
            txtDestinationZip.setEnabled(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lvLineItems = getView().findViewById(R.id.lvLineItems);

        txtDestinationZip = getView().findViewById(R.id.txtDestinationZip);
        txtOriginZip = getView().findViewById(R.id.txtOriginZip);

        Button btnComputeRate1 = getView().findViewById(R.id.btnComputeRate1);
        Button btnComputeRate2 = getView().findViewById(R.id.btnComputeRate2);

        btnComputeRate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                computeRate();
            }
        });
        btnComputeRate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                computeRate();
            }
        });

        lvLineItems.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        // A fresh visit starts with one blank line item and clears accessorial selections; a
        // return from showAccessorials instead restores the ZIPs saved there and keeps the
        // session's line items.
        if(!UserSession.session(getActivity().getApplicationContext()).isShowingAccessorial) {
            LineItem newLine = new LineItem("", 0, false );
            UserSession.session(getActivity().getApplicationContext()).lineItems = new ArrayList<LineItem>();
            UserSession.session(getActivity().getApplicationContext()).lineItems.add(newLine);

            clearAccessorials();
        } else {
            txtDestinationZip.setText(UserSession.session(getActivity().getApplicationContext()).DestinationZip);
            txtOriginZip.setText(UserSession.session(getActivity().getApplicationContext()).OriginZip);
        }
        // Must run after the ZIP fields are looked up and before the flag is cleared on the next
        // line, or the restored ZIPs would be overwritten.
        paymentTypeChanged();
        // Cleared so that any later visit not coming back from the accessorial list starts fresh.
        UserSession.session(getActivity().getApplicationContext()).isShowingAccessorial = false;
        loadPaymentTypes();

        // The adapter wraps the session's list, so adding or removing there and then calling
        // notifyDataSetChanged redraws the rows.
        adapter = new LineItemAdapter(UserSession.session(this.getActivity().getApplicationContext()).lineItems, getActivity().getApplicationContext());
        IconTextView accessorialPicker = getView().findViewById(R.id.accessorialPicker);
        accessorialPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccessorials();
            }
        });

        IconTextView buttonAddLineItem = getView().findViewById(R.id.buttonAddLineItem);
        buttonAddLineItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSession.session(getActivity().getApplicationContext()).lineItems.add(new LineItem("", 0, false ));
                adapter.notifyDataSetChanged();

            }
        });

        lvLineItems.setAdapter(adapter);

        // create the swipe menu
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // A width of 90 dp, converted to pixels for the current screen density.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);

                deleteItem.setTitle("Delete");
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        lvLineItems.setMenuCreator(creator);

        lvLineItems.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item, Delete, which removes the swiped row from the
                // session list.
                switch (index) {
                    case 0:
                        UserSession.session(getActivity().getApplicationContext()).lineItems.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Resets every selection flag on the session's accessorial list so a fresh estimate sends none
     * until the user picks again.
     */
    private void clearAccessorials() {
        ArrayList<AccessorialItem> data = UserSession.session(getActivity().getApplicationContext()).getAccessorialList();
        for(int i = 0; i < data.size(); i++ ) {
            data.get(i).setIsSelected(false);
        }
    }

    /**
     * Converts density-independent pixels to pixels and truncates; on a display with density 2.0,
     * 90 dp gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Saves the typed ZIPs and sets the flag before swapping screens, so onViewCreated restores
     * the form rather than resetting it when Back brings this fragment's view back.
     */
    private void showAccessorials() {
        UserSession.session(getActivity().getApplicationContext()).isShowingAccessorial = true;
        UserSession.session(getActivity().getApplicationContext()).DestinationZip = txtDestinationZip.getText().toString();
        UserSession.session(getActivity().getApplicationContext()).OriginZip = txtOriginZip.getText().toString();
        accessorial_list fragment = new accessorial_list();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, 0);
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * index points into the session's CarrierList; the object is assigned before the transaction
     * because preferred_carrier needs it set before its view is built.
     */
    private void showPreferredCarrier(int index) {
        preferred_carrier fragment = new preferred_carrier();

        fragment.data = UserSession.session(getActivity().getApplicationContext()).CarrierList.get(index).getAsJsonObject();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, 0);
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Same swap as preferred_carrier.showAll, used here when no carrier rate is flagged as
     * preferred.
     */
    private void showAll() {
        carrier_list fragment = new carrier_list();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, 0);
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Checks origin, then destination, then line items, and shows a toast only for the first
     * missing part; returns true only when both ZIPs are non-empty and at least one row has both a
     * weight and a class.
     */
    private boolean isValidEntry() {
        boolean valid = false;

        if (txtOriginZip.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), "Please provide the ORIGIN ZIP.", Toast.LENGTH_LONG).show();
        } else if (txtDestinationZip.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), "Please provide the DESTINATION ZIP.", Toast.LENGTH_LONG).show();
        } else {
            lineItems = new ArrayList<zlineitem>();
            // Reads typed values from the row views on screen, not from the adapter data. Rows
            // lacking a weight or a class are skipped without a message.
            for (int i = 0; i < lvLineItems.getChildCount(); i++) {
                EditText txtWeight = lvLineItems.getChildAt(i).findViewById(R.id.lineItemWeight);
                EditText txtClassCode = lvLineItems.getChildAt(i).findViewById(R.id.lineItemClassCode);
                Switch lineItemIsHAZMAT = lvLineItems.getChildAt(i).findViewById(R.id.lineItemIsHAZMAT);

                if (!txtWeight.getText().toString().isEmpty() && !txtClassCode.getText().toString().isEmpty()) {
                    zlineitem item = new zlineitem();
                    item.freightClass = txtClassCode.getText().toString();
                    item.isHazMat = lineItemIsHAZMAT.isChecked();
                    // Every line item is sent as stackable; only the HAZMAT flag comes from the
                    // row's switch.
                    item.isStackable = true;
                    // The weight text must be an integer; Integer.valueOf throws
                    // NumberFormatException for anything else, and this method does not catch it.
                    item.weight = Integer.valueOf(txtWeight.getText().toString());
                    lineItems.add(item);
                }

            }
            if (lineItems.size() == 0) {
                Toast.makeText(getContext(), "Please provide one or more line items.", Toast.LENGTH_LONG).show();
            } else {
                valid = true;
            }

        }

        return(valid);
    }

    /**
     * Stops after the validation toast when the form is incomplete; otherwise shows the progress
     * bar, builds the request from the form, the session and the selected accessorials, and posts
     * it asynchronously.
     */
    private void computeRate() {
        if(isValidEntry()) {
            final MainActivity activity = (MainActivity) getActivity();
            activity.showProgressBar();

            RateEstimateRequest requestBody = new RateEstimateRequest();
            requestBody.accessorialServices = new zaccessorialservice();
            // The ID of the session's active location is sent as the bill-to party.
            requestBody.billToID = UserSession.session(getActivity().getApplicationContext()).getActiveLocation().getLocationID();
            requestBody.destination = new zlocation();
            requestBody.origin = new zlocation();
            requestBody.lineItems = this.lineItems;
            // Sends the payment type string found at the stored index, not the index itself.
            requestBody.paymentType = UserSession.session(getActivity().getApplicationContext()).getPaymentTypes().get(UserSession.session(getActivity().getApplicationContext()).PaymentType);

            requestBody.destination.zip = this.txtDestinationZip.getText().toString();
            requestBody.origin.zip = this.txtOriginZip.getText().toString();

            // Only accessorials the user selected are copied, each with its code and name.
            requestBody.accessorialServices.zaccessorials = new ArrayList<zaccessorial>();
            ArrayList<AccessorialItem> data = UserSession.session(getActivity().getApplicationContext()).getAccessorialList();
            for(int i = 0; i < data.size(); i++ ) {
                if(data.get(i).isSelected()) {
                    zaccessorial newItem = new zaccessorial();
                    newItem.code = data.get(i).getCode();
                    newItem.name = data.get(i).getName();
                    requestBody.accessorialServices.zaccessorials.add(newItem);
                }
            }

            UTSDataService service = RetrofitInstance.getRetrofitInstance().create(UTSDataService.class);
            Call<JsonObject> call = service.computeRate(UserSession.session(getActivity().getApplicationContext()).getToken(), requestBody);
            // The request already holds its own ZIP strings and payment type, so the form can be
            // reset to the first payment type before the call runs.
            picker.setSelection(0);
            paymentTypeChanged();

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Hidden through the activity captured at submit, before the check below, so
                    // the bar also goes away after the user has left this screen.
                    activity.hideProgressBar();
                    // Nothing is shown once the user has left this screen.
                    if (getActivity() == null) {
                        return;
                    }
                    // A null body, a missing CarrierRates member, or one that is not an array all
                    // end with the empty array, which leads to the no-match toast.
                    JsonObject json = response.body();
                    JsonArray results = new JsonArray();
                    try {
                        results = json.getAsJsonArray("CarrierRates");
                        if(results == null) {
                            results = new JsonArray();
                        }
                    } catch(Exception e) {

                    }
                    if (results.size() > 0) {

                        // Stored so showPreferredCarrier and carrier_list can read the rates.
                        UserSession.session(getActivity()).CarrierList = results;

                        // Picks the first rate whose isPreferredCarrier is true; with flags false,
                        // true, true the index is 1. Every element must carry that boolean member.
                        int preferredIndex = -1;
                        for(int i = 0; i < results.size(); i++) {
                            if (results.get(i).getAsJsonObject().get("isPreferredCarrier").getAsBoolean()) {
                                preferredIndex = i;
                                break;
                            }
                        }
                        if(preferredIndex >= 0) {
                            showPreferredCarrier(preferredIndex);
                        } else {
                            showAll();
                        }

                    } else {
                        Toast.makeText(getContext(), "No carrier match found for your estimate. Please contact Northwind Freight for a rate.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A network failure only hides the progress bar; no message is shown.
                    activity.hideProgressBar();
                }
            });
        }
    }
}
