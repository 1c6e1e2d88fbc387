/*
 * Holds a code, a display name and a changeable selection flag for one accessorial service, and
 * turns a Gson array of objects that have code and name fields into a list of these items. Every
 * new item starts unselected, and whoever owns the list changes the flag through setIsSelected.
 */
package com.cyrebex.applified.data;

import com.google.gson.JsonArray;

import java.util.ArrayList;

/**
 * One accessorial service the user can add to a rate estimate. Selection lives on the item, so the
 * session's list remembers the user's picks.
 */
public class AccessorialItem {

    private String _code;
    private String _name;
    private boolean _isSelected;

    public AccessorialItem(String code, String name){
        this._code = code;
        this._name = name;
        this._isSelected = false;
    }

    public String getCode(){
        return _code;
    }

    public String getName(){
        return _name;
    }

    public boolean isSelected(){
        return _isSelected;
    }

    public void setIsSelected(boolean isSelected){
        this._isSelected = isSelected;
    }

    /**
     * Builds one unselected item per array element, in order. A missing code or name throws and
     * aborts the whole list.
     */
    public static ArrayList<AccessorialItem> fromJSON(JsonArray data) {
        // An empty array gives an empty list, never null.
        ArrayList<AccessorialItem> items = new ArrayList<AccessorialItem>();

        // Array order is kept, so item i comes from element i.
        for (int i = 0; i < data.size(); i++) {
            String code = data.get(i).getAsJsonObject().get("code").getAsString();
            String name = data.get(i).getAsJsonObject().get("name").getAsString();

            items.add(new AccessorialItem(code, name));
        }

        return items;
    }
}
