/*
 * Turns an XML reply held in a stream into JSON text, and builds an HTTP POST request around a
 * string. Both xmlTojson overloads read the whole stream into memory, decode it as UTF-8 and drop
 * everything before the first "<juan". They then feed the rest to a pull parser. The one-argument
 * form walks the whole document, grouping known element names into JSON arrays and storing others
 * as single objects. The two-argument form writes JSON by hand for just the first content element.
 * All fields are constants, so calls share no state.
 */
package com.nordatra.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlUtil {
	
	/**
	 * Both converters cut the text at the first occurrence of this marker, and the search is
	 * case-sensitive; if it is absent, the one-argument form returns "{}" and the two-argument
	 * form returns "".
	 */
	private static final String START_HEAD = "<juan";
	
	/**
	 * Must not exceed the length of the read buffers, which are created with the literal 1024, or
	 * read would be asked to write past their end.
	 */
	private static final int BUFFER_SIZE = 1024;
	
	    /**
	     * Element names collected into arrays by the one-argument converter; matching is
	     * case-insensitive, so <Color> and <color> land in one array, stored under the lowercase
	     * key.
	     */
	    private static final String color="color";
		 private static final String encode="encode";
		 private static final String encodesub="encodesub";
		 private static final String record="record";
		 private static final String detection="detection";
		 private static final String ptz="ptz";
		 private static final String sensor="sensor";
		 private static final String screen="screen";
		
	/**
	 * For each start tag other than juan, builds a JSONObject from the tag's attributes. Tags
	 * named by the eight constants are appended to that name's array, so repeated tags accumulate.
	 * Any other tag is stored as a single object, and a later tag of the same name replaces it.
	 * Child nesting and text content are not kept: every element is flattened to a top-level key.
	 */
	public static String xmlTojson(InputStream instream) throws UnsupportedEncodingException {
		
		
		
		XmlPullParser mXmlPullParser = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		byte[] data = new byte[1024];
		
		try {
			while(true){
				// Only data_size bytes are copied, so a short read leaves no stale bytes from an
				// earlier chunk; an IOException is only printed, and parsing goes on with what
				// arrived before it.
				int data_size = instream.read(data, 0, BUFFER_SIZE);
				if(data_size == -1) break;
				baos.write(data,0,data_size);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Decoding happens once after the full read, so a multi-byte character split across two
		// 1024-byte chunks still decodes correctly.
		String acceptStr = new String(baos.toByteArray(),"UTF-8");
		int head = acceptStr.indexOf(START_HEAD);
		// The arrays are created up front but put into Allobject only when a matching tag appears,
		// so categories absent from the XML produce no key.
		JSONObject Allobject=new JSONObject();
		JSONArray Colorarray=new JSONArray();
		JSONArray Encodearray=new JSONArray();
		JSONArray Encodesubarray=new JSONArray();
		JSONArray Recordarray=new JSONArray();
		JSONArray Detectionarray=new JSONArray();
		JSONArray Ptzarray=new JSONArray();
		JSONArray Sensorarray=new JSONArray();
		JSONArray Screenarray=new JSONArray();
		if (head != -1) {
			int  end = acceptStr.length();
			String xmlStr = (String) acceptStr.subSequence(head, end);
			Log.d("XMLTOJSON", xmlStr+"");
			// The trimmed text is re-encoded as UTF-8 to match the encoding passed to setInput
			// below.
			InputStream xmlStream=new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));  

			try{  
				mXmlPullParser = XmlPullParserFactory.newInstance().newPullParser();  
				mXmlPullParser.setInput(xmlStream,"UTF-8");  
	            int eventType = mXmlPullParser.getEventType();
	            
	            while (eventType != XmlPullParser.END_DOCUMENT) {

	                // next() runs before the switch, and the loop ends once END_DOCUMENT has
	                // passed through it.
	                eventType = mXmlPullParser.next();

	                switch (eventType) {
	                case XmlPullParser.START_DOCUMENT:
	                	Log.d("xml", "xml parser start");
	                    break;

	                case XmlPullParser.END_DOCUMENT:
	                	Log.d("xml", "xml to json over");
	                    break;

	                case XmlPullParser.START_TAG:
	                	// The root juan is skipped by a case-insensitive check, although the
	                	// marker search above was case-sensitive.
	                	if(!mXmlPullParser.getName().equalsIgnoreCase("juan")){
	                	if(mXmlPullParser.getName().equalsIgnoreCase(color)){
	                		int count=mXmlPullParser.getAttributeCount();
	                        JSONObject object=new JSONObject();
	                		for (int i = 0; i < count; i++) {
	                			object.put(mXmlPullParser.getAttributeName(i),mXmlPullParser.getAttributeValue(i));
							}
	                		Colorarray.put(object);
	                		// Re-putting the same array on every match just overwrites the key
	                		// with that array. For example, <color a="1"/><color a="2"/> gives
	                		// {"color":[{"a":"1"},{"a":"2"}]}.
	                		Allobject.put(color, Colorarray);
	                	}else if(mXmlPullParser.getName().equalsIgnoreCase(encode)){
	                		int count=mXmlPullParser.getAttributeCount();
	                        JSONObject object=new JSONObject();
	                		for (int i = 0; i < count; i++) {
	                			object.put(mXmlPullParser.getAttributeName(i),mXmlPullParser.getAttributeValue(i));
							}
	                		Encodearray.put(object);
	                		Allobject.put(encode, Encodearray);
	                	}
	                	else if(mXmlPullParser.getName().equalsIgnoreCase(encodesub)){
	                		int count=mXmlPullParser.getAttributeCount();
	                        JSONObject object=new JSONObject();
	                		for (int i = 0; i < count; i++) {
	                			object.put(mXmlPullParser.getAttributeName(i),mXmlPullParser.getAttributeValue(i));
							}
	                		Encodesubarray.put(object);
	                		Allobject.put(encodesub, Encodesubarray);
	                	}else if(mXmlPullParser.getName().equalsIgnoreCase(record)){
	                		int count=mXmlPullParser.getAttributeCount();
	                        JSONObject object=new JSONObject();
	                		for (int i = 0; i < count; i++) {
	                			object.put(mXmlPullParser.getAttributeName(i),mXmlPullParser.getAttributeValue(i));
							}
	                		Recordarray.put(object);
	                		Allobject.put(record, Recordarray);
	                	}else if(mXmlPullParser.getName().equalsIgnoreCase(detection)){
	                		int count=mXmlPullParser.getAttributeCount();
	                        JSONObject object=new JSONObject();
	                		for (int i = 0; i < count; i++) {
	                			object.put(mXmlPullParser.getAttributeName(i),mXmlPullParser.getAttributeValue(i));
							}
	                		Detectionarray.put(object);
	                		Allobject.put(detection, Detectionarray);
	                	}else if(mXmlPullParser.getName().equalsIgnoreCase(ptz)){
	                		int count=mXmlPullParser.getAttributeCount();
	                        JSONObject object=new JSONObject();
	                		for (int i = 0; i < count; i++) {
	                			object.put(mXmlPullParser.getAttributeName(i),mXmlPullParser.getAttributeValue(i));
							}
	                		Ptzarray.put(object);
	                		Allobject.put(ptz, Ptzarray);
	                	}else if(mXmlPullParser.getName().equalsIgnoreCase(sensor)){
	                		int count=mXmlPullParser.getAttributeCount();
	                        JSONObject object=new JSONObject();
	                		for (int i = 0; i < count; i++) {
	                			object.put(mXmlPullParser.getAttributeName(i),mXmlPullParser.getAttributeValue(i));
							}
	                		Sensorarray.put(object);
	                		Allobject.put(sensor, Sensorarray);
	                	}else if(mXmlPullParser.getName().equalsIgnoreCase(screen)){
	                		int count=mXmlPullParser.getAttributeCount();
	                        JSONObject object=new JSONObject();
	                		for (int i = 0; i < count; i++) {
	                			object.put(mXmlPullParser.getAttributeName(i),mXmlPullParser.getAttributeValue(i));
							}
	                		Screenarray.put(object);
	                		Allobject.put(screen, Screenarray);
	                	}
	                	else{
	                		JSONObject object=new JSONObject();
	                		int count=mXmlPullParser.getAttributeCount();
	                		for (int i = 0; i < count; i++) {
	                			object.put(mXmlPullParser.getAttributeName(i),mXmlPullParser.getAttributeValue(i));
							}
	                		// For example, <dev id="1"/> followed later by <dev id="2"/> leaves
	                		// {"dev":{"id":"2"}}.
	                		Allobject.put(mXmlPullParser.getName(), object);
	                	}
	                	}

	                    break;

	                default:

	                    break;
	                }
	            }
	        } catch (XmlPullParserException e)
	        {
	            // A parse error stops the walk but keeps what was collected, so malformed trailing
	            // XML still yields the JSON built from the tags before it.
	            e.printStackTrace();
	        } catch (IOException e)
	        {
	            e.printStackTrace();
	        } catch (JSONException e) {
				e.printStackTrace();
			}
			
			Log.d("XMLTOJSON", Allobject.toString());
		}
		return Allobject.toString();

	}
	
	
	/**
	 * The type argument is not read. After the juan root, and after an envload element if it is
	 * juan's first child, this takes the next start tag and emits its name and attributes, then
	 * stops. If the first start tag is not juan, that tag itself is emitted. Tag names are
	 * compared case-sensitively here.
	 */
	public static String xmlTojson(InputStream instream,int  type) throws UnsupportedEncodingException {
		XmlPullParser mXmlPullParser = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		try {
			while(true){
				// Same full read as the other overload: an I/O error keeps only the bytes read
				// before it.
				int data_size = instream.read(data, 0, BUFFER_SIZE);
				if(data_size == -1) break;
				baos.write(data,0,data_size);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		String acceptStr = new String(baos.toByteArray(),"UTF-8");
		// Stays empty, and "" is returned, when the marker is missing.
		StringBuffer getXmlStr = new StringBuffer();
		int head = acceptStr.indexOf(START_HEAD);
		if (head != -1) {
			int  end = acceptStr.length();
			String xmlStr = (String) acceptStr.subSequence(head, end);
			Log.d("XMLTOJSON", xmlStr+"");
			InputStream xmlStream=new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));  

			try{  
				mXmlPullParser = XmlPullParserFactory.newInstance().newPullParser();  
				mXmlPullParser.setInput(xmlStream,"UTF-8");  
	            int eventType = mXmlPullParser.getEventType();//获取事件类型  
	            // Set once one element has been written; it ends the loop, so siblings after the
	            // first content element are ignored.
	            boolean isContent = false;
	            while (eventType != XmlPullParser.END_DOCUMENT)  
	            {
	            	try {
	            		
	            		Log.d("xml", "xml parser start");
	            		switch (eventType){  
	            		case XmlPullParser.START_DOCUMENT:
	            			// getEventType reports START_DOCUMENT first, so the outer opening
	            			// brace is written before any tag.
	            			getXmlStr.append("{");
	            			Log.d("xml", "xml parser start");
	            			break;
	            		case XmlPullParser.START_TAG: 
	            			if (mXmlPullParser.getName().equals("juan")) {
	                			Log.d("xml", "we find this juan ");
		           				// nextTag() can land on an end tag, so next() is then called until
		           				// a start tag appears. A juan without a child element gives {}.
		           				eventType = mXmlPullParser.nextTag();
		            			while (eventType != XmlPullParser.START_TAG) {
		            				if (eventType == XmlPullParser.END_DOCUMENT) return getXmlStr.append("}").toString();
		            				eventType = mXmlPullParser.next();
								}
		           				// Only an envload that is juan's first child is skipped, and only
		           				// its first child element's attributes are emitted, not its own.
		           				if (mXmlPullParser.getName().equals("envload")) {
		           					eventType = mXmlPullParser.nextTag();
		                			while (eventType != XmlPullParser.START_TAG) {
		                				if (eventType == XmlPullParser.END_DOCUMENT) return getXmlStr.append("}").toString();
		                				eventType = mXmlPullParser.next();
									}
								}
							}
	            			Log.d("isContent","isContent:"+ mXmlPullParser.getName());
	            			getXmlStr.append("\"");
	            			getXmlStr.append(mXmlPullParser.getName());
	            			getXmlStr.append("\"");
	            			getXmlStr.append(":");  
	            			getXmlStr.append("{"); 
	            			int count = mXmlPullParser.getAttributeCount();
	            			Log.d("count", "count:"+count);
	            			// Every attribute but the last gets a trailing comma, then both braces
	            			// close. For example, <dev a="1" b="2"/> gives {"dev":{"a":"1","b":"2"}},
	            			// and <dev/> gives {"dev":{}}. Names and values are quoted as JSON strings.
	            			for(int i = 0; i < count-1; i ++){
	            				getXmlStr.append(JSONObject.quote(mXmlPullParser.getAttributeName(i))+ ":" + JSONObject.quote(mXmlPullParser.getAttributeValue(i))+",");
	            			}
	            			if (count > 0)
	            				getXmlStr.append(JSONObject.quote(mXmlPullParser.getAttributeName(count-1))
	            					+ ":" + JSONObject.quote(mXmlPullParser.getAttributeValue(count-1)));
	            			getXmlStr.append("}"+"}");
	            			isContent = true;
	            			break;  
	            		default:
	            			break;
	            		}
	            		// Advancing here is what moves past START_DOCUMENT and non-tag events;
	            		// once isContent is set, the loop exits right after.
	            		eventType = mXmlPullParser.next();
	            		if (isContent) {
	            			break;
	            		}
	            	} catch (NumberFormatException e) {
	            		// A NumberFormatException ends the loop but keeps the text built so far.
	            		e.printStackTrace();
	            		break;
	            	}
	            }
	        } catch (XmlPullParserException e)
	        {
	            // After a parse or I/O error, the text built so far is returned as is. For
	            // example, an error before the first element leaves just "{".
	            e.printStackTrace();
	        } catch (IOException e)
	        {
	            e.printStackTrace();
	        }  
			Log.d("XMLTOJSON", getXmlStr.toString());
		}
		return getXmlStr.toString();

	}
	
	

	
	/**
	 * Wraps str as the body of an HTTP/1.1 POST to /cgi-bin/gw.cgi with Connection: close and a
	 * fixed Host header. A blank line separates the headers from the body. Content-Length counts
	 * the bytes of str in the platform default charset, the same charset body.getBytes() uses, so
	 * the length matches what is sent. For example, a 10-byte str gives "Content-Length: 10".
	 */
	public static byte[]  xmlParserhttp(String str){
		byte[] xmlByte = str.getBytes();
		String body = "POST /cgi-bin/gw.cgi HTTP/1.1\r\n"+"Connection: close\r\n"+
				"Content-Length: "+xmlByte.length+"\r\nHost:203.0.113.10:8088\r\n\r\n"+str; 
		Log.d("xumUtil",body);
		
		return body.getBytes();
	}
	
}
