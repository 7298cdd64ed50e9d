/*
 * Static Android helpers: two checks of whether this app is in front, and a scan that turns a
 * package's manifest-declared activities into loaded classes. The foreground checks read
 * ActivityManager state through the given Context, log the outcome and return a boolean. The scan
 * asks PackageManager for the package's activities and resolves each name with Class.forName. The
 * public static fields are mutable values that other code can read or reassign; the methods here
 * do not touch them.
 */
package com.qq.xgdemo.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlarmUtils {
    public static String SETTING_PATH = "/sdcard/SampleApp/setting.dat";
    public static boolean isRecived = true;

    /**
     * Starts empty, and nothing shown assigns it.
     */
    public static String GETUI_CID = "";//个推id


    public static void openPush(final Context context) {
    }

    /**
     * Returns true only when some running process has exactly this package's name and foreground
     * importance, so a process named differently from the package never counts.
     */
    public static boolean isAppOnForeground1(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        /** 获取正在运行的app列表 **/
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated the same as being in the background.
        if (appProcesses == null) {
            Log.i("isBackground", "\ufffd\ufffd\ufffd\u06ba\ufffd\u0328");
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) &&
                    appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Log.i("isBackground", "\ufffd\ufffd\ufffd\ufffd\u01f0\u0328");
                return true;

            }
        }
        Log.i("isBackground", "\ufffd\ufffd\ufffd\u06ba\ufffd\u0328");
        return false;
    }

    /**
     * Decides from the front task alone: true when that task's top activity belongs to this
     * package, false otherwise or when no task comes back.
     */
    public static boolean isAppOnForeground(Context context) {
        boolean bgFlag = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task returns at most the most recent task, so only the first element is
        // inspected.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList.size() > 0) {
            // The short class name is only logged; the decision uses the package name.
            String activityName = taskList.get(0).topActivity.getShortClassName();
            Log.i("isAppOnForeground1", activityName);
            String packageName = context.getPackageName();

            // The top activity belongs to this app when its package is this app's package.
            if (packageName.equals(taskList.get(0).topActivity.getPackageName())) {
                bgFlag = true;
                Log.i("isBackground", "\ufffd\ufffd\ufffd\ufffd\u01f0\u0328");
                return bgFlag;
            } else {
                Log.i("isBackground", "\ufffd\ufffd\ufffd\u06ba\ufffd\u0328");
            }
        } else {
            Log.i("isBackground", "\ufffd\ufffd\ufffd\u06ba\ufffd\u0328");
        }
        Log.i("isAppOnForeground1", "isAppOnForeground1:" + bgFlag);
        return bgFlag;
    }

    /**
     * Get activities from AndroidManifest.xml
     *
     * @param packageNameToScan Only scan class under this package!
     * @return Classes under specific package
     */
    @SuppressWarnings("unchecked")
    public static List<Class> getActivitiesClass(Context cx, String packageNameToScan) {
        // Created before the lookup so that every failure path still returns an empty list rather
        // than null.
        List<Class> returnClassList = new ArrayList<Class>();
        PackageManager pm = cx.getPackageManager();
        try {
            // An unknown package throws NameNotFoundException, which is caught below and yields
            // the empty list.
            PackageInfo pi = pm.getPackageInfo(packageNameToScan, PackageManager.GET_ACTIVITIES);
            // The array is null when the package declares no activities.
            if (pi.activities != null) {
                Log.d("getActivitiesClass", "Found " + pi.activities.length + " activity in the AndrodiManifest.xml");
                for (ActivityInfo ai : pi.activities) {
                    try {
                        Class<?> baseActivityClass = Activity.class;
                        // Loading also runs the class's static initialisers; names this class's
                        // loader cannot find are logged and skipped.
                        Class<?> actualActivityClass = Class.forName(ai.name); // Convert to a real activity class
                        // Classes that are not Activity subclasses are dropped without a log line;
                        // for example, three declared entries with one unloadable give a list of
                        // two.
                        if (baseActivityClass.isAssignableFrom(actualActivityClass)) { // Check if it's the sub class of Activity
                            returnClassList.add(actualActivityClass);
                            Log.d("getActivitiesClass", ai.name + "...OK");
                        }
                    } catch (ClassNotFoundException e) {
                        Log.d("getActivitiesClass", "Class Not Found:" + ai.name);
                    }
                }
                Log.d("getActivitiesClass", "Filter out, left " + returnClassList.size() + " activity,"
                        + Arrays.toString(returnClassList.toArray()));

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return returnClassList;
    }


}
