/*
 * Describes one attachment row for the file lists: path, display name, creation text, size text, a
 * colour string and an id, all held as Strings with no checks.
 */
package com.valralix.bachpan.Model;

public class attechfiledetail {
    private String filespath;
    private String filename;
    /**
     * In SelectFile.row, filecreate and filesize are "" when no local file exists at the path;
     * otherwise filecreate is lastModified in milliseconds, as text.
     */
    private String filecreate;
    private String filesize;
    private String filesizecolor;
    private String attechid;

    public String getFilespath() {
        return filespath;
    }

    public void setFilespath(String filespath) {
        this.filespath = filespath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilecreate() {
        return filecreate;
    }

    public void setFilecreate(String filecreate) {
        this.filecreate = filecreate;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getFilesizecolor() {
        return filesizecolor;
    }

    public String getAttechid() {
        return attechid;
    }

    public void setAttechid(String attechid) {
        this.attechid = attechid;
    }
}
