/*
 * Wraps a list of zaccessorial entries in one public field.
 */
package com.cyrebex.applified.data;

import java.util.ArrayList;

public class zaccessorialservice {

    public ArrayList<zaccessorial> zaccessorials;

}
