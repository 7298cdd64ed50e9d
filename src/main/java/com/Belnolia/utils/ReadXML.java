/*
 * Parses two XML formats kept on disk with the JDK's DOM parser. One is a list of Event elements
 * turned into MessageInfo objects; the other is a LocalConfig element holding ptzStep. Both
 * methods parse the whole stream into a Document, walk the element children of each matched
 * element, and close the stream in a finally block, so the caller hands over the stream. Bad or
 * missing values become defaults rather than ending the read.
 */
package com.Belnolia.utils;

import com.Belnolia.entity.MessageInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReadXML{
       
       /**
        * 读取事件集
        * @param inStream
        * @return 事件集
        */
   public static ArrayList<MessageInfo> ReadoutEventXML(FileInputStream inStream) {
       // messageInfo is replaced for each Event element. A list is returned even when parsing
       // fails, and it holds the events finished before the failure.
       MessageInfo messageInfo=null;
       ArrayList<MessageInfo> playRecords=new ArrayList<MessageInfo>();
       try {                
            DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();                 
            DocumentBuilder db=factory.newDocumentBuilder();                  
            Document doc=db.parse(inStream);                  
            Element rootElement=doc.getDocumentElement(); 
            // getElementsByTagName searches all descendants of the root, so Event elements at any
            // depth are read, in document order.
            NodeList items=rootElement.getElementsByTagName("Event");
            for(int i=0;i<items.getLength();i++){                  
                 messageInfo=new MessageInfo();
                 Element element=(Element) items.item(i);
                 NodeList childNodes=element.getChildNodes();
                 // Only element children are examined; text and whitespace between them are
                 // skipped. Unknown tag names are ignored, and a repeated tag overwrites the
                 // earlier value.
                 for(int j=0;j<childNodes.getLength();j++){                        
                      Node item=childNodes.item(j);                       
                      if(item.getNodeType() == Node.ELEMENT_NODE){                              
                          Element nodeName=(Element)item;  
                          if("Name".equals(nodeName.getNodeName())){
                               try {
								// An empty element has no first child, so this call throws and the
								// field gets the empty string instead.
								messageInfo.setName(nodeName.getFirstChild().getNodeValue());
                              } catch (Exception e) {
									messageInfo.setName("");                            	  
                              }
                          }else if("Type".equals(nodeName.getNodeName())){
                               try {
                            	   // Non-numeric text such as abc, or an empty Type element, gives
                            	   // -1.
                            	   messageInfo.setType(Integer.parseInt(nodeName.getFirstChild().getNodeValue()));
                            	   
         					} catch (Exception e) {
         						messageInfo.setType(-1);                            	  
                            }   
                          }else if("Message".equals(nodeName.getNodeName())){
                               try {
                            	   messageInfo.setMessage(nodeName.getFirstChild().getNodeValue());
         					} catch (Exception e) {
         						messageInfo.setMessage("");                            	  
                            }  
                          }else if("Time".equals(nodeName.getNodeName())){
                               try {
                            	   messageInfo.setTime(nodeName.getFirstChild().getNodeValue());
         					} catch (Exception e) {
         								messageInfo.setTime("");                            	  
                            }   
                          }else if("ID".equals(nodeName.getNodeName())){
                               try {
                            	   messageInfo.setId(nodeName.getFirstChild().getNodeValue());
         					} catch (Exception e) {
         								messageInfo.setId("");                            	  
                            }  
                          }
                          else if("AlarmId".equals(nodeName.getNodeName())){
                              try {
                            	  messageInfo.setAlarmId(nodeName.getFirstChild().getNodeValue());
         					} catch (Exception e) {
         								messageInfo.setAlarmId("");                            	  
                            }  
                          }
                          else if("New".equals(nodeName.getNodeName())){
                              try {
                            	  // Boolean.parseBoolean gives true only for the text true, in any
                            	  // letter case. Text such as yes or 1 gives false.
                            	  messageInfo.setNew(Boolean.parseBoolean(nodeName.getFirstChild().getNodeValue()));
         					} catch (Exception e) {
         						messageInfo.setNew(false);                            	  
                            }  
                          }
                 }
             }                 
             // Each Event becomes one list entry, even an Event with no recognised children.
             if(messageInfo!=null)                       
            	 playRecords.add(messageInfo);         
         }
       }catch (Exception e){
             e.printStackTrace();
     } finally {
             // The stream is closed whether or not parsing succeeded.
             try {
                  inStream.close();
             } catch (IOException e) {
                  e.printStackTrace();
             }
     }
       
       return playRecords;  
   }
   
   /**
    * 读取设置
    * @param inStream 文件流
    * @return 云台步长
    */
   public static int ReadLocalConfig(FileInputStream inStream){
       // Returns 5 when the document cannot be parsed or has no ptzStep. Otherwise it returns the
       // value of the last ptzStep found under any LocalConfig element.
       int ptzStep=5;
       try {                           
             DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();  
             DocumentBuilder db=factory.newDocumentBuilder();                   
             Document doc=db.parse(inStream);                  
             Element rootElement=doc.getDocumentElement(); 
             NodeList items=rootElement.getElementsByTagName("LocalConfig");                 
//             <LocalConfig>
//	        <ptzStep>5</ptzStep>
//	        </LocalConfig>
             for(int i=0;i<items.getLength();i++){                  
                 Element element=(Element) items.item(i);                   
                 NodeList childNodes=element.getChildNodes();                   
                 for(int j=0;j<childNodes.getLength();j++){                        
                      Node item=childNodes.item(j);                       
                      if(item.getNodeType() == Node.ELEMENT_NODE){                              
                          Element nodeName=(Element)item;                              
                          if("ptzStep".equals(nodeName.getNodeName())){
                               try {
                            	   
                                     // For example, <ptzStep>8</ptzStep> gives 8. Text such as
                                     // fast, or an empty element, returns 5 at once and drops any
                                     // earlier value; the finally block still closes the stream.
                                     ptzStep = Integer.parseInt(nodeName.getFirstChild().getNodeValue());
								} catch (Exception e) {
									return 5;
								}
                          }                 
                     }
                         
                 }                    
             }                   
         }catch (Exception e){
            // Parser setup, I/O and XML syntax errors all end here with 5.
            return 5;
         } finally {
            try {
                 inStream.close();
            } catch (IOException e) {
                 e.printStackTrace();
            }
         }
         return ptzStep;
   }
   
}
