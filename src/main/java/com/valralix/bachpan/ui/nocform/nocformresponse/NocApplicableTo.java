/*
 * Holds one applicable_to entry that Gson reads from JSON into the list kept by nocformresponse,
 * pairing a consent form id with a student id; the accessors pass values through unchanged.
 */
package com.valralix.bachpan.ui.nocform.nocformresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NocApplicableTo {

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

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	@SerializedName("id")
	@Expose
	private Integer id;

	@SerializedName("consent_form_id")
	@Expose
	private Integer consentFormId;

	/**
	 * The student id is read as a String, unlike the two Integer ids.
	 */
	@SerializedName("student_id")
	@Expose
	private String studentId;

	
}
