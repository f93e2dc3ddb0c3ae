/*
 * Declares an empty public adapter class with no fields or methods.
 */
package com.quavito.shopkeeper.activity.assurance.adapter;

public class AssuranceBookAdapter {

}
