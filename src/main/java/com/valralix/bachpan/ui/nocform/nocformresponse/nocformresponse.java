/*
 * Top-level record of a consent form as Gson reads it from JSON: its id, school, name and content
 * text, the createdon and modifiedon values, three Integer flags and the module name, plus three
 * nested lists. The applicable_to entries decode into NocApplicableTo and the acknowledgments into
 * NocAcknowledgment, while attachments have no fixed type. The accessors pass the lists through by
 * reference, so changes made through a getter's list alter this object.
 */
package com.valralix.bachpan.ui.nocform.nocformresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class nocformresponse {

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public Integer getCreatedon() {
		return createdon;
	}

	public void setCreatedon(Integer createdon) {
		this.createdon = createdon;
	}

	public Integer getModifiedon() {
		return modifiedon;
	}

	public void setModifiedon(Integer modifiedon) {
		this.modifiedon = modifiedon;
	}

	public Integer getPublishStatus() {
		return publishStatus;
	}

	public void setPublishStatus(Integer publishStatus) {
		this.publishStatus = publishStatus;
	}

	public Integer getEnableCommentsDetails() {
		return enableCommentsDetails;
	}

	public void setEnableCommentsDetails(Integer enableCommentsDetails) {
		this.enableCommentsDetails = enableCommentsDetails;
	}

	public Integer getAutoReminderSent() {
		return autoReminderSent;
	}

	public void setAutoReminderSent(Integer autoReminderSent) {
		this.autoReminderSent = autoReminderSent;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * Because the element type is Object, Gson decodes each attachment into its generic form, such
	 * as a map for a JSON object, and callers must inspect each element themselves.
	 */
	public List<Object> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<Object> attachments) {
		this.attachments = attachments;
	}

	public List<NocApplicableTo> getNocApplicableTo() {
		return NocApplicableTo;
	}

	public void setNocApplicableTo(List<NocApplicableTo> nocApplicableTo) {
		this.NocApplicableTo = nocApplicableTo;
	}

	public List<NocAcknowledgment> getNocAcknowledgments() {
		return NocAcknowledgments;
	}

	public void setNocAcknowledgments(List<NocAcknowledgment> nocAcknowledgments) {
		this.NocAcknowledgments = nocAcknowledgments;
	}

	/**
	 * All numbers are boxed Integers, so a key missing from the JSON leaves null, and unboxing
	 * that into an int throws NullPointerException.
	 */
	@SerializedName("id")
	@Expose
	private Integer id;

	@SerializedName("school_id")
	@Expose
	private String schoolId;

	@SerializedName("name")
	@Expose
	private String name;

	@SerializedName("content_text")
	@Expose
	private String contentText;

	@SerializedName("createdon")
	@Expose
	private Integer createdon;

	@SerializedName("modifiedon")
	@Expose
	private Integer modifiedon;

	@SerializedName("publish_status")
	@Expose
	private Integer publishStatus;

	@SerializedName("enable_comments_details")
	@Expose
	private Integer enableCommentsDetails;

	@SerializedName("auto_reminder_sent")
	@Expose
	private Integer autoReminderSent;

	@SerializedName("module_name")
	@Expose
	private String moduleName;

	@SerializedName("attachments")
	@Expose
	private List<Object> attachments = null;

	/**
	 * The field shares its name with the NocApplicableTo type; Java tells them apart by context,
	 * so the List type argument still names the class. Like the other two lists, it stays null
	 * when its key is absent.
	 */
	@SerializedName("applicable_to")
	@Expose
	private List<NocApplicableTo> NocApplicableTo = null;

	@SerializedName("acknowledgments")
	@Expose
	private List<NocAcknowledgment> NocAcknowledgments = null;



	
}
