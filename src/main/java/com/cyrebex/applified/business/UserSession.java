/*
 * Keeps the app's shared state as one lazily created instance: the login token, the location list
 * and active location, the loaded shipments, the rate estimate inputs (zips, carriers, line items,
 * accessorials) and the user's settings. session(context) must be the first call, since it creates
 * the instance, stores the context and loads saved settings from the private
 * "UTSApplifiedUserSession" preferences file. The default-index, saved-credential and
 * remember-flag setters write through to that same file, so those values survive a restart. Every
 * other field lives in memory only and is empty again after the process restarts.
 */
package com.cyrebex.applified.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.cyrebex.applified.data.AccessorialItem;
import com.cyrebex.applified.data.LineItem;
import com.cyrebex.applified.data.location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserSession {

    /**
     * The single instance, null until the first call to session().
     */
    private static UserSession _session = null;
    /**
     * Only the context from the first session() call is kept, because later calls skip the setup
     * branch; the preference setters write through it.
     */
    private Context context;
    private String token;
    /**
     * Fixed option lists handed out by the getters; Arrays.asList gives fixed-size lists, so add
     * or remove on them throws UnsupportedOperationException.
     */
    private List<String> startingTabs = Arrays.asList("Home", "Rate Estimate", "Where's my Stuff?", "Contact Us", "Settings");
    private List<String> shipmentSorts = Arrays.asList("Ascending: New to Delivered", "Descending: Delivered to New");
    private List<String> advancedSearchFilters = Arrays.asList("BOL Number", "PO Number", "Customer ID", "UTS ID",  "PRO Number");
    private List<String> paymentTypes = Arrays.asList("Prepaid", "Collect", "Third Party");
    private List<location> locationList;
    private location activeLocation;
    /**
     * Persisted settings; each is 0 when nothing has been saved yet.
     */
    private int defaultLocation, defaultStartingTab, defaultShipmentSort;
    /**
     * Assigning these public fields directly changes memory only; the matching setters must be
     * used for a value to be saved.
     */
    public boolean RememberEmail, RememberPassword;
    public String SavedEmail, SavedPassword;
    public String OriginZip, DestinationZip;
    public JsonArray CarrierList;
    public int PaymentType;
    public int selectedShipment;
    public int selectedShipmentByLocation;
    public ArrayList<LineItem> lineItems;
    public boolean isShowingAccessorial;
    private JsonArray shipments;
    private ArrayList<AccessorialItem> _accessorialList;

    private UserSession() { }

    /**
     * Returns the shared instance, building and loading it on the first call only; every later
     * call ignores its argument.
     */
    public static UserSession session(Context context) {
        if (_session == null) {
            _session = new UserSession();
            // The context must be set before the setters below run, because each setter writes to
            // preferences through it and would throw NullPointerException otherwise.
            _session.setContext(context);

            // Reads through the application context while the setters write through the stored
            // context; both open the same named private file, so they see the same values.
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences("UTSApplifiedUserSession", Context.MODE_PRIVATE);
            // Going through the setters writes each value just read back to preferences, giving
            // one extra write per setting on startup.
            _session.setDefaultStartingTab(settings.getInt("defaultStartingTab", 0));
            _session.setDefaultLocation(settings.getInt("defaultLocation", 0));
            _session.setDefaultShipmentSort(settings.getInt("defaultShipmentSort", 0));
            // Set straight on the fields, so loading the saved credentials writes nothing back.
            _session.SavedEmail = settings.getString("savedEmail", "");
            _session.SavedPassword = settings.getString("savedPassword", "");
            _session.RememberEmail = settings.getBoolean("rememberEmail", false);
            _session.RememberPassword = settings.getBoolean("rememberPassword", false);
            // Rate estimate inputs start empty on each launch and are never persisted.
            _session.PaymentType = 0;
            _session.lineItems = new ArrayList<>();
            _session.isShowingAccessorial = false;
        }
        return _session;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String value) {
        this.token = value;
    }

    public List<location> getLocationList() {
        return this.locationList;
    }

    public void setLocationList(List<location> value) {
        this.locationList = value;
    }

    public void setActiveLocation(location value) {
        this.activeLocation = value;
    }

    public location getActiveLocation() {
        return this.activeLocation;
    }

    public List<String> getStartingTabs() {
        return this.startingTabs;
    }

    public List<String> getShipmentSorts() { return this.shipmentSorts;}

    public int getDefaultLocation() {
        return this.defaultLocation;
    }

    public int getDefaultStartingTab() {
        return this.defaultStartingTab;
    }

    public int getDefaultShipmentSort() {
        return  this.defaultShipmentSort;
    }

    public void setContext(Context value) {
        this.context = value;
    }

    public void setShipmentList(JsonArray value)
    {
        this.shipments = value;
    }

    public List<String> getAdvancedSearchFilters()
    {
        return this.advancedSearchFilters;
    }

    public List<String> getPaymentTypes()
    {
        return this.paymentTypes;
    }


    public JsonArray getShipmentList()
    {
        return this.shipments;
    }

    public ArrayList<AccessorialItem> getAccessorialList() {
            return _accessorialList ;
    }

    public void setAccessorialList(ArrayList<AccessorialItem> value) {
        _accessorialList = value;
    }

    /**
     * Updates the field, then stores it; apply() queues an asynchronous write and commit() then
     * writes synchronously, so the value is on disk when the method returns.
     */
    public void setDefaultStartingTab(int value) {
        this.defaultStartingTab = value;
        SharedPreferences settings = this.context.getSharedPreferences("UTSApplifiedUserSession", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("defaultStartingTab", value);
        editor.apply();
        editor.commit();
    }

    /**
     * Follows the same field-then-preferences pattern as setDefaultStartingTab.
     */
    public void setSavedPassword(String value) {
        this.SavedPassword = value;
        SharedPreferences settings = this.context.getSharedPreferences("UTSApplifiedUserSession", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("savedPassword", value);
        editor.apply();
        editor.commit();
    }

    public void setSavedEmail(String value) {
        this.SavedEmail = value;
        SharedPreferences settings = this.context.getSharedPreferences("UTSApplifiedUserSession", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("savedEmail", value);
        editor.apply();
        editor.commit();
    }

    /**
     * Saves the flag under "rememberEmail", the same key session() reads at startup.
     */
    public void setRememberEmail(boolean value) {
        this.RememberEmail = value;
        SharedPreferences settings = this.context.getSharedPreferences("UTSApplifiedUserSession", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("rememberEmail", value);
        editor.apply();
        editor.commit();
    }

    public void setRememberPassword(boolean value) {
        this.RememberPassword = value;
        SharedPreferences settings = this.context.getSharedPreferences("UTSApplifiedUserSession", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("rememberPassword", value);
        editor.apply();
        editor.commit();
    }

    /**
     * Saves under "defaultLocation"; nothing here checks that the index falls inside locationList.
     */
    public void setDefaultLocation(int value) {
        this.defaultLocation = value;
        SharedPreferences settings = this.context.getSharedPreferences("UTSApplifiedUserSession", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("defaultLocation", value);
        editor.apply();
        editor.commit();
    }

    public void setDefaultShipmentSort(int value) {
        this.defaultShipmentSort = value;
        SharedPreferences settings = this.context.getSharedPreferences("UTSApplifiedUserSession", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("defaultShipmentSort", value);
        editor.apply();
        editor.commit();
    }
}
