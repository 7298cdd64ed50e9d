/*
 * Checks the file helpers against a temporary folder: event records, the PTZ step config, the
 * login config XML, the settings file and the search for files by extension. Each test writes with
 * one helper and reads back with another. It also gives each reader a missing or malformed file
 * and checks the fallback value.
 */
package com.Belnolia;

import com.Belnolia.entity.ConfigXml;
import com.Belnolia.entity.MessageInfo;
import com.Belnolia.entity.OptionInfos;
import com.Belnolia.utils.LocalFile;
import com.Belnolia.utils.ReadRecord;
import com.Belnolia.utils.SaveRecord;
import com.Belnolia.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {
	/**
	 * Each test gets a fresh folder, and JUnit deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	/**
	 * The name holds XML special characters, so the round trip shows they are escaped on save and
	 * restored on read. An event with nothing set reads back with empty strings and isNew false.
	 * ALARM reads back as 0 and SYSTEM as 1.
	 */
	@Test
	public void eventFileRoundTripAndDefaults() throws Exception {
		MessageInfo alarm = new MessageInfo();
		alarm.setName("Door <1> & \"gate\"");
		alarm.setType(MessageInfo.TYPE_ALARM);
		alarm.setMessage("motion");
		alarm.setTime("2024-05-01 10:00:00");
		alarm.setId("7");
		alarm.setAlarmId("a7");
		alarm.setNew(true);
		MessageInfo empty = new MessageInfo();
		empty.setType(MessageInfo.TYPE_SYSTEM);
		String path = path("events.xml");
		assertTrue(SaveRecord.saveEventXml(path, Arrays.asList(alarm, empty)));

		List<MessageInfo> read = ReadRecord.readEventRecord(path);
		assertEquals(2, read.size());
		MessageInfo a = read.get(0);
		assertEquals(Arrays.asList("Door <1> & \"gate\"", 0, "motion", "2024-05-01 10:00:00", "7", "a7", true),
				Arrays.asList(a.getName(), a.getType(), a.getMessage(), a.getTime(), a.getId(), a.getAlarmId(), a.isNew()));
		MessageInfo e = read.get(1);
		assertEquals(Arrays.asList("", 1, "", "", "", "", false),
				Arrays.asList(e.getName(), e.getType(), e.getMessage(), e.getTime(), e.getId(), e.getAlarmId(), e.isNew()));

		String missing = path("none.xml");
		// Reading a missing file returns an empty list and creates the file, as the next line
		// checks.
		assertTrue(ReadRecord.readEventRecord(missing).isEmpty());
		assertTrue(new File(missing).exists());
		// A truncated document reads as an empty list; no exception is thrown.
		LocalFile.writeFile(path, "<Events><Event><Name>cut");
		assertTrue(ReadRecord.readEventRecord(path).isEmpty());
	}

	/**
	 * A saved step of 12 reads back as 12. A missing file gives 5 and creates the file, and a
	 * second read still gives 5. A non-numeric ptzStep also falls back to 5.
	 */
	@Test
	public void ptzStepFileRoundTripAndDefaults() throws Exception {
		String path = path("ptz.xml");
		SaveRecord.saveLocalConfig(12, path);
		assertEquals(12, ReadRecord.readLocalConfig(path));

		String missing = path("none.xml");
		assertEquals(5, ReadRecord.readLocalConfig(missing));
		assertTrue(new File(missing).exists());
		assertEquals(5, ReadRecord.readLocalConfig(missing));
		LocalFile.writeFile(path, "<Config><LocalConfig><ptzStep>fast</ptzStep></LocalConfig></Config>");
		assertEquals(5, ReadRecord.readLocalConfig(path));
	}

	/**
	 * Each attribute of Item fills the field of the same name, and remember="TRUE" sets
	 * rememberPassword. Missing attributes read as "" and "no" leaves it false. getXml returns
	 * null for a missing file.
	 */
	@Test
	public void configXmlParsesItemAttributesAndReadsFile() throws Exception {
		String xml = "<Config><Item server=\"s.example.org\" port=\"8300\" username=\"ann\" password=\"pw\""
				+ " domain=\"d\" imsi=\"123\" information=\"info\" remember=\"TRUE\"/></Config>";
		String path = path("login.xml");
		LocalFile.writeFile(path, xml);
		ConfigXml c = new ConfigXml();
		c.parseXml(c.getXml(path));
		assertEquals(Arrays.asList("s.example.org", "8300", "ann", "pw", "d", "123", "info"),
				Arrays.asList(c.server, c.port, c.username, c.password, c.domain, c.imsi, c.information));
		assertTrue(c.rememberPassword);

		ConfigXml partial = new ConfigXml();
		partial.parseXml("<Config><Item username=\"bob\" remember=\"no\"/></Config>");
		assertEquals(Arrays.asList("", "bob", ""), Arrays.asList(partial.server, partial.username, partial.password));
		assertFalse(partial.rememberPassword);
		assertNull(partial.getXml(path("none.xml")));
	}

	/**
	 * The folder "app" does not exist yet. The defaults read are muti_screen 1, fluency 1,
	 * isDoubletalk 0 and ptzLength 3. After a write the chosen values come back, and an unreadable
	 * file falls back to the defaults again.
	 */
	@Test
	public void readOptionDefaultsAndRoundTrip() throws Exception {
		String path = path("app/setting.dat");
		OptionInfos d = Utils.readOption(path);
		assertEquals(Arrays.asList(1, 1, 0, 3), Arrays.asList(d.muti_screen, d.fluency, d.isDoubletalk, d.ptzLength));

		d.muti_screen = 9;
		d.fluency = 0;
		d.isDoubletalk = 1;
		d.ptzLength = 5;
		Utils.writeOption(d, path);
		OptionInfos r = Utils.readOption(path);
		assertEquals(Arrays.asList(9, 0, 1, 5), Arrays.asList(r.muti_screen, r.fluency, r.isDoubletalk, r.ptzLength));

		LocalFile.writeFile(path, "not settings");
		assertEquals(1, Utils.readOption(path).muti_screen);
	}

	/**
	 * The extension match ignores case, so "a.JPEG" matches "jpeg", and subfolders are searched
	 * too. The expected lists also fix the order of the results. An empty extension returns every
	 * file, and a missing root returns an empty list.
	 */
	@Test
	public void matchExtFilesLooksIntoSubfoldersAndEmptyExtMeansAll() throws Exception {
		String root = tmp.getRoot().getPath();
		for (String f : new String[] { "b.jpeg", "Home/CH1/a.JPEG", "Home/CH2/c.mp4", "note.txt" }) {
			LocalFile.writeFile(root + "/" + f, "x");
		}
		assertEquals(Arrays.asList(root + "/Home/CH1/a.JPEG", root + "/b.jpeg"), LocalFile.GetMatchExtFiles(root, "jpeg"));
		assertEquals(Arrays.asList(root + "/Home/CH1/a.JPEG", root + "/Home/CH2/c.mp4", root + "/b.jpeg", root + "/note.txt"),
				LocalFile.GetMatchExtFiles(root, ""));
		assertTrue(LocalFile.GetMatchExtFiles(root + "/none", "").isEmpty());
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}
}
