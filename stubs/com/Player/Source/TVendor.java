// Stand-in for the vendor SDK's vendor record.
package com.Player.Source;

import java.io.Serializable;

public class TVendor implements Serializable {
	private static final long serialVersionUID = 1L;

	public String sVendorName;
	public int dwVendorId;
}
