package com.dratevan.android.component.logging;

/**
 * POJO class for fetching log records.
 * 
 */

public class LoggerModel {

	/**
	 * Id of the log.
	 */
	private int rid;
	/**
	 * Log data to submit.
	 */
	private String data;

	public int getRid() {
		return rid;
	}

	/**
	 * data must be a JSON object string, because LogBatchPayload.addEntry skips any entry that
	 * fails to parse.
	 */
	public String getData() {
		return data;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "LoggerModel [rid=" + rid + ", data=" + data + "]";
	}

}
