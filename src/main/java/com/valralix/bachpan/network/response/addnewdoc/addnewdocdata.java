/*
 * An empty class: no fields or methods, so mapped JSON sets nothing.
 */
package com.valralix.bachpan.network.response.addnewdoc;

public class addnewdocdata {
}
