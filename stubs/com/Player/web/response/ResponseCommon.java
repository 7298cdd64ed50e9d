// Stand-in for the vendor SDK's plain server answer (header only).
package com.Player.web.response;

public class ResponseCommon {
	public ResponseHead h;
}
