/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.valralix.bachpan.Model;

public class locationitem {
}
