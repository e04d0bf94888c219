// Stand-in for com.xml.parser.XmlElement (XML parser library, not served): an element with its text and children.
package com.xml.parser;

import java.util.ArrayList;
import java.util.List;

public class XmlElement {

    private final String name;
    private final StringBuilder text = new StringBuilder();
    final List<XmlElement> children = new ArrayList<XmlElement>();

    XmlElement(String name) {
        this.name = name;
    }

    void appendText(String value) {
        text.append(value);
    }

    /** The element's own text, trimmed. */
    public String getText() {
        return text.toString().trim();
    }

    /**
     * The first element with this name, searched breadth first below this one; depth[0], when given, limits the
     * search to that many levels (1 = direct children only).
     */
    public XmlElement findChild(String childName, int... depth) {
        int levels = depth != null && depth.length > 0 ? depth[0] : Integer.MAX_VALUE;
        List<XmlElement> level = children;
        for (int i = 0; i < levels && !level.isEmpty(); i++) {
            List<XmlElement> next = new ArrayList<XmlElement>();
            for (XmlElement child : level) {
                if (child.name.equals(childName)) {
                    return child;
                }
                next.addAll(child.children);
            }
            level = next;
        }
        return null;
    }
}
