/*
 * Exposes the app's custom maps-receive permission name as a compile-time constant.
 */
package com.valralix.bachpan;

final public class Manifest
{
  final public static class permission
  {
    public static final String MAPS_RECEIVE = "com.valralix.bachpan.permission.MAPS_RECEIVE";
  }
}
