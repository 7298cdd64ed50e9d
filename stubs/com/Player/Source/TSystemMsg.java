// Stand-in for the vendor SDK's system message record.
package com.Player.Source;

import java.io.Serializable;

public class TSystemMsg implements Serializable {
	private static final long serialVersionUID = 1L;

	public String sMsgId;
	public String sMsgTime;
	public String sMsgTitle;
	public String sMsgContent;
}
