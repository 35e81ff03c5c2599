/*
 * Declares no fields or methods, so Gson mapping into it reads nothing.
 */
package com.valralix.bachpan.network;

public class schoolusers {
}
