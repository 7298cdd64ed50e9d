// Stand-in for the vendor SDK's arming record; only used as a return type.
package com.Player.Source;

import java.io.Serializable;

public class TAlarmSetInfor implements Serializable {
	private static final long serialVersionUID = 1L;
}
