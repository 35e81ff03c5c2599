/*
 * Plain holder of three strings read and set through simple accessors, with no Gson annotations,
 * so any JSON mapping would have to match these exact field names, and a Gson instance limited to
 * Expose fields would skip them all.
 */
package com.valralix.bachpan.ui.nocform.nocformresponse;

public class NocListData {
    String acknowledgmentdate,name,acknowledgmentstatus;

    public String getAcknowledgmentdate() {
        return acknowledgmentdate;
    }

    public void setAcknowledgmentdate(String acknowledgmentdate) {
        this.acknowledgmentdate = acknowledgmentdate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAcknowledgmentstatus() {
        return acknowledgmentstatus;
    }

    public void setAcknowledgmentstatus(String acknowledgmentstatus) {
        this.acknowledgmentstatus = acknowledgmentstatus;
    }
}
