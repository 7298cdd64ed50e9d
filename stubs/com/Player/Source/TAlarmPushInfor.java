// Stand-in for the vendor SDK's alarm push record (no alarms come from the stand-ins).
package com.Player.Source;

import java.io.Serializable;

public class TAlarmPushInfor implements Serializable {
	private static final long serialVersionUID = 1L;

	public String tAlarmTime;
	public String sAlarmInfo;
}
