/*
 * Holds global settings shared through static fields, plus a formatter for FileTime.
 */
package com.Belnolia.utils;

public class StreamData {
	 public static String ConfigXmlname;      //配置信息文件存放xml的路径和名称
	 public static String NodelistXmlname;    //播放记录存放xml的路径和名称
	 public static String CustomName;         //自定义的xml存放路径和名称  
	 public static String NODE_LIST;
     public static String Server="app.server.example";
     public static String WebAddress="api.server.example";
     /**
      * ServerAddress takes Server's value when the class loads. Assigning Server later does not
      * change ServerAddress.
      */
     public static String ServerAddress=Server;
     public static int    Port=8300;    
     public static int    CustomID=0;
     
     public static long LoginTime=0;// 登陆时间
     
     public static int FileTime=0;
     
     public static String GetFileTimeFormatstring()
     {
    	// FileTime is in milliseconds. For example, 125000 gives "2:05": seconds take two places.
    	int FileMinute = FileTime/60000;
    	int FileSecond = (FileTime%60000)/1000;
    	
    	String FileTimeString = "";
    	// Minutes are not capped at 59: 3,600,000 ms gives 60:00.
    	FileTimeString = FileMinute+":"+String.format("%02d", FileSecond);
    	return FileTimeString;
    	
     }
   
}
