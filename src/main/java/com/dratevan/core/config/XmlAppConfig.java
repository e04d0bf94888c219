/*
 * Reads application settings from an XML stream once, at construction. The text is parsed, and its
 * app-config element becomes the root that get searches for named child elements.
 */
package com.dratevan.core.config;

import com.dratevan.core.io.StreamTextReader;
import com.dratevan.core.io.TextReader;
import com.xml.parser.XmlElement;
import com.xml.parser.XmlParser;

import java.io.InputStream;

public class XmlAppConfig implements AppConfig {
	
	private InputStream stream;
	
	private XmlElement root;
	
	private TextReader reader;
	
	public XmlAppConfig(InputStream stream) {
		this.stream = stream;
		this.reader = new StreamTextReader();
		// Reading happens in the constructor, so the stream is consumed before get can be called.
		loadConfig();
	}
	
	private void loadConfig() {
		try {
			String configXml = reader.readAll(stream);
			if (null != configXml) {
				XmlElement element = new XmlParser().parse(configXml);
				root = element.findChild("app-config", new int[] { 1 });
				if (null == root) {
					throw new RuntimeException("Root <app-config> missing...");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String get(String propertyName) {
		XmlElement element = root.findChild(propertyName, new int[] { 1 });
		if (null == element) {
			// A missing property throws rather than returning null, so callers get either the
			// element's text or an exception.
			throw new RuntimeException("<" + propertyName + "> missing...");
		}
		return element.getText();
	}
	
}
