/*
 * Holds one trip record as plain strings: a date, a type, start and end times, start and end
 * readings, a total distance and a reason, plus a separate index. Each setter stores its argument
 * as given and each getter returns it, with no parsing or checks.
 */
package com.valralix.bachpan.network.response;

import android.app.LauncherActivity;

/**
 * Inherits the platform list-item fields, and none of the methods here read or set them.
 */
public class TripHistoryItem extends LauncherActivity.ListItem {

    String index;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    String tripdate;
    String triptype;
    String stime;
    String etime;
    String sreading;
    String ereading;
    /**
     * Stored as given; nothing here derives it from the two readings, so callers must set it
     * themselves.
     */
    String totdist;
    String reason;

    public String getTripdate() {
        return tripdate;
    }

    public void setTripdate(String tripdate) {
        this.tripdate = tripdate;
    }

    public String getTriptype() {
        return triptype;
    }

    public void setTriptype(String triptype) {
        this.triptype = triptype;
    }



    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getSreading() {
        return sreading;
    }

    public void setSreading(String sreading) {
        this.sreading = sreading;
    }

    public String getEreading() {
        return ereading;
    }

    public void setEreading(String ereading) {
        this.ereading = ereading;
    }

    public String getTotdist() {
        return totdist;
    }

    public void setTotdist(String totdist) {
        this.totdist = totdist;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
