/*
 * A code and name pair that is filled through its public fields.
 */
package com.cyrebex.applified.data;

public class zaccessorial {

    public String code;
    public String name;

}
