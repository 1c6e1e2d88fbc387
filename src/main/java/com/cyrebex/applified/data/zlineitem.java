/*
 * One line item with an integer weight, a freight class and two flags.
 */
package com.cyrebex.applified.data;

public class zlineitem {

    public int weight;
    public String freightClass;
    public boolean isHazMat;
    public boolean isStackable;

}
