/*
 * Gson model for route details: the Stops array becomes a list of the nested Stop type, each with
 * a name, a time and a reached flag, all read-only through getters.
 */
package com.valralix.bachpan.network.response.routestopdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A bus route with its stops in order; Reached marks the stops its running trip has passed.
 */
public class routedetails {
    @Expose
    @SerializedName("Stops")
    private List<Stop> stops;

    public List<Stop> getStops() {
        return stops;
    }

    public static class Stop {
        @Expose
        @SerializedName("StopName")
        private String stopName;
        /**
         * StopTime stays as the server's string and is not parsed here.
         */
        @Expose
        @SerializedName("StopTime")
        private String stopTime;
        /**
         * A primitive, so a stop whose JSON lacks Reached reads as not reached rather than null.
         */
        @Expose
        @SerializedName("Reached")
        private boolean reached;

        public String getStopName() {
            return stopName;
        }

        public String getStopTime() {
            return stopTime;
        }

        public boolean getReached() {
            return reached;
        }
    }
}
