/*
 * Writes data to XML files through WriteXML, creating a file when it is missing and closing the
 * writer once it has been opened. Each save replaces the file's whole content.
 */
package com.Belnolia.utils;

import com.Belnolia.entity.MessageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class SaveRecord{
	/**
	 * 保存事件集
	 * @param filePath 路径
	 * @param recordList 集
	 * @return 是否保存成功
	 */
    public static boolean saveEventXml(String filePath, List<MessageInfo> recordList)
    {
            // Stays false when opening the file or writing throws. Otherwise it holds whatever
            // WriteXML.WriteEvent returned.
            boolean  ReturnFlag = false;
            OutputStreamWriter mFile = null;
            File mfile = new File(filePath);                                            
            try{                              
                 if(!mfile.exists()){                                            
                       mfile.createNewFile();
                 }                   
                 // The file is opened without append, so any earlier content is dropped as soon as
                 // this line runs, before WriteXML writes anything.
                 FileOutputStream mFile2 = new FileOutputStream(mfile);
                 // The writer uses the platform default charset. Closing it in the finally block
                 // flushes its buffer to the file.
                 mFile= new OutputStreamWriter(mFile2);
                 ReturnFlag = WriteXML.WriteEvent(recordList,mFile);
            }
            catch (Exception e)
            {
                   System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\u00bc\ufffd\ufffd\ufffd\ufffd");
                   e.printStackTrace();
            }
            finally{
                if(mFile!=null){
                     try {
                           mFile.close();
                     } catch (IOException e) {
                           e.printStackTrace();          
                     }
                }
            }       
            return ReturnFlag;
   }
    /**
     * 保存本地设置
     * @param param setting
     * @param filePath 路径
     */
   	public static void saveLocalConfig(int  param, String filePath){        
	    // Nothing is returned and a failure is only printed, so callers cannot tell whether the
	    // setting was saved.
	    OutputStreamWriter file = null;
	    try {
	        File mfile = new File(filePath);                                                    
	        if(!mfile.exists()){                                            
	             mfile.createNewFile();
	        }                   
	        // As in saveEventXml, the file is truncated here before WriteXML.WriteLocalConfig
	        // writes the new value.
	        FileOutputStream mFile = new FileOutputStream(mfile);
	        file= new OutputStreamWriter(mFile);
	        WriteXML.WriteLocalConfig(param,file);         
        } catch (Exception e) {
             e.printStackTrace();
        } finally {
             // Closed also when writing failed, as saveEventXml does.
             if (file != null) {
                  try {
                       file.close();
                  } catch (IOException e) {
                       e.printStackTrace();
                  }
             }
        }
   }
}
