/*
 * Declares an empty class with no fields or methods.
 */
package com.quavito.shopkeeper.baidulocation;

public class LocationService {

}
