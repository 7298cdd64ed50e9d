/*
 * Holds one alarm or system message entry. It is built from a pushed alarm, from a system message,
 * or empty for filling through setters. Both source constructors mark the entry new.
 */
package com.Belnolia.entity;

import android.content.Context;

import com.Player.Source.TAlarmPushInfor;
import com.Player.Source.TSystemMsg;

/**
 * One alarm or system message, as kept in the event list (ReadXML / WriteXML).
 */
public class MessageInfo {
	/**
	 * Values of type: the alarm constructor sets TYPE_ALARM and the TSystemMsg constructor sets
	 * TYPE_SYSTEM.
	 */
	public static final int TYPE_ALARM = 0;
	public static final int TYPE_SYSTEM = 1;

	private String name;
	private int type;
	private String message;
	private String time;
	private String id;
	private String alarmId;
	private boolean isNew;

	public MessageInfo() {
	}

	/** An alarm pushed by a device; the context is part of the callers' signature only. */
	public MessageInfo(Context con, TAlarmPushInfor info) {
		type = TYPE_ALARM;
		message = info.sAlarmInfo;
		time = String.valueOf(info.tAlarmTime);
		isNew = true;
	}

	/**
	 * Copies the id and time, the title as name and the content as message; alarmId stays null.
	 */
	public MessageInfo(TSystemMsg msg) {
		type = TYPE_SYSTEM;
		id = msg.sMsgId;
		time = msg.sMsgTime;
		name = msg.sMsgTitle;
		message = msg.sMsgContent;
		isNew = true;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
}
