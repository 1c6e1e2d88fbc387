/*
 * Holds a support type, utsID and message, set once by the constructor and visible only within
 * this package.
 */
package com.cyrebex.applified.data;

public class SupportRequest {

    final String supportType;
    final String utsID;
    final String message;

    public SupportRequest(
            final String _supportType,
            final String _utsID,
            final String _message
    ){
        supportType = _supportType;
        utsID = _utsID;
        message = _message;
    }

}
