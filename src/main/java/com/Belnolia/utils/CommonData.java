/*
 * Static helpers keep an in-memory device tree and pass device, alarm and account commands on to
 * PlayerClient. The tree is a flat list of PlayNode items, each wrapping a TFileListNode with its
 * own node id and its parent's node id. Once the list has changed, GetChildCountAndLanLon,
 * GetChildrenRoute and GetLevel are run in that order, because each node's level is read from its
 * route. refreshData, updateData and delData apply pushed changes by replacing, adding or removing
 * one node and then running those three again. Most server calls first call LoginEx when the
 * client is not logged in, and count a positive return code as success.
 */
package com.Belnolia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ComelitView100.R;
import com.Belnolia.AppMain;
import com.Belnolia.entity.DeviceInfo;
import com.Belnolia.entity.MessageInfo;
import com.Belnolia.entity.PlayNode;
import com.Player.Core.PlayerClient;
import com.Player.Source.Date_Time;
import com.Player.Source.TAlarmPushInfor;
import com.Player.Source.TAlarmSetInfor;
import com.Player.Source.TFileListNode;
import com.Player.Source.TSystemMsg;
import com.Player.Source.TVendor;
import com.Player.Source.TVideoFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonData {

    /**
     * Joins ancestor names into a route string. GetLevel splits on the same text, so changing it
     * changes both how routes are built and how levels are read back.
     */
    public static final String ROUTE_SEPERATOR = "###";
    public final static String FAVORITE_SEPERATOR = "@";
    public final static int ALARMLIST_UPDATA_NODE = 8;
    public final static int DEVLIST_DEL_NODE = 7;
    public final static int SERVICE_ALARM = 9;

    /**
     * Static, so a single list is shared by every caller in the process. It is not filled or read
     * anywhere in this class.
     */
    public static List<PlayNode> PlayList = new ArrayList<PlayNode>();
    public static String VideoDeviceId;
    public static TVideoFile VideoFile;


    public static synchronized boolean GetDataFromServer(PlayerClient playerclient, AppMain appMain) {
        return true;
    }

    //获取收藏夹数据
    public static void GetFavorite(Context con, List<PlayNode> nodeList) {
        // Each key stored in the "FgFavorite" preferences is taken as a favourite device id, and
        // the stored values are ignored.
        SharedPreferences sp = con.getSharedPreferences("FgFavorite", Context.MODE_PRIVATE);

        Map<String, ?> map = sp.getAll();
        Object[] obj = map.keySet().toArray();
        // Only ever sets isFavorite to true, so a node already marked stays marked even if its key
        // is no longer stored. After the first match for a key the search stops, so when two nodes
        // share a device id only the earlier one is marked.
        for (int i = 0; i < obj.length; i++) {
            for (int j = 0; j < nodeList.size(); j++) {
                String id = nodeList.get(j).getDeviceId();
                if (obj[i].equals(id)) {
                    nodeList.get(j).isFavorite = true;
                    Log.i("nodeNamelist", "NodeList.get(j):\t" + nodeList.get(j).getName());
                    break;
                }
            }
        }


    }

    public static boolean HasAllPower(PlayerClient playerclient) {
        // A return of 0 or 1 gives false; only a value above 1 counts as full permission.
        if (playerclient.QueryUserGlobalPopIfExist(63) > 1) {
            return true;
        } else {
            return false;
        }
    }

    //获得某一级别的节点(根据父ID获取该子节点分级)
    public static List<PlayNode> GetList(int level, String parentId, List<PlayNode> NodeList) {
        List<PlayNode> list = new ArrayList<PlayNode>();
        Log.e("size", "" + NodeList.size());
        for (int i = 0; i < NodeList.size(); i++) {

            // Both tests must pass, so a node at the right level under a different parent is
            // skipped. Levels come from GetLevel, so this is accurate only after routes and levels
            // have been recomputed.
            if (NodeList.get(i).getLevel() == level && NodeList.get(i).node.dwParentNodeId.equals(parentId)) {
                list.add(NodeList.get(i));
            }
        }
        return list;
    }


    //根据父ID获取该子节点分级2
    public static List<PlayNode> GetList(String nodeId, List<PlayNode> NodeList) {
        List<PlayNode> list = new ArrayList<PlayNode>();
        Log.e("size", "" + NodeList.size());
        for (int i = 0; i < NodeList.size(); i++) {

            // Unlike the overload above, this one ignores level and returns every direct child of
            // nodeId, in list order.
            if (NodeList.get(i).node.dwParentNodeId.equals(nodeId)) {
                list.add(NodeList.get(i));
                Log.i("nodeName", "NodeList.get(i):" + NodeList.get(i).getName());
            }
        }
        return list;
    }

    public static PlayNode GetListById(String nodeId, List<PlayNode> NodeList) {
        for (int i = 0; i < NodeList.size(); i++) {

                 // Returns the first node whose parent id equals nodeId, or null if there is none.
                 if (NodeList.get(i).node.dwParentNodeId.equals(nodeId)) {
                   return   NodeList.get(i);
                }
        }
        return null;
    }


    public static List<PlayNode> GetChildListById(String nodeId, List<PlayNode> NodeList) {
        List<PlayNode> childList = new ArrayList<PlayNode>();
        for (int i = 0; i < NodeList.size(); i++) {
            PlayNode node = NodeList.get(i);

            // Gives an empty list, never null, when nothing matches.
            if (node.node.dwParentNodeId.equals(nodeId)) {
                childList.add(node);
            }
        }
        return childList;
    }


    public static List<PlayNode> GetDevChildrenList(PlayNode playNode, List<PlayNode> NodeList) {
        List<PlayNode> list = new ArrayList<PlayNode>();
        // A node that is neither a directory nor a DVR gets an empty list without the list being
        // scanned. Otherwise, children are found by comparing each parent id with this node's own
        // node id.
        if (playNode.IsDirectory() || playNode.IsDvr()) {
            for (int i = 0; i < NodeList.size(); i++) {
                PlayNode temp = NodeList.get(i);
                if (temp.node.dwParentNodeId.equals(playNode.node.dwNodeId)) {
                    list.add(temp);
                }
            }
        }
        return list;
    }


    public static PlayNode GetParent(String id, List<PlayNode> NodeList) {
        int i = 0;
        String parent = null;
        for (i = 0; i < NodeList.size(); i++) {
            // Finds the node with this id and remembers its parent id. If the node is missing, the
            // loop runs to the end with parent still null.
            if (NodeList.get(i).node.dwNodeId.equals(id)) {
                parent = NodeList.get(i).node.dwParentNodeId;
                break;
            }
        }
        // The second pass runs only when the first loop broke early, meaning the node was found.
        // It returns the node whose id equals that parent id. A root whose parent id matches no
        // node gives null.
        if (i != NodeList.size()) {
            for (int k = 0; k < NodeList.size(); k++) {
                if (NodeList.get(k).node.dwNodeId.equals(parent)) {
                    return NodeList.get(k);
                }
            }
        }
        return null;
    }

    public static PlayNode GetCurrentParent(String parentid, List<PlayNode> NodeList) {
        String str = parentid;
        for (int i = 0; i < NodeList.size(); i++) {
            // Looks the node up by its own id, so parentid must already be the parent's node id.
            if (NodeList.get(i).node.dwNodeId.equals(str)) {
                PlayNode parent = NodeList.get(i);
                return parent;
            }
        }
        return null;
    }

    public static String GetCurrentParentName(String defult, String id, List<PlayNode> NodeList) {
        // The name of the node with this id is returned. If no node matches, the caller's default
        // comes back unchanged.
        String str = defult;
        for (int i = 0; i < NodeList.size(); i++) {
            if (NodeList.get(i).node.dwNodeId.equals(id)) {
                str = NodeList.get(i).node.sNodeName;
                break;
            }
        }
        return str;
    }


    public static void GetChildCountAndLanLon(List<PlayNode> NodeList) {
        for (int i = 0; i < NodeList.size(); i++) {
            if(NodeList.get(i).getName().contains("组织")){
                System.out.println("找到");
            }

            // Only directories and DVRs get a count, made by a full rescan for nodes whose parent
            // id is their own id. That is quadratic in list size and counts direct children only.
            // Other node types keep whatever count they already had.
            if (NodeList.get(i).IsDirectory() || NodeList.get(i).IsDvr()) {
                int total = 0;
                for (int k = 0; k < NodeList.size(); k++) {
                    if (NodeList.get(k).node.dwParentNodeId.equals(NodeList.get(i).node.dwNodeId)) {
                        total++;
                    }
                }
                NodeList.get(i).setChildrenCount(total);
            }
        }
    }


    public static List<PlayNode> GetAllChildren(List<PlayNode> NodeList) {
        List<PlayNode> list = new ArrayList<PlayNode>();
        for (int i = 0; i < NodeList.size(); i++) {
            // Keeps only leaf-type nodes, meaning neither directory nor DVR, in list order.
            if (!NodeList.get(i).IsDirectory() && !NodeList.get(i).IsDvr()) {
                list.add(NodeList.get(i));
                Log.i("nodeName", "NodeList.get(i):" + NodeList.get(i).getName());
            }
        }
        return list;
    }

    public static List<PlayNode> GetAllDvr(List<PlayNode> NodeList) {
        List<PlayNode> list = new ArrayList<PlayNode>();
        for (int i = 0; i < NodeList.size(); i++) {
            // Unlike GetAllChildren, this keeps the DVR nodes themselves and not their channels.
            if (NodeList.get(i).IsDvr()) {
                list.add(NodeList.get(i));
                Log.i("nodeName", "NodeList.get(i):" + NodeList.get(i).getName());
            }
        }
        return list;
    }

    public static void GetChildrenRoute(List<PlayNode> NodeList) {
        for (int k = 0; k < NodeList.size(); k++) {
            PlayNode node = NodeList.get(k);
            // The parent's route is read as it currently stands. A child's route is therefore
            // current only when its parent appears earlier in the list, or already had a correct
            // route from an earlier run. A node with no parent in the list takes its own name as
            // its route.
            PlayNode parent = GetParent(node.node.dwNodeId, NodeList);
            if (parent == null) {
                node.setRoute(node.node.sNodeName);
            } else {

                node.setRoute(parent.getRoute() + ROUTE_SEPERATOR + node.node.sNodeName);
            }
        }
    }

    public static void GetLevel(List<PlayNode> NodeList) {
        for (int k = 0; k < NodeList.size(); k++) {
            PlayNode node = NodeList.get(k);
            // Level is the number of separators in the route. For example, "Root###Floor###Cam"
            // splits into 3 parts, giving level 2, while a root named "Root" gets level 0.
            String[] temp = node.getRoute().split(ROUTE_SEPERATOR);
            node.setLevel(temp.length - 1);
        }
    }


    public static List<PlayNode> getPlayList(List<PlayNode> nodeList) {
        List<PlayNode> playList = new ArrayList<PlayNode>();
        for (int i = 0; i < nodeList.size(); i++) {
            PlayNode item = nodeList.get(i);
            // Only directories are left out, so DVR nodes and their channel nodes both go into the
            // play list.
            if (!item.IsDirectory()) {
                playList.add(item);
            }
        }
        return playList;
    }

    public static void showRightDialog(Context con, int message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(con);
        // message is a string resource id. With a null listener, the positive button simply closes
        // the dialog.
        dialog.setMessage(con.getString(message));
        dialog.setPositiveButton(R.string.positive, null);
        dialog.show();
    }

    public static int getIndex(List<PlayNode> playList, String deviceId) {
        int i = 0;
        // Matches on sDevId and returns the position of the first match. When the loop finishes
        // without a break, i equals size and -1 is returned.
        for (i = 0; i < playList.size(); i++) {
            if (playList.get(i).node.sDevId.equals(deviceId)) {
                break;
            }
        }
        if (i == playList.size()) {
            return -1;
        } else {
            return i;
        }

    }


    public static PlayNode getPlayNode(List<PlayNode> playList, String deviceId) {
        for (int i = 0; i < playList.size(); i++) {
            // Matches on dwNodeId, not sDevId, even though the parameter is called deviceId.
            if (playList.get(i).node.dwNodeId.equals(deviceId)) {
                return playList.get(i);
            }
        }
        return null;
    }


    public static boolean modifiNodeName(List<PlayNode> playList, String deviceId, String newName) {
        for (int i = 0; i < playList.size(); i++) {
            // Renames only the first node with this sDevId, and only in memory; nothing is sent to
            // the server. Returns false when no node matches.
            if (playList.get(i).node.sDevId.equals(deviceId)) {
                playList.get(i).node.sNodeName = newName;
                return true;
            }
        }
        return false;
    }

    public static PlayNode getNodeByID(List<PlayNode> playList, String deviceId) {
        for (int i = 0; i < playList.size(); i++) {
            // Matches on getDeviceId(), the same key GetFavorite uses, and returns the first match
            // or null.
            if (playList.get(i).getDeviceId().equals(deviceId)) {
                return playList.get(i);
            }
        }
        return null;
    }

    public static int getNodeIndex(List<PlayNode> playList, String deviceId) {
        int i = 0;
        for (i = 0; i < playList.size(); i++) {
            // Same scan as getIndex, but keyed on dwNodeId, so the two can return different
            // positions for the same string.
            if (playList.get(i).node.dwNodeId.equals(deviceId)) {
                break;
            }
        }
        if (i == playList.size()) {
            return -1;
        } else {
            return i;
        }

    }

    public void modifyFavorite(Context con, String deviceId, PlayNode node) {
    }


    //获得搜索数据
    public static List<PlayNode> GetResult(String keyword, List<PlayNode> NodeList) {
        // Picks a search by whether the keyword is all letters. As written, both searches apply
        // the same case-insensitive substring test to node names.
        if (PinyinConv.IsAllLetter(keyword)) {

            return SearchByPingYing(keyword, NodeList);

        } else {

            return SearchByChinese(keyword, NodeList);

        }
    }

    public static Boolean isChar(String s) {
        // The pattern allows zero characters, so an empty string also returns true.
        return s.matches("[0-9a-zA-Z]*");
    }


    public static boolean[] updateData(PlayerClient playerclient, List<PlayNode> NodeList) {
        // Returns null when there is no client. Otherwise it returns two flags: [0] means a node
        // was replaced or added, and [1] means a node already scanned is the new node's parent
        // with iNodeType 1. Unlike refreshData, it does not read the push type first.
        boolean[] updataRet = null;
        if (playerclient != null) {
            updataRet = new boolean[2];
            // A null modify node leaves both flags false.
            TFileListNode tFileNode = playerclient.GetModifyNode();
            if (tFileNode != null) {
                Log.i("tFileNode", "摄像头名:" + tFileNode.sNodeName + " 设备ID:" + tFileNode.sDevId + "  ID号:"
                        + tFileNode.dwNodeId + "   父节点ID号:" + tFileNode.dwParentNodeId + "  授权:" + tFileNode.ucNodeKind +
                        " 状态：" + tFileNode.ucDevState + " 经度" + tFileNode.dwLongitude + " 纬度" + tFileNode.dwLatitude + "布防：" + tFileNode.ucIfArming + "节点的数量：" + NodeList.size());
                for (int i = 0; i < NodeList.size(); i++) {
                    // When a node with the same id exists, it is swapped for a fresh PlayNode and
                    // the derived data is rebuilt at once. Because of this early return, flag [1]
                    // reflects only the nodes scanned before the match.
                    if (tFileNode.dwNodeId.equals(NodeList.get(i).node.dwNodeId)) {
                        PlayNode p = new PlayNode(tFileNode);
                        NodeList.set(i, p);
                        GetChildCountAndLanLon(NodeList);
                        GetChildrenRoute(NodeList);
                        GetLevel(NodeList);
                        updataRet[0] = true;
                        return updataRet;
                    }
                    TFileListNode temp = NodeList.get(i).node;

                    // Runs for each node scanned before any id match. An added node under a type-1
                    // parent sets [1] while the scan continues.
                    if (tFileNode.dwParentNodeId.equals(temp.dwNodeId)) {
                        if(temp.iNodeType==1){
                            updataRet[1] = true;
                            Log.e("dev_updata", "列表有刷新~~~~~~~~~~~~·~~~~~添加的是dvr镜头"  );
                        }
                    }
                }
                // No existing id matched, so the node is appended. Children count, route and level
                // are then rebuilt across the whole list.
                PlayNode node = new PlayNode();
                node.setNode(tFileNode);
                NodeList.add(node);
                GetChildCountAndLanLon(NodeList);
                GetChildrenRoute(NodeList);
                GetLevel(NodeList);
                Log.i("node", "有节点添加，数量为：" + NodeList.size());
                updataRet[0] = true;
                return updataRet;
            }
        }
        return updataRet;
    }


    public static boolean delData(PlayerClient playerclient, List<PlayNode> NodeList) {
        // Requires a non-null client. It removes the first node whose id matches the pushed node
        // and rebuilds derived data. The removed node's children stay in the list.
        TFileListNode tFileNode = playerclient.GetModifyNode();
        if (tFileNode != null) {
            Log.i("tFileNode", "摄像头名:" + tFileNode.sNodeName + " 设备ID:" + tFileNode.sDevId + "  ID号:"
                    + tFileNode.dwNodeId + "   父节点ID号:" + tFileNode.dwParentNodeId + "  授权:" + tFileNode.ucNodeKind +
                    " 状态：" + tFileNode.ucDevState + " 经度" + tFileNode.dwLongitude + " 纬度" + tFileNode.dwLatitude + "布防：" + tFileNode.ucIfArming);
            for (int i = 0; i < NodeList.size(); i++) {
                if (tFileNode.dwNodeId.equals(NodeList.get(i).node.dwNodeId)) {
                    NodeList.remove(i);
                    GetChildCountAndLanLon(NodeList);
                    GetChildrenRoute(NodeList);
                    GetLevel(NodeList);
                    return true;
                }
            }
        }

        return false;
    }

    //刷新树形结构数据
    public static boolean refreshData(PlayerClient playerclient, List<PlayNode> NodeList) {
        if (playerclient != null) {
            // Reads the push type first and acts only on node-update and node-delete pushes. Any
            // other type, or no client, returns false.
            int ret = playerclient.GetPushMsg();
            if (ret == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEVN_UPDATE_NODE) {
                TFileListNode tFileNode = playerclient.GetModifyNode();
                if (tFileNode != null) {
                    Log.i("tFileNode", "摄像头名:" + tFileNode.sNodeName + " 设备ID:" + tFileNode.sDevId + "  ID号:"
                            + tFileNode.dwNodeId + "   父节点ID号:" + tFileNode.dwParentNodeId + "  授权:" + tFileNode.ucNodeKind +
                            " 状态：" + tFileNode.ucDevState + " 经度" + tFileNode.dwLongitude + " 纬度" + tFileNode.dwLatitude + "布防：" + tFileNode.ucIfArming + "节点的数量：" + NodeList.size());
                    // Same replace-or-append step as updateData, but without the parent-type flag.
                    // The result is true whether the node was replaced or added.
                    for (int i = 0; i < NodeList.size(); i++) {
                        if (tFileNode.dwNodeId.equals(NodeList.get(i).node.dwNodeId)) {
                            PlayNode p = new PlayNode(tFileNode);
                            NodeList.set(i, p);
                            GetChildCountAndLanLon(NodeList);
                            GetChildrenRoute(NodeList);
                            GetLevel(NodeList);
                            return true;
                        }
                    }
                    PlayNode node = new PlayNode();
                    node.setNode(tFileNode);
                    NodeList.add(node);
                    GetChildCountAndLanLon(NodeList);
                    GetChildrenRoute(NodeList);
                    GetLevel(NodeList);
                    Log.i("node", "有节点添加，数量为：" + NodeList.size());
                    return true;
                }

            } else if (ret == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEVN_DEL_NODE) {
                TFileListNode tFileNode = playerclient.GetModifyNode();
                if (tFileNode != null) {
                    Log.i("tFileNode", "摄像头名:" + tFileNode.sNodeName + " 设备ID:" + tFileNode.sDevId + "  ID号:"
                            + tFileNode.dwNodeId + "   父节点ID号:" + tFileNode.dwParentNodeId + "  授权:" + tFileNode.ucNodeKind +
                            " 状态：" + tFileNode.ucDevState + " 经度" + tFileNode.dwLongitude + " 纬度" + tFileNode.dwLatitude + "布防：" + tFileNode.ucIfArming);
                    // Returns false when the deleted node is not in the list, and skips the
                    // rebuild in that case.
                    for (int i = 0; i < NodeList.size(); i++) {
                        if (tFileNode.dwNodeId.equals(NodeList.get(i).node.dwNodeId)) {
                            NodeList.remove(i);
                            GetChildCountAndLanLon(NodeList);
                            GetChildrenRoute(NodeList);
                            GetLevel(NodeList);
                            return true;
                        }
                    }

                }

            }
        }
        return false;
    }

    public static List<PlayNode> SearchByPingYing(String keyword, List<PlayNode> NodeList) {
        List<PlayNode> list = new ArrayList<PlayNode>();
        for (int i = 0; i < NodeList.size(); i++) {
            PlayNode info = NodeList.get(i);
            // Directories and DVRs match on their name alone. Matching is case-insensitive
            // substring, so "cam" matches "Front CAM 1".
            if (info.IsDvr() || info.IsDirectory()) {
                if (info.getName().toLowerCase().contains(keyword.toLowerCase())) {
                    list.add(info);
                }
            }
            if (info.isCamera()) {
                if (info.getName().toLowerCase().contains(keyword.toLowerCase())) {
                    // A camera whose name matches is added only when no node in the list has its
                    // parent id. Channels under a listed DVR or directory are therefore left out,
                    // while top-level cameras are kept.
                    boolean isDevChild = false;
                    for (int j = 0; j < NodeList.size(); j++) {
                        if (NodeList.get(j).node.dwNodeId.equals(info.node.dwParentNodeId)) {
                            isDevChild = true;
                            break;
                        }
                        isDevChild = false;
                    }
                    if (!isDevChild) {
                        list.add(info);
                    }
                }
            }

        }
        return list;

    }


    public static TAlarmSetInfor GetAlarm(PlayerClient playerclient, String deviceId) {
        // Logs in first when needed, and returns null only when that login does not return a
        // positive value.
        if (playerclient.IsLogin()) {
            return playerclient.QueryArmInfo(deviceId);
        } else {
            if (playerclient.LoginEx() > 0) {
                return playerclient.QueryArmInfo(deviceId);
            } else {

                return null;
            }
        }
    }


    public static boolean SetAlarmEx(PlayerClient playerclient, String deviceId, String alarm) {

        int x = playerclient.ARMSetAlarm(deviceId, alarm);

        // The alarm string is passed through as given. SetAlarmParameters and SetAlarm build the
        // same format from a list.
        return (x > 0);

    }

    public static boolean SetAlarmParameters(PlayerClient playerclient, String deviceId, List<Integer> type) {
        String alarm = "";
        // Joins the types with commas, so [1, 3, 5] becomes "1,3,5". The list must not be empty,
        // since type.get(size - 1) then throws.
        for (int i = 0; i < type.size() - 1; i++) {
            alarm += String.valueOf(type.get(i)) + ",";

        }
        alarm += String.valueOf(type.get(type.size() - 1));

        int x = playerclient.ARMSetAlarm(deviceId, alarm);

        return (x > 0);
    }


    public static boolean SetAlarmNote(PlayerClient playerclient, String deviceId, String number) {
        // Mode 2 is used here and by CancelAlarmNote. Mode 1 is used by SetAlarmPush and
        // CancelAlarmPush. A set and its matching cancel must use the same mode.
        int x = playerclient.ARMSetNotifyParam(deviceId, 2, number);
        return (  x>0);
    }

    public static boolean SetAlarmPush(PlayerClient playerclient, String deviceId, String number) {
        int x = playerclient.ARMSetNotifyParam(deviceId, 1, number);
        return (x > 0);
    }

    public static boolean CancelAlarmPush(PlayerClient playerclient, String deviceId, String number) {
        int x = playerclient.CancelNotifyParam(deviceId, 1, number);
        return (x > 0);
    }

    public static boolean CancelAlarmNote(PlayerClient playerclient, String deviceId, String number) {
        int x = playerclient.CancelNotifyParam(deviceId, 2, number);
        return (x > 0);
    }

    public static boolean SetAlarm(PlayerClient playerclient, String deviceId, List<Integer> type) {
        String alarm = "";
        for (int i = 0; i < type.size() - 1; i++) {
            alarm += String.valueOf(type.get(i)) + ",";

        }
        // Builds the same comma-joined string as SetAlarmParameters, with the same non-empty
        // precondition.
        alarm += String.valueOf(type.get(type.size() - 1));
        int x = playerclient.ARMSetAlarm(deviceId, alarm);
        return (x > 0);
    }

    public static List<DeviceInfo> GetDeviceList(PlayerClient playerclient) {
        List<DeviceInfo> deviceList;
        // A failed login gives an empty list, never null, so callers can iterate the result
        // directly.
        if (playerclient.IsLogin()) {
            deviceList = getVendor(playerclient);
        } else {
            if (playerclient.LoginEx() > 0) {
                deviceList = getVendor(playerclient);
            } else {
                return new ArrayList<DeviceInfo>();
            }
        }
        return deviceList;
    }

    public static List<DeviceInfo> getVendor(PlayerClient playerclient) {
        List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
        // Asks the client for the vendor count, then fetches each entry by index from 0 to
        // total-1.
        int total = playerclient.GetQueryMnVendor();
        for (int i = 0; i < total; i++) {
            TVendor tVendor = playerclient.GetMnVendor(i);
            Log.i("TVendor", "厂商：" + tVendor.sVendorName + ",厂商Id：" + tVendor.dwVendorId);
            DeviceInfo info = new DeviceInfo(tVendor.sVendorName, tVendor.dwVendorId);
            deviceList.add(info);
        }
        return deviceList;

    }

    public static MessageInfo getAlarmMsg(Context con, PlayerClient playerclient) {

        MessageInfo message = null;


        // Reads an alarm directly, without checking the push type, and returns null when not
        // logged in or when no alarm is available.
        if (playerclient.IsLogin()) {

            TAlarmPushInfor tpi = playerclient.GetPushAlarmInfo();
            if (tpi != null) {

                message = new MessageInfo(con, tpi);

            }
        }
        return message;
    }

    public static MessageInfo getAlarmMessage(Context con, PlayerClient playerclient) {
        MessageInfo message = null;
        if (playerclient.IsLogin()) {
            // The push type is read first, and an alarm is built only for the device-alarm type.
            // Any other push type returns null.
            int ret = playerclient.GetPushMsg();
            Log.i("service", "msg :" + ret);
            if (ret == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEV_ALARM) {
                TAlarmPushInfor tpi = playerclient.GetPushAlarmInfo();
                if (tpi != null) {

                    message = new MessageInfo(con, tpi);

                }

            }

        }
        return message;
    }

    public static List<MessageInfo> getAllAlarmList(Context con, PlayerClient playerclient, String deviceId) {
        return null;
    }

    public static List<MessageInfo> getSystemMsgList(PlayerClient playerclient, String customID) {
        List<MessageInfo> list = new ArrayList<MessageInfo>();

        // Opens a query handle, reads the message count from it, then rewinds to the first message
        // before iterating.
        long searchRet = playerclient.Client_SMLQuerySysMsgList(customID);
        int count = playerclient.Client_SMLQueryMsgNum(searchRet);
        TSystemMsg tsearch = null;
        playerclient.Client_SMLMoveFirstMsg(searchRet);
        for (int i = 0; i < count; i++) {
            tsearch = playerclient.Client_SMLGetNextMsg(searchRet);
            if (tsearch != null) {

                // A message with an empty id stops the loop early, even if count says more remain.
                // Null entries are skipped without stopping.
                if (TextUtils.isEmpty(tsearch.sMsgId))
                    break;
                Log.w("searchRet", "sMsgId :" + tsearch.sMsgId + " , " + tsearch.sMsgTime + " , " + tsearch.sMsgTitle + "," + tsearch.sMsgContent);

                list.add(new MessageInfo(tsearch));
            }
        }

        // Releases the handle on every path out of the loop, after the list has been built.
        playerclient.Client_SMLRelSysMsgList(searchRet);
        return list;
    }

    public static List<MessageInfo> getAlarmList(Context con, PlayerClient playerclient, String id, int type, Date_Time start, Date_Time end) {
        List<MessageInfo> list = null;

        // There are three outcomes: a positive handle gives a filled list, 0 gives an empty list,
        // and a negative value gives null.
        long ret = playerclient.AlarmRecordQuery(id, type, start, end);
        if (ret > 0) {
            list = new ArrayList<MessageInfo>();
            while (true) {
                TAlarmPushInfor tpi = playerclient.Client_AlarmRecordGetNext(ret);
                if (tpi != null) {
                    Log.i("list", tpi.tAlarmTime + "," + tpi.sAlarmInfo);
                    list.add(new MessageInfo(con, tpi));
                } else {
                    // A null record marks the end. The handle is released there before leaving the
                    // loop, so it is released only once the iteration is complete.
                    playerclient.AlarmRecordRelease(ret);
                    break;
                }
            }

        } else if (ret == 0) {

            list = new ArrayList<MessageInfo>();
        }
        return list;


    }

    public static boolean deleteAlarm(PlayerClient playerclient, String alarmId) {
        // Only a positive code counts as deleted; 0 and negatives give false.
        int result = playerclient.Client_AlarmRecordDelete(alarmId);
        if (result > 0)
            return true;
        else
            return false;
    }

    public static boolean CancelAlarm(PlayerClient playerclient, String deviceId) {
        // Positive code means cancelled; any other value gives false.
        int x = playerclient.ARMCancelAlarm(deviceId);
        if (x > 0) {
            return true;
        } else {
            return false;
        }
    }


    public static List<PlayNode> SearchByChinese(String keyword, List<PlayNode> NodeList) {
        List<PlayNode> list = new ArrayList<PlayNode>();


        for (int i = 0; i < NodeList.size(); i++) {
            PlayNode info = NodeList.get(i);
            if (info.IsDvr() || info.IsDirectory()) {
                if (info.getName().toLowerCase().contains(keyword.toLowerCase())) {
                    list.add(info);
                }
            }
            if (info.isCamera()) {
                if (info.getName().toLowerCase().contains(keyword.toLowerCase())) {
                    boolean isDevChild = false;
                    for (int j = 0; j < NodeList.size(); j++) {
                        if (NodeList.get(j).node.dwNodeId.equals(info.node.dwParentNodeId)) {
                            isDevChild = true;
                            break;
                        }
                        isDevChild = false;
                    }
                    if (!isDevChild) {
                        list.add(info);
                    }
                }
            }

        }
        return list;
    }

    public static boolean DeleteNode(PlayerClient playerclient, TFileListNode node) {
        int ret = -1;
        // ret starts at -1, so when login fails the result is false and DelDevNode is never
        // called. The in-memory list is not changed here.
        if (playerclient.IsLogin()) {
            ret = playerclient.DelDevNode(node);
        } else {
            if (playerclient.LoginEx() > 0) {
                ret = playerclient.DelDevNode(node);

            }
        }
        return (ret > 0);
    }

    public static boolean ModifyDeviceName(PlayerClient playerclient, TFileListNode node, String newName) {
        int ret = -1;
        if (playerclient.IsLogin()) {
            ret = playerclient.ModifyNodeName(node, newName);
        } else {
            if (playerclient.LoginEx() > 0) {
                ret = playerclient.ModifyNodeName(node, newName);


            }
        }
        return (ret > 0);
    }

    public static boolean ModifySearchDeviceName(PlayerClient playerclient, SearchDeviceInfo node, String newName) {
        int ret = -1;
        if (playerclient.IsLogin()) {
            // The device is identified by vendor id, device id and first adapter MAC, and the same
            // key is used by the other device-setting calls below.
            ret = playerclient.ModifyDevName(node.dwVendorId, node.sDevId, node.sAdapterMac_1, newName);
        } else {
            if (playerclient.LoginEx() > 0) {
                ret = playerclient.ModifyDevName(node.dwVendorId, node.sDevId, node.sAdapterMac_1, newName);


            }
        }
        return (ret > 0);
    }

    public static boolean ModifySearchDeviceIP(PlayerClient playerclient, SearchDeviceInfo node, String newIP) {
        int ret = -1;
        Log.w("dhcp", "重新设置Ip");
        if (playerclient.IsLogin()) {
            // The device's current first IP is sent along with the new IP, while netmask and
            // gateway are kept from the node.
            ret = playerclient.ModifyDevIpaddr(node.dwVendorId, node.sDevId, node.sAdapterMac_1, node.sIpaddr_1, newIP, node.sNetmask_1, node.sGateway_1);
        } else {
            if (playerclient.LoginEx() > 0) {
                ret = playerclient.ModifyDevIpaddr(node.dwVendorId, node.sDevId, node.sAdapterMac_1, node.sIpaddr_1, newIP, node.sNetmask_1, node.sGateway_1);


            }
        }
        return (ret > 0);
    }

    public static boolean ModifySearchDeviceIP(PlayerClient playerclient, SearchDeviceInfo node, String newIP, String newMask, String newGetWay, boolean isDhcp) {
        boolean ret = false;
        // With DHCP on, only DHCP is enabled and the IP, mask and gateway arguments are ignored.
        if (isDhcp) {
            Log.w("dhcp", "自动获取Ip");
            ret = EnableDHCP(playerclient, node, isDhcp);
        } else {
            Log.w("dhcp", "重新设置Ip");
            // For a static address, DHCP is switched off first. The new IP, mask and gateway are
            // written only if that step reports success.
            ret = EnableDHCP(playerclient, node, isDhcp);
            if (ret) {
                int ret_code = -1;
                if (playerclient.IsLogin()) {
                    ret_code = playerclient.ModifyDevIpaddr(node.dwVendorId, node.sDevId, node.sAdapterMac_1, node.sIpaddr_1, newIP, newMask, newGetWay);
                } else {
                    if (playerclient.LoginEx() > 0) {
                        ret_code = playerclient.ModifyDevIpaddr(node.dwVendorId, node.sDevId, node.sAdapterMac_1, node.sIpaddr_1, newIP, newMask, newGetWay);
                    }
                }
                // The final result depends only on the address change, once DHCP was switched off.
                ret = ret_code > 0;
            }
        }
        return ret;
    }

    public static boolean EnableDHCP(PlayerClient playerclient, SearchDeviceInfo node, boolean isEnable) {
        int ret = -1;
        if (playerclient.IsLogin()) {
            ret = playerclient.EnableDevDhcp(node.dwVendorId, node.sDevId, node.sAdapterMac_1,node. sAdapterName_1, isEnable ? 1 : 0);
        } else {
            if (playerclient.LoginEx() > 0) {
                ret = playerclient.EnableDevDhcp(node.dwVendorId, node.sDevId, node.sAdapterMac_1,node. sAdapterName_1, isEnable ? 1 : 0);
            }
        }
        // Any non-negative code counts as success here, including 0, while the other calls need a
        // positive code. A failed login leaves -1, which gives false.
        return ret >= 0;
    }

    public static boolean ModifySearchDevicePass(PlayerClient playerclient, SearchDeviceInfo node, String oldPass, String newPass) {
        int ret = -1;
        if (playerclient.IsLogin()) {
            ret = playerclient.ModifyDevPwd(node.dwVendorId, node.sDevId, node.sAdapterMac_1, oldPass, newPass);
        } else {
            if (playerclient.LoginEx() > 0) {
                ret = playerclient.ModifyDevPwd(node.dwVendorId, node.sDevId, node.sAdapterMac_1, oldPass, newPass);


            }
        }
        return (ret > 0);
    }

    public static boolean SetAlarm(PlayerClient playerclient, String deviceId, String number) {
        // Both calls always run, setting alarm types "1,2,3,4" and notify mode 2. The result is
        // true only when both return positive codes.
        int x = playerclient.ARMSetAlarm(deviceId, "1,2,3,4");
        int y = playerclient.ARMSetNotifyParam(deviceId, 2, number);

        if (x > 0 && y > 0) {
            return true;
        } else {
            return false;
        }

    }

    public static int AddUmeyeDirct(PlayerClient playerclient, boolean isCamera, TFileListNode addNodeParent, String nodeName, String address, int port, int vendor, int channels, String username, String password, int stream) {
        int ret = -1;
        if (playerclient.IsLogin()) {

            if (isCamera) {

                // Cameras get channels minus one and devices get channels unchanged. For example,
                // channels 4 sends 3 for a camera and 4 for a device. The raw code is returned,
                // and is -1 when login fails.
                ret = playerclient.UMEye_AddDirectCamera(addNodeParent, nodeName, vendor, address, port, username, password, channels-1, stream);
            } else {

                ret = playerclient.UMEye_AddDirectDev(addNodeParent, nodeName, vendor, address, port, username, password, channels, stream);
            }
        } else {
            if (playerclient.LoginEx() > 0) {
                if (isCamera) {
                    ret = playerclient.UMEye_AddDirectCamera(addNodeParent, nodeName, vendor, address, port, username, password, channels-1, stream);
                } else {
                    ret = playerclient.UMEye_AddDirectDev(addNodeParent, nodeName, vendor, address, port, username, password, channels, stream);
                }

            }
        }

        return ret;
    }

    public static int AddUmeyeCloud(PlayerClient playerclient, boolean isCamera, TFileListNode addNodeParent, String nodeName, String devId, int channels, String username, String password, int stream) {
        int ret = -1;
        if (playerclient.IsLogin()) {

            if (isCamera) {

                // Cloud variant using a device id instead of an address. It has the same
                // channels-minus-one rule for cameras and the same -1 on failed login.
                ret = playerclient.UMEye_AddP2pCloudCamera(addNodeParent, nodeName, devId, username, password, channels-1, stream);
            } else {

                ret = playerclient.UMEye_AddP2pCloudDev(addNodeParent, nodeName, devId, username, password, channels, stream);
            }
        } else {
            if (playerclient.LoginEx() > 0) {
                if (isCamera) {
                    ret = playerclient.UMEye_AddP2pCloudCamera(addNodeParent, nodeName, devId, username, password, channels-1, stream);
                } else {
                    ret = playerclient.UMEye_AddP2pCloudDev(addNodeParent, nodeName, devId, username, password, channels, stream);
                }


            }
        }

        return ret;
    }


    public static boolean ModifyUserPwd(PlayerClient playerclient, String UserID, String OldPassword, String NewPassword) {
        // This call does not log in first. Only a positive code counts as changed.
        int result = playerclient.ModifyUserPwd(UserID, OldPassword, NewPassword);
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean AddDirectory(PlayerClient playerclient, TFileListNode addDirParent, String addDir) {
        int ret = -1;

        if (playerclient.IsLogin()) {
            // Adds a folder under the given parent on the server. The local list changes only once
            // a matching update push is applied.
            ret = playerclient.AddFileFoldNode(addDirParent, addDir);
        } else {
            if (playerclient.LoginEx() > 0) {
                ret = playerclient.AddFileFoldNode(addDirParent, addDir);
            }
        }
        return ret > 0;

    }

}
