/*
 * Mutable record of one attachment: its own id, the item id it is tied to, a name, and the
 * attachment value itself.
 */
package com.valralix.bachpan.Model;

public class AttachmentsItems {
    /**
     * All four fields are Strings that start null.
     */
    private String id;
    private String itemId;
    private String attachmentName;
    private String attachment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}
