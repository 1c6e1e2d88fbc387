/*
 * A location given by a numeric locationID and a zip string.
 */
package com.cyrebex.applified.data;

public class zlocation {

    public int locationID;
    public String zip;

}
