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
    public Boolean IsPreferred ;
    public Boolean IsBestValue ;
    public String EstimatedDelivery ;
    public String ShipmentCharge ;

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

            try {

                carrier.CarrierName = data.get(i).getAsJsonObject().get("carrierName").getAsString();
                carrier.IsPreferred = data.get(i).getAsJsonObject().get("isPreferredCarrier").getAsBoolean();
                carrier.IsBestValue = data.get(i).getAsJsonObject().get("isBestValueCarrier").getAsBoolean();
                carrier.TransitDays = data.get(i).getAsJsonObject().get("transitDays").getAsString();
                carrier.OnTime = data.get(i).getAsJsonObject().get("percentOnTime").getAsString();
                carrier.LiabilityNew = data.get(i).getAsJsonObject().get("liabilityInsuranceNew").getAsString();
                carrier.LiabilityUsed = data.get(i).getAsJsonObject().get("liabilityInsuranceUsed").getAsString();
                carrier.ShipmentCharge = data.get(i).getAsJsonObject().get("charges").getAsJsonObject().get("totalAmount").getAsString();
                carrier.Coverage = data.get(i).getAsJsonObject().get("coverage").getAsString();

            } catch (Exception e) {

                // data wasn't formed correctly

            }

            SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
            SimpleDateFormat newDate = new SimpleDateFormat("MM/dd/yy");
            String dateString = "N/A";

            try{
                Date date = form.parse(data.get(i).getAsJsonObject().get("deliveryDate").getAsString());
                dateString = newDate.format(date);
            } catch (Exception e) {

            }

            if("".equals(carrier.ShipmentCharge))
            {
                carrier.ShipmentCharge = "TBD";
            }

            carrier.EstimatedDelivery = dateString;

            carriers.add(carrier);
        }

        return carriers;
    }
}
