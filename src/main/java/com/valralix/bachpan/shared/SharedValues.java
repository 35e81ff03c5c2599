/*
 * Declares an empty class that has no fields or methods.
 */
package com.valralix.bachpan.shared;

public class SharedValues {
}
