/*
 * Read-only calendar event: item and menu ids, title, description, and an event date with a start
 * and an end.
 */
package com.valralix.bachpan.Model;

import java.util.Date;

public class CalEvent {
    private String itemId;
    private String menuId;
    private String title;
    private String description;
    /**
     * The getters return the stored Date objects themselves, so a caller that changes one changes
     * this event.
     */
    private Date eventdate;
    private Date startDate;
    private Date endDate;

    public String getItemId() {
        return itemId;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Date getEventdate() {
        return eventdate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
