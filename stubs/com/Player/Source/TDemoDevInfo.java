// Stand-in for the vendor SDK's demo-device record; only used as a field type.
package com.Player.Source;

import java.io.Serializable;

public class TDemoDevInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
