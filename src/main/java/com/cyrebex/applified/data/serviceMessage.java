package com.cyrebex.applified.data;

/**
 * An entry of the "serviceMessages" list that comes with the locations. Nothing reads its fields.
 */
public class serviceMessage {

}
