/*
 * A SAX handler that turns each picture element into a PictureInfo and collects them in document
 * order. parse must run before getResult, and each call to parse starts a new list, so one
 * instance can be reused.
 */
package com.MySAXParser;

import com.MyInfo.PictureInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the server's index of categories and a category's list of pictures, which share one shape:
 * a root element holding picture elements, each with name, count and url elements.
 */
public class MySAXParser extends DefaultHandler {
	private List<PictureInfo> result = new ArrayList<PictureInfo>();
	private PictureInfo current;
	private StringBuilder text = new StringBuilder();

	public void parse(InputStream input) throws ParserConfigurationException, SAXException,
			IOException {
		result = new ArrayList<PictureInfo>();
		SAXParserFactory.newInstance().newSAXParser().parse(input, this);
	}

	public List<PictureInfo> getResult() {
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("picture")) {
			current = new PictureInfo();
		}
		// Text is cleared at every start tag and collected by characters, which may deliver one
		// element's text in several chunks.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String value = text.toString().trim();
		// The null check makes name, count and url tags outside a picture count for nothing. A
		// missing child leaves its field null: a picture with only name and url has a null count.
		if (qName.equals("picture")) {
			result.add(current);
			current = null;
		} else if (current != null && qName.equals("name")) {
			current.setName(value);
		} else if (current != null && qName.equals("count")) {
			current.setCount(value);
		} else if (current != null && qName.equals("url")) {
			current.setUrl(value);
		}
	}
}
