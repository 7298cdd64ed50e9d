// Stand-in for the vendor SDK's response header; e is 200 on success, else an error code.
package com.Player.web.response;

public class ResponseHead {
	public int e;
}
