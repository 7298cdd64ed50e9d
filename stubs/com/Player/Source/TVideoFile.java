// Stand-in for the vendor SDK's recording-file record (local start and end time).
package com.Player.Source;

import java.io.Serializable;

public class TVideoFile implements Serializable {
	private static final long serialVersionUID = 1L;

	public short syear, smonth;
	public byte sday, shour, sminute, ssecond;
	public short eyear, emonth;
	public byte eday, ehour, eminute, esecond;
	public int Channel;
	public String FileName;
	public int nFileSize;
	public int nFileType;
	public int nParam1;
	public int nParam2;
	public int iCreateMode;
}
