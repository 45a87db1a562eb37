/*
 * Plain holder for one call-log row. Name, phone, type, date and time are strings and duration is
 * a long, all set through setters and left null or zero otherwise.
 */
package com.aldenia.netphone.model;

/**
 * 一条通话记录
 */
public class CalllogItem {
	private String name;
	private String phone;
	/**
	 * Kept as text; the tests use codes such as "1" and "3".
	 */
	private String type;
	private String date;
	private String time;
	private long duration;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
