/*
 * SAX content handler that also returns what it built while parsing.
 */
package com.aldenia.netphone.xmlhandler;

import org.xml.sax.ContentHandler;

public interface IMyXmlHandler extends ContentHandler {
	
	public Object getResult();
}
