/*
 * Holds the settings for one dashboard entry, split into two parallel halves whose fields end in 1
 * and 2. Each half has its own title, subtitle, image, progress value, percentage flag, cal value,
 * colour text, label and label value. The isprogress and showimage flags apply to the whole entry.
 * Every accessor stores or returns the value as given, so the two halves are filled and read
 * independently.
 */
package com.valralix.bachpan.Model;

public class student_dash_item {
    /**
     * Primitive flags start false, so a new entry neither has isprogress set nor shows its image
     * until the setters are called.
     */
    private boolean isprogress;
    private boolean showimage;
    private String title1;
    private String title2;
    private String subtitle1;
    private String subtitle2;
    /**
     * image1 and image2 are ints that start at 0 when never set; the class itself gives the number
     * no meaning.
     */
    private int image1;
    private int image2;
    /**
     * Progress values are kept as Strings, so any conversion to a number happens in the code that
     * reads them; an unset value is null.
     */
    private String progressvalue1;
    private String progressvalue2;
    /**
     * The percentage flags also start false when never set.
     */
    private boolean showpercentage1;
    private boolean showpercentage2;
    private String calvalue1;
    private String calvalue2;
    /**
     * Colour values are kept as text exactly as set; nothing here checks their format.
     */
    private String haxdashcolor1;
    private String haxdashcolor2;
    private String lbl1;
    private String lbl2;
    private String lbl1value;
    private String lbl2value;

    /**
     * Boolean accessors are named getX rather than isX, so callers and any reflection-based
     * mapping see getIsprogress, getShowimage and so on.
     */
    public boolean getIsprogress() {
        return isprogress;
    }

    public void setIsprogress(boolean isprogress) {
        this.isprogress = isprogress;
    }

    public boolean getShowimage() {
        return showimage;
    }

    public void setShowimage(boolean showimage) {
        this.showimage = showimage;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getSubtitle1() {
        return subtitle1;
    }

    public void setSubtitle1(String subtitle1) {
        this.subtitle1 = subtitle1;
    }

    public String getSubtitle2() {
        return subtitle2;
    }

    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }

    public int getImage1() {
        return image1;
    }

    public void setImage1(int image1) {
        this.image1 = image1;
    }

    public int getImage2() {
        return image2;
    }

    public void setImage2(int image2) {
        this.image2 = image2;
    }

    public String getProgressvalue1() {
        return progressvalue1;
    }

    public void setProgressvalue1(String progressvalue1) {
        this.progressvalue1 = progressvalue1;
    }

    public String getProgressvalue2() {
        return progressvalue2;
    }

    public void setProgressvalue2(String progressvalue2) {
        this.progressvalue2 = progressvalue2;
    }

    public boolean getShowpercentage1() {
        return showpercentage1;
    }

    public void setShowpercentage1(boolean showpercentage1) {
        this.showpercentage1 = showpercentage1;
    }

    public boolean getShowpercentage2() {
        return showpercentage2;
    }

    public void setShowpercentage2(boolean showpercentage2) {
        this.showpercentage2 = showpercentage2;
    }

    public String getCalvalue1() {
        return calvalue1;
    }

    public void setCalvalue1(String calvalue1) {
        this.calvalue1 = calvalue1;
    }

    public String getCalvalue2() {
        return calvalue2;
    }

    public void setCalvalue2(String calvalue2) {
        this.calvalue2 = calvalue2;
    }

    public String getHaxdashcolor1() {
        return haxdashcolor1;
    }

    public void setHaxdashcolor1(String haxdashcolor1) {
        this.haxdashcolor1 = haxdashcolor1;
    }

    public String getHaxdashcolor2() {
        return haxdashcolor2;
    }

    public void setHaxdashcolor2(String haxdashcolor2) {
        this.haxdashcolor2 = haxdashcolor2;
    }

    public String getLbl1() {
        return lbl1;
    }

    public void setLbl1(String lbl1) {
        this.lbl1 = lbl1;
    }

    public String getLbl2() {
        return lbl2;
    }

    public void setLbl2(String lbl2) {
        this.lbl2 = lbl2;
    }

    public String getLbl1value() {
        return lbl1value;
    }

    public void setLbl1value(String lbl1value) {
        this.lbl1value = lbl1value;
    }

    public String getLbl2value() {
        return lbl2value;
    }

    public void setLbl2value(String lbl2value) {
        this.lbl2value = lbl2value;
    }
}
