package com.valralix.bachpan.ui.nocform.nocformresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one row of the "acknowledgments" list in nocformresponse.
 */
public class NocAcknowledgment {
	public Integer getAckOn() {
		return ackOn;
	}

	@SerializedName("ack_on")
	@Expose
	private Integer ackOn;
}
