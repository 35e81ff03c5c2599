/*
 * Holds one attachment record of an acknowledgment as Gson reads it from JSON, mapping snake_case
 * keys such as ack_id and original_file_name onto the fields through SerializedName; the getters
 * and setters only pass values through.
 */
package com.valralix.bachpan.ui.nocform.nocformresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AckAttachment{

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getAckId() {
		return ackId;
	}

	public void setAckId(Integer ackId) {
		this.ackId = ackId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getOriginalFileName() {
		return originalFileName;
	}

	public void setOriginalFileName(String originalFileName) {
		this.originalFileName = originalFileName;
	}

	/**
	 * Boxed Integer, so a missing or null key stays null rather than becoming zero.
	 */
	@SerializedName("id")
	@Expose
	private Integer id;



	@SerializedName("ack_id")
	@Expose
	private Integer ackId;

	@SerializedName("file_name")
	@Expose
	private String fileName;

	@SerializedName("original_file_name")
	@Expose
	private String originalFileName;

	
}
