/*
 * Mutable request holder whose public fields callers set directly, nesting zlocation, zlineitem
 * and zaccessorialservice values.
 */
package com.cyrebex.applified.data;

import java.util.ArrayList;

public class RateEstimateRequest {

    public int billToID;
    public zlocation origin;
    public zlocation destination;
    public int feetOfTrailer;
    public ArrayList<zlineitem> lineItems;
    public String paymentType;
    public zaccessorialservice accessorialServices;

}
