/*
 * Collects an email and password, records the remember-me choices in the shared UserSession, and
 * signs in through the UTSDataService login call. A successful login stores the returned token and
 * then starts two requests with it, one for locations and one for accessorials. Only the locations
 * reply ends the screen: it stores the list, sets result code 2 and finishes, while the
 * accessorials reply only fills the session. Each failure is shown in a long toast and leaves the
 * user on the form to try again.
 */
package com.cyrebex.applified;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.cyrebex.applified.business.UserSession;
import com.cyrebex.applified.data.AccessorialItem;
import com.cyrebex.applified.data.locations;
import com.cyrebex.applified.data.loginData;
import com.cyrebex.applified.network.RetrofitInstance;
import com.cyrebex.applified.network.UTSDataService;

import java.io.UnsupportedEncodingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    // UI references.
    private EditText txtEmail;
    private EditText txtPassword;
    private ProgressBar spinner;
    private Switch rememberEmailSwitch;
    private Switch rememberPasswordSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The click handler only forwards to attemptLogin; if UTF-8 encoding throws, the stack
        // trace is printed and the tap otherwise does nothing.
        Button mEmailSignInButton = findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    attemptLogin();
                } catch (UnsupportedEncodingException e) {
    e.printStackTrace();
}
            }
        });

        this.txtEmail = findViewById(R.id.txtEmail);
        this.txtPassword = findViewById(R.id.txtPassword);
        this.spinner = findViewById(R.id.login_progress);
        this.rememberEmailSwitch = findViewById(R.id.rememberEmailSwitch);
        this.rememberPasswordSwitch = findViewById(R.id.rememberPasswordSwitch);

        // The fields are filled from what the last attempt stored, so a field whose switch was off
        // comes back blank, because attemptLogin saved an empty string for it.
        String savedEmail = UserSession.session(getApplicationContext()).SavedEmail;
        String savedPassword = UserSession.session(getApplicationContext()).SavedPassword;
        Boolean rememberEmail = UserSession.session(getApplicationContext()).RememberEmail;
        Boolean rememberPassword = UserSession.session(getApplicationContext()).RememberPassword;

        this.txtEmail.setText(savedEmail);
        this.txtPassword.setText(savedPassword);
        this.rememberPasswordSwitch.setChecked(rememberPassword);
        this.rememberEmailSwitch.setChecked(rememberEmail);

    }
    /**
     * Back is swallowed, so this screen stays up until the locations reply finishes it.
     */
    @Override
    public void onBackPressed() {
    }
    /**
     * Stores the remember-me choices and sends the entered credentials
     * to the login service.
     */
    private void attemptLogin() throws UnsupportedEncodingException {

        // The token is cleared first, so a failed attempt leaves no token from an earlier session
        // behind.
        UserSession.session(getApplicationContext()).setToken("");

        String savedEmail = this.txtEmail.getText().toString();
        String savedPassword = this.txtPassword.getText().toString();
        Boolean rememberEmail = this.rememberEmailSwitch.isChecked();
        Boolean rememberPassword = this.rememberPasswordSwitch.isChecked();

        if(!rememberEmail) {
            savedEmail = "";
        }

        if(!rememberPassword) {
            savedPassword = "";
        }

        UserSession.session(getApplicationContext()).setSavedEmail(savedEmail);
        UserSession.session(getApplicationContext()).setSavedPassword(savedPassword);
        UserSession.session(getApplicationContext()).setRememberEmail(rememberEmail);
        UserSession.session(getApplicationContext()).setRememberPassword(rememberPassword);

        this.spinner.setVisibility(View.VISIBLE);
        UTSDataService service = RetrofitInstance.getRetrofitInstance().create(UTSDataService.class);

        // The credential is email:password in UTF-8, encoded as Base64 with the URL-safe alphabet
        // ('-' and '_' instead of '+' and '/') and with no line breaks.
        String credential = Base64.encodeToString((this.txtEmail.getText() + ":" + this.txtPassword.getText()).getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        Call<loginData> call = service.login(credential);

        call.enqueue(new Callback<loginData>() {
            @Override
            public void onResponse(Call<loginData> call, Response<loginData> response) {
                spinner.setVisibility(View.GONE);

                // Retrofit leaves the body null for any non-2xx reply, so rejected credentials
                // land here.
                if(response.body() == null)
                {
                    Toast toast = Toast.makeText(LoginActivity.this, "Unable to login. Please verify your information.", Toast.LENGTH_LONG);
                    toast.show();
                }
                else
                {
                    UserSession.session(getApplicationContext()).setToken(response.body().getToken());

                    // Both lookups start at once and use the token just stored. Their replies can
                    // arrive in either order.
                    getLocations();
                    getAccessorials();
                }
            }

            @Override
            public void onFailure(Call<loginData> call, Throwable t) {

                Toast toast = Toast.makeText(LoginActivity.this, "Unable to login. Please check your internet connection.", Toast.LENGTH_LONG);
                toast.show();
                spinner.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Stores the body's "accessorials" array in UserSession through AccessorialItem.fromJSON. It
     * never hides the spinner or closes the screen; getLocations does both.
     */
    private void getAccessorials()
    {
        this.spinner.setVisibility(View.VISIBLE);

        UTSDataService service = RetrofitInstance.getRetrofitInstance().create(UTSDataService.class);

        Call<JsonObject> call = service.accessorials(UserSession.session(getApplicationContext()).getToken());

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if(response.body() == null)
                {
                    Toast toast = Toast.makeText(LoginActivity.this, "Unable to load accessorials." , Toast.LENGTH_LONG);
                    toast.show();
                }
                else
                {
                    UserSession.session(getApplicationContext()).setAccessorialList(AccessorialItem.fromJSON(response.body().get("accessorials").getAsJsonArray()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast toast = Toast.makeText(LoginActivity.this, "Unable to load accessorials." , Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    /**
     * On success this stores the location list in UserSession, then returns result 2 and finishes,
     * which hands control back to the caller's onActivityResult.
     */
    private void getLocations()
    {
        this.spinner.setVisibility(View.VISIBLE);

        UTSDataService service = RetrofitInstance.getRetrofitInstance().create(UTSDataService.class);

        Call<locations> call = service.locations(UserSession.session(getApplicationContext()).getToken());

        call.enqueue(new Callback<locations>() {
            @Override
            public void onResponse(Call<locations> call, Response<locations> response) {
                spinner.setVisibility(View.GONE);

                if(response.body() == null)
                {
                    Toast toast = Toast.makeText(LoginActivity.this, "Unable to load locations. Please verify your information." , Toast.LENGTH_LONG);
                    toast.show();
                }
                else
                {

                    UserSession.session(getApplicationContext()).setLocationList(response.body().getLocations());

                    Intent intent = new Intent();
                    // The empty Intent carries no data; the caller reads everything it needs from
                    // UserSession.
                    setResult(2, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<locations> call, Throwable t) {

                Toast toast = Toast.makeText(LoginActivity.this, "Unable to load locations. Please check your internet connection.", Toast.LENGTH_LONG);
                toast.show();
                spinner.setVisibility(View.GONE);
            }
        });
    }


}
