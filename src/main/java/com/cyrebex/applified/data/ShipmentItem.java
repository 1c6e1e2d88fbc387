package com.cyrebex.applified.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * One location, with the number of shipments that name it as their location of interest.
 */
public class ShipmentItem {

    private int _ID;
    private String _locationName;
    private String _locationAddress;
    private int _count;

    public ShipmentItem(int ID, String locationName, String locationAddress){
        this._ID = ID;
        this._locationName = locationName;
        this._locationAddress = locationAddress;
        this._count = 1; // set to 1, and increment as we detect duplicate items
    }

    public int getID(){
        return _ID;
    }

    public String getLocationName(){
        return _locationName;
    }

    public String getLocationAddress(){
        return _locationAddress;
    }

    public int getCount(){ return _count; }

    public void incrementCount(){ this._count++; }

    /**
     * Groups shipments by the locationID of their origin (inbound, any case) or otherwise their
     * destination. Items keep the order of first sighting and that shipment's name and address;
     * later duplicates only raise the count. A missing origin or destination, ID, name or address
     * throws.
     */
    public static ArrayList<ShipmentItem> fromJSON (JsonArray data, String direction){

        ArrayList<ShipmentItem> items = new ArrayList<ShipmentItem>();
        for (int i=0; i<data.size(); i++){

            // Test to see if the Location of Interest is a PICKUP(origin) or DELIVERY(destination)
            // location.
            JsonObject locationInfo;
            if ("inbound".equals(direction.toLowerCase())) // just work first with PICKUP (inbound) location
                locationInfo = data.get(i).getAsJsonObject().get("origin").getAsJsonObject();
            else
                locationInfo = data.get(i).getAsJsonObject().get("destination").getAsJsonObject();

            // extract location of interest's name
            int ID = locationInfo.get("locationID").getAsInt();
            String locationName = locationInfo.get("name").getAsString();
            String locationAddress = locationInfo.get("address").getAsString();

            // check if a ShipmentItem for this location has already been added to the ArrayList
            // if it exists, increment the count.  else, insert the new ShipmentItem into the
            // ArrayList
            boolean exists = false;
            // Linear scan per shipment, so cost grows with shipments times distinct locations.
            for (int x=0; x<items.size(); x++){
                if (items.get(x).getID() == ID){
                    items.get(x).incrementCount();
                    exists = true;
                    break;
                }
            }

            if (!exists)
                items.add( new ShipmentItem(ID, locationName, locationAddress) );

        }

        return items;

    }

    /**
     * No grouping here: each matching shipment yields its own item with count 1, so n shipments at
     * targetID give n items.
     */
    public static ArrayList<ShipmentItem> fromJSON_ByID (JsonArray data, String direction, int targetID){

        ArrayList<ShipmentItem> items = new ArrayList<ShipmentItem>();
        for (int i=0; i<data.size(); i++){

            // Test to see if the Location of Interest is a PICKUP(origin) or DELIVERY(destination)
            // location.
            JsonObject locationInfo;
            if ("inbound".equals(direction.toLowerCase())) // just work first with PICKUP (inbound) location
                locationInfo = data.get(i).getAsJsonObject().get("origin").getAsJsonObject();
            else
                locationInfo = data.get(i).getAsJsonObject().get("destination").getAsJsonObject();

            // extract location of interest's name
            int ID = locationInfo.get("locationID").getAsInt();
            String locationName = locationInfo.get("name").getAsString();
            String locationAddress = locationInfo.get("address").getAsString();

            // keep only the entries for the target location
            if (ID == targetID)
                items.add( new ShipmentItem(ID, locationName, locationAddress) );

        }

        return items;

    }


}
