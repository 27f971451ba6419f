/*
 * Mutable holder: payload and timestamp have setters, while command has only a getter, so nothing
 * in this class changes it.
 */
package com.milavo.taobao.queue;

/** One queued order record: its timestamp and encrypted payload. */
public final class OrderRequest {
	private String command;
	private String payload;
	private String timestamp;

	public String getCommand() {
		return command;
	}

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
