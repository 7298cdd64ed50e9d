// Stand-in for the vendor SDK's recording search: lists the stand-in device's recordings (one file
// per recording hour of each day) that fall in the asked window.
package com.Player.Core;

import android.content.Context;

import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PlayerSearchCore {
	private final List<TVideoFile> files = new ArrayList<TVideoFile>();
	private int next;

	public PlayerSearchCore(Context context) {
	}

	/** Searches the camera's recordings in [s, e]: the count found, 0 none, -1 unknown device
	 * (-101/-102 when the node's user/password don't open the device). */
	public synchronized int SearchRecFileEx(String devId, Date_Time s, Date_Time e, int type) {
		files.clear();
		next = 0;
		StandInDevices.Camera cam = StandInDevices.resolve(devId);
		if (cam.code != 0) {
			int ret = cam.code == StandInDevices.NO_DEVICE ? -1 : cam.code;
			PlayerClient.Log("SearchRecFileEx " + devId + " ret=" + ret);
			return ret;
		}
		long from = StandInDevices.millis(s.year, s.month, s.day, s.hour, s.minute, s.second);
		long to = StandInDevices.millis(e.year, e.month, e.day, e.hour, e.minute, e.second);
		for (long[] r : StandInDevices.recordings(cam.device, from, to)) {
			files.add(file(cam.channel, r[0], r[1]));
		}
		PlayerClient.Log("SearchRecFileEx " + devId + " ch=" + cam.channel + " ret=" + files.size());
		return files.size();
	}

	/** The next file found, null at the end. */
	public synchronized TVideoFile GetNextRecFile() {
		return next < files.size() ? files.get(next++) : null;
	}

	public synchronized void Release() {
		files.clear();
		next = 0;
	}

	private static TVideoFile file(int channel, long start, long end) {
		TVideoFile f = new TVideoFile();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(start);
		f.syear = (short) c.get(Calendar.YEAR);
		f.smonth = (short) (c.get(Calendar.MONTH) + 1);
		f.sday = (byte) c.get(Calendar.DAY_OF_MONTH);
		f.shour = (byte) c.get(Calendar.HOUR_OF_DAY);
		f.sminute = (byte) c.get(Calendar.MINUTE);
		f.ssecond = (byte) c.get(Calendar.SECOND);
		f.FileName = String.format(Locale.US, "ch%02d_%04d%02d%02d_%02d0000.h264", channel + 1, f.syear, f.smonth,
				f.sday, f.shour);
		c.setTimeInMillis(end);
		f.eyear = (short) c.get(Calendar.YEAR);
		f.emonth = (short) (c.get(Calendar.MONTH) + 1);
		f.eday = (byte) c.get(Calendar.DAY_OF_MONTH);
		f.ehour = (byte) c.get(Calendar.HOUR_OF_DAY);
		f.eminute = (byte) c.get(Calendar.MINUTE);
		f.esecond = (byte) c.get(Calendar.SECOND);
		f.Channel = channel;
		// About 25 kB per second of video.
		f.nFileSize = (int) ((end - start) / 1000 + 1) * 25000;
		return f;
	}
}
