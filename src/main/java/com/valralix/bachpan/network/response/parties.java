/*
 * Wraps the JSON object whose parties key holds an array of Partydata; a missing key leaves the
 * list null, and an empty array gives an empty list.
 */
package com.valralix.bachpan.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class parties {

        @Expose
        @SerializedName("parties")
        private List<Partydata> parties = null;

        public List<Partydata> getParties() {
            return parties;
        }

        public void setParties(List<Partydata> parties) {
            this.parties = parties;
        }


}
