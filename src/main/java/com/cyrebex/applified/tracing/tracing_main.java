/*
 * Starting screen for shipment tracing. Two buttons query the tracing service for inbound or
 * outbound shipments at the session's active location, and a third opens the advanced search
 * screen. Each query clears the session's selected-shipment indexes, shows the activity's progress
 * bar and sends an asynchronous Retrofit call. Its callback hides the bar, then either shows a
 * toast or stores the results array in the session and pushes the summary screen. The inbound and
 * outbound searches differ only in the direction string sent and the label given to the summary.
 */
package com.cyrebex.applified.tracing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class tracing_main extends Fragment {

    private String Direction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set while the view is created. The cast means this fragment must be hosted
        // by MainActivity.
        MainActivity activity = (MainActivity)getActivity();
        activity.setTitle(R.string.title_wms);

        return inflater.inflate(R.layout.fragment_tracing_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button btnInbound = getView().findViewById(R.id.btnInbound);
        Button btnOutbound = getView().findViewById(R.id.btnOutbound);
        Button btnAdvancedSearach = getView().findViewById(R.id.btnAdvancedSearach);

        btnInbound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Direction = "inbound";
                searchForInboundShipments();
            }
        });

        btnOutbound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Direction = "outbound";
                searchForOutboundShipments();
            }
        });

        btnAdvancedSearach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdvancedSearch();
            }
        });
    }

    private void searchForInboundShipments(){
        final MainActivity activity = (MainActivity)getActivity();
        // Both selection indexes are reset to -1 before the request goes out, so they are already
        // cleared whether the call finds shipments, finds none or fails.
        UserSession.session(getContext()).selectedShipment = -1;
        UserSession.session(getContext()).selectedShipmentByLocation =-1;
        activity.showProgressBar();

        UTSDataService service = RetrofitInstance.getRetrofitInstance().create(UTSDataService.class);
        // The location ID comes from the active location, which the settings screen sets when a
        // location is picked. The request also carries the session token, the direction "InBound"
        // and true.
        String locationID = UserSession.session(getActivity().getApplicationContext()).getActiveLocation().getLocationID().toString();
        Call<JsonObject> call = service.tracing(UserSession.session(getActivity().getApplicationContext()).getToken(),"InBound",locationID, true);
        // enqueue runs the request off the main thread and delivers onResponse or onFailure back
        // on it, which is why the callbacks can show toasts and change fragments.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The bar is hidden through the activity captured before the call, so it goes away
                // even when the user has already left this screen and getActivity() returns null.
                activity.hideProgressBar();
                // Nothing is shown once the user has left this screen.
                if (getActivity() == null) {
                    return;
                }
                // response.body() is null for a non-2xx reply. json.getAsJsonArray then throws
                // inside the try, results stays the empty array made above, and the user sees the
                // no-activity toast.
                JsonObject json = response.body();

                JsonArray results = new JsonArray();
                try
                {
                    results = json.getAsJsonArray("results");
                } catch (Exception ex) {}

                if (results.size() <= 0) {
                    Toast.makeText(getContext(), "No current activity found.", Toast.LENGTH_LONG).show();
                } else {
                    // The list is kept in the session rather than handed to the summary fragment,
                    // which receives only the direction label.
                    UserSession.session(getActivity().getApplicationContext()).setShipmentList(results);
                    showResults("inbound");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                activity.hideProgressBar();
                // The toast uses the activity captured before the call as its context, since this
                // callback does not check whether the fragment is still attached.
                Toast.makeText(activity, "Unable to load shipments. Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void searchForOutboundShipments(){
        final MainActivity activity = (MainActivity)getActivity();
        UserSession.session(getContext()).selectedShipment = -1;
        UserSession.session(getContext()).selectedShipmentByLocation =-1;
        activity.showProgressBar();

        UTSDataService service = RetrofitInstance.getRetrofitInstance().create(UTSDataService.class);
        String locationID = UserSession.session(getActivity().getApplicationContext()).getActiveLocation().getLocationID().toString();
        // "OutBound" is the only request difference from the inbound search; the response handling
        // below matches it step for step.
        Call<JsonObject> call = service.tracing(UserSession.session(getActivity().getApplicationContext()).getToken(),"OutBound",locationID, true);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                activity.hideProgressBar();
                if (getActivity() == null) {
                    return;
                }
                JsonObject json = response.body();

                JsonArray results = new JsonArray();
                try
                {
                    results = json.getAsJsonArray("results");
                } catch (Exception ex) {}

                if (results.size() <= 0) {
                    Toast.makeText(getContext(), "No current activity found.", Toast.LENGTH_LONG).show();
                } else {
                    UserSession.session(getActivity().getApplicationContext()).setShipmentList(results);
                    showResults("outbound");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                activity.hideProgressBar();
                Toast.makeText(activity, "Unable to load shipments. Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showResults(String direction){
        wms_shipment_summary fragment = new wms_shipment_summary();
        fragment.Direction = direction;

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The new screen slides in from the right; the 0 gives the leaving screen no exit
        // animation.
        transaction.setCustomAnimations(R.anim.slide_in_right,0);
        transaction.replace(R.id.fragmentContainer, fragment);
        // Adding the swap to the back stack lets Back return to this screen.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The advanced search screen is pushed the same way, with nothing set on it beforehand.
     */
    private void showAdvancedSearch(){
        wms_advanced_search fragment = new wms_advanced_search();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right,0);
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
