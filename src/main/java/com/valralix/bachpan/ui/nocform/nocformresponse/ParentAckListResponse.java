/*
 * Holds one acknowledgment record that Gson reads from JSON: the ids of the consent form, parent
 * and student, the comment text, the ack_on value and the nested attachments, each decoded as an
 * AckAttachment. Keys map to fields through SerializedName, and the accessors hand back the list
 * the object holds, so changes made through the list from getAckAttachments alter this object.
 */
package com.valralix.bachpan.ui.nocform.nocformresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParentAckListResponse{

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getConsentFormId() {
		return consentFormId;
	}

	public void setConsentFormId(Integer consentFormId) {
		this.consentFormId = consentFormId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getCommentsDetails() {
		return commentsDetails;
	}

	public void setCommentsDetails(String commentsDetails) {
		this.commentsDetails = commentsDetails;
	}

	public Integer getAckOn() {
		return ackOn;
	}

	public void setAckOn(Integer ackOn) {
		this.ackOn = ackOn;
	}

	public List<AckAttachment> getAckAttachments() {
		return AckAttachments;
	}

	public void setAckAttachments(List<AckAttachment> ackAttachments) {
		this.AckAttachments = ackAttachments;
	}

	@SerializedName("id")
	@Expose
	private Integer id;

	@SerializedName("consent_form_id")
	@Expose
	private Integer consentFormId;

	@SerializedName("parent_id")
	@Expose
	private String parentId;

	@SerializedName("student_id")
	@Expose
	private String studentId;

	@SerializedName("comments_details")
	@Expose
	private String commentsDetails;

	@SerializedName("ack_on")
	@Expose
	private Integer ackOn;

	/**
	 * Stays null when the attachments key is absent, so callers must check before iterating; the
	 * field name differs from the JSON key, which is why SerializedName is needed here.
	 */
	@SerializedName("attachments")
	@Expose
	private List<AckAttachment> AckAttachments = null;



	
}
