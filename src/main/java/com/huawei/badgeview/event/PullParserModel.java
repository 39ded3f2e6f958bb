/*
 * Converts between the badge config XML and BadgeBean lists using Android's pull parser and
 * serializer. Parsing runs from BadgeHandler's background load and calls back into BadgeHandler to
 * compare and store the config version, so BadgeHandler.getInstance() must be usable while it
 * runs.
 */
package com.huawei.badgeview.event;

import android.util.Xml;

import app.badge.model.BadgeBean;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PullParserModel {
    /**
     * @param is xml 文件的InputStream
     * @return 解析xml得到的badge列表
     * @throws Exception
     */
    public List<BadgeBean> badgeConfigParse(InputStream is) throws Exception {
        // Expects a redpoints root whose first attribute is the version, holding redpoint elements
        // that each contain name, isDispaly and parent text children; element names are matched
        // exactly.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");
        int eventType = parser.getEventType();
        List<BadgeBean> list = new ArrayList<BadgeBean>();
        BadgeBean badgeEntity = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("redpoints")) {
                        // Example: with stored version 2, a file version of 3 stores 3 and parsing
                        // continues; a file version of 2 or less returns the stored list at once,
                        // possibly null, without reading the entries. A non-numeric attribute
                        // throws NumberFormatException to the caller.
                        int version = Integer.valueOf(parser.getAttributeValue(0));
                        int tempVersion = BadgeHandler.getInstance().getBadgeConfigVersion();
                        if (version > tempVersion)
                            BadgeHandler.getInstance().saveBadgeConfigVersion(version);
                        else {
                            list = BadgeHandler.getInstance().getAllBadges();
                            return list;
                        }
                    } else if (parser.getName().equals("redpoint")) {
                        // Each redpoint starts a fresh bean with number 0; the number is never
                        // read from the XML.
                        badgeEntity = new BadgeBean();
                        badgeEntity.setNumber(0);
                    } else if (parser.getName().equals("name")) {
                        // Steps onto the element's text node to read it, and the loop's own next()
                        // then moves past it. These child tags must sit inside a redpoint, because
                        // badgeEntity is null before the first one.
                        eventType = parser.next();
                        badgeEntity.setName(parser.getText());
                    } else if (parser.getName().equals("isDispaly")) {
                        eventType = parser.next();
                        badgeEntity.setIsDispaly(Integer.valueOf(parser.getText()));
                    } else if (parser.getName().equals("parent")) {
                        eventType = parser.next();
                        badgeEntity.setParent(parser.getText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The bean is added only at the closing redpoint tag, after all its children
                    // have been read.
                    if (parser.getName().equals("redpoint")) {
                        list.add(badgeEntity);
                    }
                    break;
            }
            eventType = parser.next();
        }
        return list;
    }

    /**
     * Writes a redpoints root with one redpoint per bean, holding name, isDispaly and parent. The
     * number field and a version attribute are not written, and the XML declaration is marked
     * standalone.
     */
    public String serialize(List<BadgeBean> list) throws Exception {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "redpoints");
        for (BadgeBean entity : list) {
            serializer.startTag("", "redpoint");
            serializer.startTag("", "name");
            serializer.text(entity.getName());
            serializer.endTag("", "name");

            serializer.startTag("", "isDispaly");
            serializer.text(String.valueOf(entity.getIsDispaly()));
            serializer.endTag("", "isDispaly");

            serializer.startTag("", "parent");
            serializer.text(entity.getParent());
            serializer.endTag("", "parent");
            serializer.endTag("", "redpoint");
        }
        serializer.endTag("", "redpoints");
        serializer.endDocument();
        String s = writer.toString();
        return s;
    }
}
