/*
 * Holds one shared constant, the root address of the remote API.
 */
package com.cyrebex.applified.business;

public class UTSContants {
    public static final String API_URL="https://api.freight-portal.example/v1/";

}
