/*
 * Declares an empty class with no fields or methods.
 */
package com.galrifen.data;

public class QosData {

}
