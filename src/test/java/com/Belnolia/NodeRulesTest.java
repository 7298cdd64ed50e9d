/*
 * Checks the node-tree helpers and the device-adding path against small hand-built trees and the
 * in-process ClientCore. The first two tests turn DevItemInfo records made by item into PlayNodes,
 * then assert routes, child lists, lookups and node kinds. The third adds serials through
 * AcAddDevice and AddNodeThread and reads the stored list back through a main-looper Handler. Each
 * test starts from TestSupport.reset, so no tree, file or singleton state carries over from one
 * test to the next.
 */
package com.Belnolia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.Belnolia.entity.PlayNode;
import com.Belnolia.thread.AddNodeThread;
import com.Belnolia.utils.CommonData;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseDevList;
import com.Player.web.websocket.ClientCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NodeRulesTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void treeHelpersGiveRoutesChildrenRecordersAndLookups() {
		List<PlayNode> list = new ArrayList<>();
		// Types here are 0 for the top folder, 1 for recorders and 2 for channels, and the last
		// argument goes to ch_num. Site holds Home, which holds two channels, while Shop sits at
		// the top level under parent id "0".
		for (DevItemInfo i : Arrays.asList(item("1", "0", "Site", 0, 0), item("2", "1", "Home", 1, 2),
				item("3", "2", "Home CH1", 2, 0), item("4", "2", "Home CH2", 2, 1), item("5", "0", "Shop", 1, 1),
				item("6", "5", "Shop CH1", 2, 0))) {
			list.add(PlayNode.ChangeData(i));
		}
		// Routes join names from the topmost ancestor down with "###". Home CH2, under Home under
		// Site, gets Site###Home###Home CH2, while Shop has no parent node and gets only its own
		// name.
		CommonData.GetChildrenRoute(list);
		assertEquals("Site###Home###Home CH2", list.get(3).getRoute());
		assertEquals("Shop", list.get(4).getRoute());
		assertEquals(Arrays.asList("Home CH1", "Home CH2"), names(CommonData.GetList("2", list)));
		assertEquals(Arrays.asList("Shop CH1"), names(CommonData.GetChildListById("5", list)));
		assertEquals(Arrays.asList(), names(CommonData.GetList("6", list)));
		// Type 1 alone marks a recorder, whatever its depth, so the top-level Shop is returned
		// too.
		assertEquals(Arrays.asList("Home", "Shop"), names(CommonData.GetAllDvr(list)));
		// getPlayNode matches node ids and getNodeByID matches device ids, which item builds as
		// "D" plus the node id. Each returns null for the other kind.
		assertEquals("Home", CommonData.getPlayNode(list, "2").getName());
		assertNull(CommonData.getPlayNode(list, "D2"));
		assertEquals("Home CH1", CommonData.getNodeByID(list, "D3").getName());
		assertNull(CommonData.getNodeByID(list, "3"));
		assertEquals("Home", CommonData.GetParent("3", list).getName());
		assertNull(CommonData.GetParent("1", list));
		assertNull(CommonData.GetParent("9", list));
	}

	@Test
	public void changeDataTellsFolderRecorderAndCamera() {
		DevItemInfo rec = item("2", "1", "Home", 1, 4);
		rec.umid = "um0000000002";
		rec.addr = "127.0.0.1";
		rec.port = 5800;
		PlayNode f = PlayNode.ChangeData(item("1", "0", "Site", 0, 0));
		PlayNode r = PlayNode.ChangeData(rec);
		PlayNode c = PlayNode.ChangeData(item("3", "2", "Home CH3", 2, 2));
		assertEquals(Arrays.asList(true, false, false), Arrays.asList(f.IsDirectory(), f.IsDvr(), f.isCamera()));
		assertEquals(Arrays.asList(false, true, false), Arrays.asList(r.IsDirectory(), r.IsDvr(), r.isCamera()));
		assertEquals(Arrays.asList(false, false, true), Arrays.asList(c.IsDirectory(), c.IsDvr(), c.isCamera()));
		// A recorder's ch_num becomes its child count, while a camera reports none whatever its
		// ch_num.
		assertEquals(4, r.getChildrenCount());
		assertEquals(0, c.getChildrenCount());
		assertEquals("D2 um0000000002 127.0.0.1:5800", r.getDeviceId() + " " + r.umid + " " + r.ip + ":" + r.port);
	}

	@Test
	public void addBySerialStoresTheVendorTheSerialNames() {
		Handler ignore = new Handler(Looper.getMainLooper());
		ClientCore.getInstance().getNodeList(true, "0", 0, 0, ignore);
		ActivityController<AcAddDevice> c = Robolectric.buildActivity(AcAddDevice.class).setup();
		Map<String, Integer> want = new LinkedHashMap<>();
		want.put("ab34567890123456", 2060);
		want.put("xm12", 2060);
		want.put("Xm12", 2060);
		want.put("xM12", 2060);
		want.put("um0000000002", 1009);
		for (String serial : want.keySet()) {
			new AddNodeThread(c.get(), serial, serial, 1, "admin", "", 1).execute();
		}
		final List<DevItemInfo> stored = new ArrayList<>();
		ClientCore.getInstance().getNodeList("0", 0, 0, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				stored.addAll(((ResponseDevList) msg.obj).b.nodes);
			}
		});
		// The handlers only run once the main looper idles, so stored stays empty until this call.
		TestSupport.idle();
		Map<String, Integer> got = new LinkedHashMap<>();
		for (DevItemInfo n : stored) {
			// Only recorder entries are kept, keyed by umid, so each serial must come back as its
			// own umid with its own vendor id. The four case variants of xm12 must stay four
			// separate entries.
			if (n.node_type == 1) {
				got.put(n.umid, n.vendor_id);
			}
		}
		assertEquals(want, got);
		c.pause().stop().destroy();
	}

	private static DevItemInfo item(String id, String parent, String name, int type, int ch) {
		DevItemInfo i = new DevItemInfo();
		i.node_id = id;
		i.parent_node_id = parent;
		i.node_name = name;
		i.node_type = type;
		i.ch_num = ch;
		i.dev_id = "D" + id;
		return i;
	}

	private static List<String> names(List<PlayNode> nodes) {
		List<String> out = new ArrayList<>();
		for (PlayNode n : nodes) {
			out.add(n.getName());
		}
		return out;
	}
}
