/*
 * Holds the app's fixed storage locations under /sdcard/ComelitView100 and the per-account image,
 * video and thumbnail folders derived from them. InitUserDir must run before the static user
 * directories are read, because until then they are empty strings. It also wipes the old thumbnail
 * tree through the recursive deleteDir.
 */
package com.Belnolia.entity;

import android.annotation.SuppressLint;

import com.Belnolia.utils.Utility;

import java.io.File;

@SuppressLint("SdCardPath")
public class Config {
	public final static String APP_NAME="ComelitView100";
	public static String   UserImageDir="";
	public static String   UserVideoDir="";
    public static String   ThumbDir="";
    public static OptionInfos optionInfos=null;
    private final static String  VIDEO_DIR="/sdcard/"+APP_NAME+"/Video/";
	private final static String  IMAGE_DIR="/sdcard/"+APP_NAME+"/Snap/";
	private final static String  THUMB_DIR="/sdcard/"+APP_NAME+"/thumb/";
	private final static String  THUMB_DIR1="/sdcard/"+APP_NAME+"/thumb1/";

	public final static String  SETTING_PATH="/sdcard/"+APP_NAME+"/setting.dat";//设置文件
	public final static String UPDATE_APK_NAME="update.apk";//自动更新apk的名字
	public static String IMAGE_EX=".dat";//照片扩展名
	public final static String IAMGE_EX = "jpeg";//照片扩展名
	public final static String VIDEO_EX = "mp4";//视频扩展名
	//初始化用户文件夹函数
	public static void InitUserDir(String server,String username,String psw)
	{
		// Each account gets its own subfolder, named by Utility.ToFileName from server, user name
		// and password, so the same three inputs always map to the same folder.
		UserImageDir=IMAGE_DIR+Utility.ToFileName(server, username, psw)+"/";
		UserVideoDir=VIDEO_DIR+Utility.ToFileName(server, username, psw)+"/";
		ThumbDir=THUMB_DIR+Utility.ToFileName(server, username, psw)+"/";

		// Removes the thumb tree for every account, then points ThumbDir into thumb1 for this
		// account.
		deleteDir(new File(THUMB_DIR));
		ThumbDir=THUMB_DIR1+Utility.ToFileName(server, username, psw)+"/";
	}
	/**
	 * Deletes depth-first: children are removed before their folder, because File.delete fails on
	 * a directory that still has entries; a missing dir does nothing.
	 */
	public static void deleteDir(File dir) {
	    if (dir.exists()) {
	        File[] files = dir.listFiles();
	        if (files == null) { // not a folder, or one that can't be listed: only it is removed
	            files = new File[0];
	        }
	        for (File f : files) {
	            if (f.isDirectory()) { // 判断是文件还是文件夹
	            	deleteDir(f); // 递归删除目录方法
	            } else {
                    // Prints the name followed by the boolean that delete returned, so failures
                    // appear as "false" in the output.
                    System.out.println("File:"+f.getName()+f.delete());
	            }
	        }
            System.out.println("Dir:"+dir.getName()+dir.delete());
	    }
	}
    
}
