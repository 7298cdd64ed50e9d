/*
 * Loads an account configuration from an XML file into public string fields. getXml reads the file
 * into a string, and parseXml walks that string with a pull parser. The walk hands each start tag
 * to startElement and each text node to characters. Only attributes of an Item element fill the
 * fields, so they keep their empty defaults when the file lacks them.
 */
package com.Belnolia.entity;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.util.EncodingUtils;
import org.xmlpull.v1.XmlPullParser;

public class ConfigXml {
    public String server="";
    public String port="";
    public String username="";
    public String password="";
    public String domain="";
    public String imsi="";
    public String information="";
    /**
     * The name of the last start tag; characters resets it to null.
     */
    private String key = null;
    public boolean rememberPassword=false;
    /**
     * Sizes the buffer from available() and decodes it as UTF-8; any exception is printed and the
     * method returns null.
     */
    public String getXml(String path) throws IOException {

        String res = null;
        try { // 文件流
            File Configfile = new File(path);
            InputStream Configfilestream = new FileInputStream(Configfile);
            // 取得文件流的大小
            byte buffer[] = new byte[Configfilestream.available()];
            Configfilestream.read(buffer);
            // 将文件流存放在buffer中
            res = EncodingUtils.getString(buffer, "UTF-8");
            Configfilestream.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return res;
    }
    /**
     * xml must not be null, because getBytes runs before the try. Once inside the try, any parse
     * error is swallowed, and fields set before the failure keep their values.
     */
    public void parseXml(String xml)
    {
        InputStream in = new ByteArrayInputStream(xml.getBytes());
        try
        {
            InputStreamReader input = new InputStreamReader(in);
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(input);
            boolean flag = true;
            // Loops until END_DOCUMENT. End tags are not handled, so endElement is never reached
            // from here.
            while(flag)
            {
                int eventType = parser.next();
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        Log.d("KXmlParser","起始节点："+parser.getName());
                        break;
                    case XmlPullParser.START_TAG:
                        startElement(parser);
                        break;
                    case XmlPullParser.TEXT:
                        characters(parser);
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        flag = false;
                        break;
                }
            }
        }catch (Exception e){}
    }
    /**
     * Only the Item tag is read, and attribute names must match exactly. Unknown names are
     * ignored, and a second Item overwrites the first. For example, <Item server="a"
     * remember="TRUE"/> sets server to "a" and rememberPassword to true.
     */
    public void startElement(XmlPullParser parser) throws Exception
    {
        key = parser.getName();
        if(key.equals("Item"))
        {
            int count=parser.getAttributeCount();
            Log.d("KXmlParser","count"+count);
            String AttributeName;
            for(int i=0;i<count;i++)
            {
                AttributeName=parser.getAttributeName(i);
                if(AttributeName.equals("server"))
                    server=parser.getAttributeValue(i);
                else if(AttributeName.equals("port"))
                    port=parser.getAttributeValue(i);
                else if(AttributeName.equals("username"))
                    username=parser.getAttributeValue(i);
                else if(AttributeName.equals("password"))
                    password=parser.getAttributeValue(i);
                else if(AttributeName.equals("domain"))
                    domain=parser.getAttributeValue(i);
                else if(AttributeName.equals("imsi"))
                    imsi=parser.getAttributeValue(i);
                else if(AttributeName.equals("information"))
                    information=parser.getAttributeValue(i);
                else if(AttributeName.equals("remember"))
                    rememberPassword=parser.getAttributeValue(i).equalsIgnoreCase("true");
            }
        }
    }

    public void endElement(XmlPullParser parser)
    {
    }
    /**
     * Logs the text node and clears key; the text itself is not stored.
     */
    public void characters(XmlPullParser parser)
    {
        String xmlText=parser.getText();
        Log.d("ConfigXml",xmlText);
        key = null;
    }
}
