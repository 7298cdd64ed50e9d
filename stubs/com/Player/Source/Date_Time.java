// Stand-in for the vendor SDK's search date-time (month 1-12).
package com.Player.Source;

import java.io.Serializable;

public class Date_Time implements Serializable {
	private static final long serialVersionUID = 1L;

	public short year, month;
	public byte day, hour, minute, second;
}
