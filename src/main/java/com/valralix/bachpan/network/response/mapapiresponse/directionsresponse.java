/*
 * An empty class with no fields or methods; mapped JSON sets nothing.
 */
package com.valralix.bachpan.network.response.mapapiresponse;

public class directionsresponse {
}
