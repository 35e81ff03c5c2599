/*
 * Holds the route trip service's full URL as one public constant.
 */
package com.valralix.bachpan.support;

public class Domain {
    public static final String GetRouteTrip = "https://services.schoolportal.example/SchoolLineService/api/VehicleRoute/GetRouteTrip";
}
