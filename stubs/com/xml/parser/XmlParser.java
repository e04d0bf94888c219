// Stand-in for com.xml.parser.XmlParser (XML parser library, not served): parses a document with the platform pull
// parser; the returned element is the document, whose child is the root element.
package com.xml.parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

public class XmlParser {

    public XmlElement parse(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        XmlElement document = new XmlElement("#document");
        Deque<XmlElement> open = new ArrayDeque<XmlElement>();
        open.push(document);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                XmlElement element = new XmlElement(parser.getName());
                open.peek().children.add(element);
                open.push(element);
            } else if (event == XmlPullParser.TEXT) {
                open.peek().appendText(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                open.pop();
            }
        }
        return document;
    }
}
