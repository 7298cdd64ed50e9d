// Stand-in for the vendor SDK's device-list answer: header plus a flat node list.
package com.Player.web.response;

import java.util.List;

public class ResponseDevList {
	public ResponseHead h;
	public Body b;

	public static class Body {
		public List<DevItemInfo> nodes;
	}
}
