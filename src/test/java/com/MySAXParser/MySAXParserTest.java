/*
 * Checks MySAXParser on a stub index file, on an inline category list and on a truncated document.
 */
package com.MySAXParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.MyInfo.PictureInfo;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.xml.sax.SAXException;

public class MySAXParserTest {

	@Test
	public void readsTheIndexOfCategories() throws Exception {
		MySAXParser parser = new MySAXParser();
		// The path is relative to the working directory, so the test must run from the folder that
		// holds stubs.
		try (InputStream input = new FileInputStream("stubs/server/data/wallpapers/index1.xml")) {
			parser.parse(input);
		}
		List<PictureInfo> result = parser.getResult();
		assertEquals(2, result.size());
		assertEquals("Flowers", result.get(0).getName());
		// Count is kept as the string from the XML, not as a number.
		assertEquals("2", result.get(0).getCount());
		assertEquals("http://wallpapers.example/wallpapers/flowers.xml", result.get(0).getUrl());
		assertEquals("Sky", result.get(1).getName());
	}

	@Test
	public void readsACategoryListWhoseEntriesHaveNoCount() throws Exception {
		MySAXParser parser = new MySAXParser();
		String xml = "<pictures><picture><name>red.jpg</name>"
				+ "<url>http://wallpapers.example/wallpapers/red.jpg</url></picture></pictures>";
		parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		List<PictureInfo> result = parser.getResult();
		assertEquals(1, result.size());
		assertEquals("red.jpg", result.get(0).getName());
		// No count element means a null count, not an empty string.
		assertNull(result.get(0).getCount());
	}

	@Test(expected = SAXException.class)
	public void aMalformedDocumentReachesTheCallerAsSAXException() throws Exception {
		// The picture and pictures elements are never closed. The parser's SAXException propagates
		// out of parse, which declares it and catches nothing.
		new MySAXParser().parse(new ByteArrayInputStream("<pictures><picture>".getBytes("UTF-8")));
	}
}
