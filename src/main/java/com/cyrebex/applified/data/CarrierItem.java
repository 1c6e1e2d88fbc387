/*
 * Turns a JSON array of carrier quotes into a list of CarrierItem, one per element and in the same
 * order. Every field is first given a default of "N/A" or false, then read on its own from the
 * element. The delivery date is reformatted, and an empty total charge is replaced with "TBD".
 * CarrierAdapter then displays these strings.
 */
package com.cyrebex.applified.data;

import com.google.gson.JsonArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CarrierItem {

    public String CarrierName ;
    public String TransitDays ;
    public String OnTime ;
    public String LiabilityNew ;
    public String LiabilityUsed ;
    public String Coverage ;
    /**
     * Boxed, but fromJSON never leaves either flag null.
     */
    public Boolean IsPreferred ;
    public Boolean IsBestValue ;
    public String EstimatedDelivery ;
    public String ShipmentCharge ;

    /**
     * Throws NullPointerException for a null array and returns an empty list for an empty one.
     */
    public static ArrayList<CarrierItem> fromJSON(JsonArray data) {
        ArrayList<CarrierItem> carriers = new ArrayList<CarrierItem>();

        // Process each result in json array, decode and convert to CarrierItem object
        for (int i = 0; i < data.size(); i++ ) {
            CarrierItem carrier = new CarrierItem();
            carrier.CarrierName = "N/A";
            carrier.IsPreferred = false;
            carrier.TransitDays = "N/A";
            carrier.OnTime = "N/A";
            carrier.LiabilityNew = "N/A";
            carrier.LiabilityUsed = "N/A";
            carrier.ShipmentCharge = "N/A";
            carrier.Coverage = "N/A";

            carrier.IsBestValue = false;

            // Each field is read on its own, so one that is missing or null keeps its default
            // without losing the others.
            try {
                // An element that is not an object makes every read fail, so its item keeps all
                // defaults.
                carrier.CarrierName = data.get(i).getAsJsonObject().get("carrierName").getAsString();
            } catch (Exception e) {}
            try {
                carrier.IsPreferred = data.get(i).getAsJsonObject().get("isPreferredCarrier").getAsBoolean();
            } catch (Exception e) {}
            try {
                carrier.IsBestValue = data.get(i).getAsJsonObject().get("isBestValueCarrier").getAsBoolean();
            } catch (Exception e) {}
            try {
                carrier.TransitDays = data.get(i).getAsJsonObject().get("transitDays").getAsString();
            } catch (Exception e) {}
            try {
                carrier.OnTime = data.get(i).getAsJsonObject().get("percentOnTime").getAsString();
            } catch (Exception e) {}
            try {
                carrier.LiabilityNew = data.get(i).getAsJsonObject().get("liabilityInsuranceNew").getAsString();
            } catch (Exception e) {}
            try {
                carrier.LiabilityUsed = data.get(i).getAsJsonObject().get("liabilityInsuranceUsed").getAsString();
            } catch (Exception e) {}
            try {
                // The charge comes from the nested path charges.totalAmount; a missing level at
                // any point keeps "N/A".
                carrier.ShipmentCharge = data.get(i).getAsJsonObject().get("charges").getAsJsonObject().get("totalAmount").getAsString();
            } catch (Exception e) {}
            try {
                carrier.Coverage = data.get(i).getAsJsonObject().get("coverage").getAsString();
            } catch (Exception e) {}

            // Only the date part reaches the output. Text after the seconds is ignored, because
            // parse(String) does not require the whole string to match.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
            SimpleDateFormat newDateFormat = new SimpleDateFormat("MM/dd/yy");
            String dateString = "N/A";

            try{
                // Turns a value such as year-month-dayThh:mm:ss into two-digit month/day/year.
                Date date = dateFormat.parse(data.get(i).getAsJsonObject().get("deliveryDate").getAsString());
                dateString = newDateFormat.format(date);
            } catch (Exception e) {

            }

            // An empty total becomes "TBD", while a missing total stays "N/A"; both render as
            // "N/A" in CarrierAdapter.
            if("".equals(carrier.ShipmentCharge))
            {
                carrier.ShipmentCharge = "TBD";
            }

            // Ends up "N/A" when the date is missing or doesn't match the input pattern.
            carrier.EstimatedDelivery = dateString;

            carriers.add(carrier);
        }

        return carriers;
    }
}
