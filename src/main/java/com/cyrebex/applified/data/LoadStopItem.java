/*
 * Holds one stop of a load as display strings and builds a list of them from a Gson array.
 * fromJSON reads the array in order. For each element it takes the required location name and
 * address, then the optional PO, BOL, pickup date and stop type, using fallbacks where a value is
 * missing. It reformats the pickup date, passes everything to the constructor, and the getters
 * return the stored values unchanged.
 */
package com.cyrebex.applified.data;

import com.google.gson.JsonArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LoadStopItem {

    private String _bolNumber;
    private String _locationName;
    private String _locationAddress;
    private String _poNumber;
    private String _pickupByDate;
    private String _stopType;

    /**
     * The parameter order differs from the field order and every argument is a String, so swapped
     * arguments still compile; fromJSON passes stopType first and pickupByDate last.
     */
    public LoadStopItem(String stopType, String locationName, String locationAddress, String bolNumber, String poNumber, String pickupByDate){
        this._bolNumber = bolNumber;
        this._locationName = locationName;
        this._locationAddress = locationAddress;
        this._poNumber = poNumber;
        this._pickupByDate = pickupByDate;
        this._stopType = stopType;
    }

    public String getLocationName(){
        return _locationName;
    }

    public String getLocationAddress(){
        return _locationAddress;
    }

    public String getBOLNumber(){
        return _bolNumber;
    }

    public String getPONumber(){
        return _poNumber;
    }

    public String getPickupByDate(){
        return _pickupByDate;
    }

    public String getStopType(){
        return _stopType;
    }

    /**
     * Every element must be an object whose location object has name and address, or the exception
     * escapes and no list is returned; an empty array gives an empty list.
     */
    public static ArrayList<LoadStopItem> fromJSON (JsonArray data){

        ArrayList<LoadStopItem> items = new ArrayList<LoadStopItem>();
        for (int i=0; i<data.size(); i++){

            // set default values (in case any of the values don't exist in the JSONObject
            String poNumber = "N/A";
            String bolNumber = "N/A";
            // Stop type falls back to an empty string, while the other optional fields fall back
            // to N/A.
            String stopType = "";
            String pickupByDate = "N/A";

            // assign required JSON obj fields
            String locationName = data.get(i).getAsJsonObject().get("location").getAsJsonObject().get("name").getAsString();
            String locationAddress = data.get(i).getAsJsonObject().get("location").getAsJsonObject().get("address").getAsString();

            // extract optional fields too
            try {
                // A missing member makes get return null, so getAsString throws; the empty catch
                // keeps the default, and a JSON null is handled the same way.
                poNumber = data.get(i).getAsJsonObject().get("poNumber").getAsString();
            } catch(Exception e){}

            try{
                bolNumber = data.get(i).getAsJsonObject().get("bolNumber").getAsString();
            }catch(Exception e){}

            try{
                pickupByDate = data.get(i).getAsJsonObject().get("pickupByDate").getAsString();
            }catch(Exception e)
            {}

            try {
                stopType = data.get(i).getAsJsonObject().get("stopType").getAsString();
            }catch (Exception e){}


            // perform date conversions (long format to mm/dd/yyyy date
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
            SimpleDateFormat newDateFormat = new SimpleDateFormat("MM/dd/yyyy");

            // Parsing the default N/A, or any other text that does not match, lands in the catch
            // and yields N/A. Text after the seconds is ignored by parse, so such a suffix still
            // converts to zero-padded month/day/year.
            try {
                Date d = dateFormat.parse(pickupByDate);
                pickupByDate = newDateFormat.format(d);
            }catch (Exception e){
                pickupByDate = "N/A";
            }

            // create new live item
            LoadStopItem newItem = new LoadStopItem(
                    stopType,
                    locationName,
                    locationAddress,
                    bolNumber,
                    poNumber,
                    pickupByDate
            );

            // Items are appended in input order with no filtering or merging of duplicates.
            items.add(newItem);

        }



        return items;

    }

}
