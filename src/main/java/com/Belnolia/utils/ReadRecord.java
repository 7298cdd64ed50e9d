/*
 * Loads stored data from XML files through ReadXML. When a path does not exist yet it creates an
 * empty file, and on failure it falls back to defaults instead of throwing.
 */
package com.Belnolia.utils;

import com.Belnolia.entity.MessageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadRecord{
	
	
	/**
	 * 读取设置
	 * @param path xml path
	 * @return 云台步长
	 */
    public static  int readLocalConfig(String path){
   	 	// 5 is returned when the file is new, cannot be created or cannot be parsed.
   	 	// ReadXML.ReadLocalConfig closes the stream it is given.
   	 	int PTZStep =5;
        try {                        
             File file=new File(path);                      
             if(!file.exists()){                                            
                 file.createNewFile();
             }else{                               
            	 FileInputStream in=new FileInputStream(file);
                     PTZStep=ReadXML.ReadLocalConfig(in);                  
             }
             
        } catch (IOException e) {                           
             
             PTZStep =5;
        }      
        return PTZStep;
   }
   
   /**
    * 读取事件集
    * @param filePath
    * @return 事件集
    */
   public static List<MessageInfo> readEventRecord(String filePath) {
		// Never returns null. A missing file or an I/O error ends with an empty list from the
		// finally block, and a parse error returns whatever events ReadXML finished before it.
		List<MessageInfo> arrayList = null;
		try {
			File mfile = new File(filePath);
			if (mfile.exists()) {
			    FileInputStream mFile = new FileInputStream(mfile);
				arrayList = ReadXML.ReadoutEventXML(mFile);
			} else {
				mfile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (arrayList == null) {
				arrayList = new ArrayList<MessageInfo>();
			}
		}
		return arrayList;

	}
}
