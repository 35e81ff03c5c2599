/*
 * An empty class with no fields or methods; mapped JSON sets nothing.
 */
package com.valralix.bachpan.network.response.school_pattern;

public class schoolpatterndata {
}
