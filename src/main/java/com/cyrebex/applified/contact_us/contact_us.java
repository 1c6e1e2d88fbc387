/*
 * Shows the contact support screen, which sends a free-text message to the support endpoint. UTSID
 * comes from outside through its public field, or from saved state after the fragment is
 * recreated, and is shown in a label when present. On send, the trimmed message must be non-empty;
 * it then goes out as a "SHIPMENT" SupportRequest together with the session token. The outcome is
 * shown as a centred toast, and a received response also moves the host activity to the home tab.
 */
package com.cyrebex.applified.contact_us;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.cyrebex.applified.MainActivity;
import com.cyrebex.applified.R;
import com.cyrebex.applified.business.UserSession;
import com.cyrebex.applified.data.SupportRequest;
import com.cyrebex.applified.network.RetrofitInstance;
import com.cyrebex.applified.network.UTSDataService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class contact_us extends Fragment {

    /**
     * Becomes "" in onViewCreated when unset, so the request built later never carries null.
     */
    public String UTSID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state keeps the UTS ID when the fragment is made anew.
        if (savedInstanceState != null) {
            UTSID = savedInstanceState.getString("UTSID");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("UTSID", UTSID);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The cast requires the host to be MainActivity; any other host throws ClassCastException.
        MainActivity activity = (MainActivity) getActivity();
        activity.setTitle(R.string.title_contactus);

        return inflater.inflate(R.layout.fragment_contact_us, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button btn = getView().findViewById(R.id.btnSend);
        TextView tv = getView().findViewById(R.id.tvUTSID);
        MainActivity activity = (MainActivity) getActivity();
        // The label stays blank unless a UTS ID is present.
        tv.setText("");

        if(!TextUtils.isEmpty(UTSID))
        {
            tv.setText(UTSID);
        }
        else
        {
            // Normalised to an empty string so that SupportRequest receives "" rather than null.
            UTSID = "";
        }

        final EditText txtMessage = getView().findViewById(R.id.txtMessage);
        // Focuses the message box and asks for the keyboard so the user can type at once;
        // SHOW_IMPLICIT is only a hint the system may ignore.
        txtMessage.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtMessage, InputMethodManager.SHOW_IMPLICIT);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a message of only spaces or newlines count as empty, so it is
                // rejected below.
                String message = txtMessage.getText().toString().trim();
                if(!TextUtils.isEmpty(message))
                {
                    UTSDataService service = RetrofitInstance.getRetrofitInstance().create(UTSDataService.class);
                    String supportType = "SHIPMENT";

                    // UTSID could be empty or not
                    SupportRequest supportRequest = new SupportRequest(supportType, UTSID, message);
                    // The token is read at send time, so it reflects whatever the session holds
                    // when the button is pressed.
                    Call<JsonObject> call = service.support(UserSession.session(getActivity().getApplicationContext()).getToken(), supportRequest);

                    // The request runs in the background; Retrofit delivers these callbacks on the
                    // Android main thread, so the toasts can be shown directly.
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Nothing is shown once the user has left this screen.
                            if (getActivity() == null) {
                                return;
                            }
                            // Retrofit gives a null body for a non-2xx reply, which is treated the
                            // same as a failure.
                            JsonObject body = response.body();
                            if(body == null)
                            {
                                Toast toast = Toast.makeText(getContext(), "There was an error sending your message. Please try again later.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            else
                            {
                                Toast toast = Toast.makeText(getContext(), "Your message was sent to our support team. We will respond as soon as possible.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                            // Runs after both the success and the error toast, so any server reply
                            // leaves this screen; the activity is the one captured in
                            // onViewCreated.
                            activity.switchTab(R.id.navigation_home);
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Toast toast = Toast.makeText(activity, "There was an error sending your message. Please try again later.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });
                }
                else
                {
                    // No request is made for a blank message.
                    Toast toast = Toast.makeText(getContext(), "Message cannot be blank or empty.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }

}
