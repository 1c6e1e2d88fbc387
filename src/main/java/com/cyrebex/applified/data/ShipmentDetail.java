/*
 * Turns an array of shipment objects into flat display records and keeps only those whose location
 * of interest has a given ID. fromJSON uses the direction to pick either origin or destination as
 * that location. It reads the required names, addresses, status and estimated dates, and fills the
 * optional numbers, notes and first-line-item values with fallbacks. It then reformats both dates
 * and calls the constructor, with translateStatus turning status codes into words along the way.
 * Instances are read only through getters and are not changed after construction.
 */
package com.cyrebex.applified.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShipmentDetail {

    /**
     * Holds the locationID of the location of interest chosen in fromJSON, not an identifier of
     * the shipment itself.
     */
    private int _ID;
    private String _locationName;
    private String _carrierName;
    private String _pickUpDate;
    private String _deliveryDate;
    private String _status;
    private String _originName;
    private String _originAddress;
    private String _destinationName;
    private String _destinationAddress;
    private String _bolNumber;
    private String _poNumber;
    private String _utsID;
    private String _proNumber;
    private String _freightClass;
    private String _weight;
    private String _shipmentNotes;
    private String _bolNotes;
    /**
     * The size of the loadStops array, or 0 when that array is absent.
     */
    private int _stopCount;

    /**
     * The raw loadStops array, kept unparsed; it is null when the shipment JSON has no loadStops
     * member.
     */
    private JsonArray _loadStops;

    /**
     * Parameters are ordered differently from the fields and most are Strings, so a swapped
     * argument compiles silently; fromJSON passes them in exactly this order.
     */
    public ShipmentDetail (
            int ID,
            String pickupDate,
            String deliverydate,
            String status,
            String locationName,
            String carrierName,
            String originName,
            String originAddress,
            String destinationName,
            String destinationAddress,
            String poNumber,
            String bolNumber,
            String utsID,
            String proNumber,
            String freightClass,
            String weight,
            int stopCount,
            String shipmentNotes,
            String bolNotes,
            JsonArray loadStops)
    {

        this._ID = ID;
        this._pickUpDate = pickupDate;
        this._deliveryDate = deliverydate;
        this._locationName = locationName;
        this._carrierName = carrierName;
        this._status = status;
        this._originAddress = originAddress;
        this._originName = originName;
        this._destinationAddress = destinationAddress;
        this._destinationName = destinationName;
        this._poNumber = poNumber;
        this._bolNotes = bolNotes;
        this._shipmentNotes = shipmentNotes;
        this._proNumber = proNumber;
        this._stopCount = stopCount;
        this._freightClass = freightClass;
        this._utsID = utsID;
        this._bolNumber = bolNumber;
        this._weight = weight;

        this._loadStops = loadStops;


    }

    public int getID(){
        return _ID;
    }

    public String getLocationName(){
        return _locationName;
    }

    public String getCarrierName(){
        return _carrierName;
    }

    public String getDeliveryDate(){
        return _deliveryDate;
    }

    public String getPickUpDate(){ return _pickUpDate; }

    public String getStatus(){ return _status; }

    public String getOriginName(){ return _originName; }

    public String getOriginAddress(){ return _originAddress; }

    public String getDestinationName(){ return _destinationName; }

    public String getDestinationAddress(){ return _destinationAddress; }

    public String getBOLNumber() { return _bolNumber;}

    public String getPRONumber() {return _proNumber;}

    public String getFreightClass() {return _freightClass;}

    public String getShipmentNotes() {return _shipmentNotes;}

    public String getBOLNotes() {return _bolNotes;}

    public String getUTSID(){ return _utsID; }

    public int getStopCount(){ return _stopCount; }

    public String getPONumber(){ return _poNumber; }

    public String getWeight(){ return _weight; }

    public JsonArray getLoadStops(){ return _loadStops; }

    /**
     * Each element is fully parsed before the ID check at the end, so a malformed element that
     * would have been filtered out still aborts the whole call with an exception and returns no
     * list. A null direction also throws.
     */
    public static ArrayList<ShipmentDetail> fromJSON (JsonArray data, String direction, int targetID){

        ArrayList<ShipmentDetail> items = new ArrayList<ShipmentDetail>();
        for (int i=0; i<data.size(); i++){

            // set default values (in case any of the values don't exist in the JSONObject
            String poNumber = "N/A";
            String bolNumber = "N/A";
            String freightClass = "N/A";
            String proNumber = "N/A";
            String utsID = "";
            int stopCount = 0;
            // Both note strings start with a header and a blank line, and each parsed note is
            // appended after it followed by a blank line, so neither string is ever empty.
            String shipmentNotes = "*** Shipment Notes ***\n\n";
            String bolNotes = "*** BOL Notes *** \n\n";
            String weight = "N/A";

            // A missing origin or destination object makes this throw; for absent arrays
            // getAsJsonArray returns null, and the catches below turn that into defaults.
            JsonObject originInfo = data.get(i).getAsJsonObject().get("origin").getAsJsonObject();
            JsonObject destinationInfo = data.get(i).getAsJsonObject().get("destination").getAsJsonObject();
            JsonArray lineItems = data.get(i).getAsJsonObject().getAsJsonArray("lineItems");
            JsonArray loadStops = data.get(i).getAsJsonObject().getAsJsonArray("loadStops");
            JsonArray tracingNotes = data.get(i).getAsJsonObject().getAsJsonArray("tracingNotes");


            // Test to see if the Location of Interest is a PICKUP(origin) or DELIVERY(destination)
            // location.
            JsonObject locationInfo;
            // The comparison ignores case, so Inbound or INBOUND selects origin; any other value,
            // such as outbound, selects destination.
            if ("inbound".equals(direction.toLowerCase())) // just work first with PICKUP (inbound) location
                locationInfo = originInfo;
            else
                locationInfo = destinationInfo;

            // extract ORIGIN and DESTINATION info
            String originAddress = originInfo.get("address").getAsString();
            String originName = originInfo.get("name").getAsString();
            String destinationAddress = destinationInfo.get("address").getAsString();
            String destinationName = destinationInfo.get("name").getAsString();

            // extract location of interest's name
            int ID = locationInfo.get("locationID").getAsInt();
            String locationName = locationInfo.get("name").getAsString();

            String carrierName = "N/A";
            // A missing carrier object, a JSON null, or a missing name leaves N/A.
            try {
                carrierName = data.get(i).getAsJsonObject().get("carrier").getAsJsonObject().get("name").getAsString();
            } catch(Exception e){}

            JsonObject shipmentInfo = data.get(i).getAsJsonObject();
            // status and both estimated dates are required, so a missing one throws out of
            // fromJSON.
            String status = translateStatus(shipmentInfo.get("status").getAsString());
            String pickUpDate = shipmentInfo.get("estimatedPickupDate").getAsString();
            String deliveryDate = shipmentInfo.get("estimatedDeliveryDate").getAsString();

            // extract optional fields too
            try {
                // A bolNotes value is appended after the header only when it is present and
                // readable as a string.
                bolNotes += shipmentInfo.get("bolNotes").getAsString() + "\n\n";
            } catch(Exception e){}

            try {
                poNumber = shipmentInfo.get("poNumber").getAsString();
            } catch(Exception e){}

            try {
                bolNumber = shipmentInfo.get("bolNumber").getAsString();
            } catch(Exception e){}

            try {
                // Freight class and weight come only from the first line item; if lineItems is
                // absent or empty, the exception keeps N/A. A numeric weight still arrives as text
                // because getAsString converts numbers.
                freightClass = lineItems.get(0).getAsJsonObject().get("freightClass").getAsString();
            } catch(Exception e){}

            try {
                weight = lineItems.get(0).getAsJsonObject().get("weight").getAsString();
            } catch(Exception e){}

            try {
                // If loadStops is absent, size() on null throws and stopCount stays 0 while null
                // is stored as the array.
                stopCount = loadStops.size();
            } catch(Exception e){}

            try {
                proNumber = shipmentInfo.get("proNumber").getAsString();
            } catch(Exception e){}

            try {
                utsID = shipmentInfo.get("utsID").getAsString();
            } catch(Exception e){}

            try {
                // The whole loop shares one try, so if the note at index 2 is missing, notes 0 and
                // 1 are kept and every later note is dropped.
                for (int x = 0; x < tracingNotes.size(); x++) {
                    shipmentNotes += tracingNotes.get(x).getAsJsonObject().get("note").getAsString() + "\n\n";
                }
            } catch(Exception e){}

            // perform date conversions (long format to mm/dd/yyyy date
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
            SimpleDateFormat newDateFormat = new SimpleDateFormat("MM/dd/yyyy");

            // Each date is converted separately, so a bad pickup date does not affect the delivery
            // date; text that does not match becomes N/A.
            try {
                Date d = dateFormat.parse(pickUpDate);
                pickUpDate = newDateFormat.format(d);
            }catch (Exception e){
                pickUpDate = "N/A";
            }

            try {
                Date d = dateFormat.parse(deliveryDate);
                deliveryDate = newDateFormat.format(d);
            }catch (Exception e){
                deliveryDate = "N/A";
            }

            // create new live item
            ShipmentDetail newItem = new ShipmentDetail(
                    ID,
                    pickUpDate,
                    deliveryDate,
                    status,
                    locationName,
                    carrierName,
                    originName,
                    originAddress,
                    destinationName,
                    destinationAddress,
                    poNumber,
                    bolNumber,
                    utsID,
                    proNumber,
                    freightClass,
                    weight,
                    stopCount,
                    shipmentNotes,
                    bolNotes,
                    loadStops
            );

            // Example: with direction inbound and targetID 7, a shipment is kept only if its
            // origin locationID is 7, whatever its destination ID is.
            if (ID == targetID)
                items.add(newItem);

        }

        return items;

    }

    /**
     * Known codes become readable words and any other code is returned as it is; a null status
     * makes the String switch throw NullPointerException.
     */
    public static String translateStatus(String status){
        switch (status){

            case "NEW": status = "New"; break;
            case "PENDING": status = "Pending"; break;
            case "ASIGN": status = "Assigned"; break;
            case "APPT": status = "Appointment"; break;
            case "ARVD": status = "Arrived"; break;
            case "ENRT": status = "Enroute"; break;
            case "OFD": status = "Out for Delivery"; break;
            case "DLVD": status = "Delivered"; break;
            default: break;

        }

        return status;
    }


}
