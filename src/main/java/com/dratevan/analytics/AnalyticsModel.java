/*
 * Holds one stored analytics row: its database id, the entity name it is grouped under (the
 * tracker uses user, session, event and crash) and its JSON text.
 */
package com.dratevan.analytics;

public class AnalyticsModel {

	private int id;

	private String entity;

	private String data;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	@Override
	public String toString()	{
		// The data field is included whole, so this string can be as long as the stored JSON.
		return "AnalyticsModel [id=" + id +", entity=" +entity +", data=" +data + "]";
	}
	
}
