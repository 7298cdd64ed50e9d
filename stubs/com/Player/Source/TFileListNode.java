// Stand-in for the vendor SDK's node-tree entry.
package com.Player.Source;

import java.io.Serializable;

public class TFileListNode implements Serializable {
	private static final long serialVersionUID = 1L;

	public String dwNodeId;
	public String dwParentNodeId;
	public String sNodeName;
	public String sDevId;
	/** 0 folder, 1 recorder, 2 camera. */
	public int iNodeType;
	public int id_type;
	public int usVendorId;
	/** 0 by IP, 2 by serial. */
	public int iConnMode;
	// Only logged by the app.
	public int ucNodeKind;
	public int ucDevState;
	public int dwLongitude;
	public int dwLatitude;
	public int ucIfArming;
}
