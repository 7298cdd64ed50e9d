// Stand-in for the vendor SDK's local date-time (month 1-12).
package com.Player.Source;

import java.io.Serializable;

public class TDateTime implements Serializable {
	private static final long serialVersionUID = 1L;

	public short iYear, iMonth;
	public byte iDay, iHour, iMinute, iSecond;

	@Override
	public String toString() {
		return iYear + "-" + iMonth + "-" + iDay + " " + iHour + ":" + iMinute + ":" + iSecond;
	}
}
