/*
 * SAX handler that turns a results document into a list of rows. Each result element becomes a
 * map, and each other child element stores its text under its local name. For example,
 * <results><result><id>7</id></result></results> gives one map {id="7"}, and every value is stored
 * as a String.
 */
package com.aldenia.netphone.xmlhandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * xml 解析
 * 
 */
public class ItemXmlHandler extends DefaultHandler implements IMyXmlHandler{
	private List<Map<String, Object>> items = null;
	private Map<String, Object> currentRow = null;
	private StringBuffer stringValue = null;

	public ItemXmlHandler() {
		super();
	}

	public List<Map<String, Object>> getResult() {
		return items;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matching uses localName, which SAX fills only when the parser is namespace-aware.
		if (!"results".equals(localName)) {
			if ("result".equals(localName)) {
				currentRow = new HashMap<String, Object>();
				items.add(currentRow);
			} else {
				stringValue = new StringBuffer();
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		String theString = new String(ch, start, length);
		// Text that arrives after a field's end tag is dropped, because the buffer is then null.
		if (stringValue != null) {
			stringValue.append(theString);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (!"results".equals(localName) && !"result".equals(localName)) {
			currentRow.put(localName, stringValue.toString());
			stringValue = null;
		}
	}

	public void startDocument() throws SAXException {
		// The list is created here, so getResult returns null until a parse has started.
		items = new ArrayList<Map<String, Object>>();
	}

	
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	

}
