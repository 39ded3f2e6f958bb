/*
 * Pull-parses the badge config into beans, one per redpoint element, filling name, isDispaly and
 * parent from child text. The root's first attribute is a version compared with the stored one. If
 * it is not newer, the stored list is returned at once; otherwise the new version is saved and
 * parsing goes on. For example, stored -1 and attribute 3 saves 3, and a later run with 3 returns
 * the stored list.
 */
package app.badge.manager;

import android.util.Xml;

import app.badge.model.BadgeBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BadgeXmlParser {

    public List<BadgeBean> parse(InputStream in) throws Exception {
        XmlPullParser doc = Xml.newPullParser();
        doc.setInput(in, "UTF-8");
        int event = doc.getEventType();
        List<BadgeBean> list = new ArrayList<>();
        // Catches child values met before any redpoint element; it joins the list only at a
        // redpoint end tag.
        BadgeBean badgeBean = new BadgeBean();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    switch (doc.getName()) {
                        case "redpoints":
                            int key = Integer.parseInt(doc.getAttributeValue(0));
                            if (key <= BadgeManager.getInstance().getBadgeVersion()) {
                                return BadgeManager.getInstance().getBadgeList();
                            } else {
                                BadgeManager.getInstance().saveBadgeVersion(key);
                            }
                            break;
                        case "redpoint":
                            // each redpoint element starts a new entry
                            badgeBean = new BadgeBean();
                            badgeBean.setRedpoint(0);
                            break;
                        case "name":
                            badgeBean.setName(doc.nextText());
                            break;
                        case "isDispaly":
                            // A non-numeric value throws NumberFormatException out of parse.
                            badgeBean.setDisplay(Integer.parseInt(doc.nextText()));
                            break;
                        case "parent":
                            badgeBean.setParent(doc.nextText());
                            break;
                    }
                    break;
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.END_TAG:
                    if (doc.getName().equals("redpoint")) {
                        list.add(badgeBean);
                    }
                    break;
            }
            event = doc.next();
        }
        return list;
    }
}
