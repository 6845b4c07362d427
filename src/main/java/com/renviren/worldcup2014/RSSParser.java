/*
 * Turns an RSS byte stream into RssItem objects in one forward pass of Android's pull parser. An
 * item start tag clears four slots, child tags inside the item fill them, and the item end tag
 * saves them as a new RssItem. The list keeps document order. The stream is closed in the finally
 * block even when parsing throws, so callers must not reuse it after the call.
 */
package com.renviren.worldcup2014;

import android.util.Xml;

import com.renviren.models.RssItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the items of an RSS 2.0 feed. An item's image is the url of its enclosure, media:content
 * or media:thumbnail, the first that it holds, or null when it has none. No stream (the feed could
 * not be fetched) reads as a feed with no items.
 */
public class RSSParser {

    public ArrayList<RssItem> parse(InputStream in) throws XmlPullParserException, IOException {
        if (in == null) {
            return new ArrayList<RssItem>();
        }
        XmlPullParser parser = Xml.newPullParser();
        // Tags are matched by their written names, such as media:content.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser work out the encoding from the XML declaration itself.
        parser.setInput(in, null);
        try {
            ArrayList<RssItem> items = new ArrayList<RssItem>();
            boolean initem = false;
            String title = null, link = null, description = null, imgurl = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // The name is null for events such as START_DOCUMENT and TEXT. The checks below
                // test the event type before calling name.equals, so a null name is never
                // dereferenced.
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG && name.equals("item")) {
                    initem = true;
                    // Clearing the slots keeps one item's values out of the next. Without it, an
                    // item with no description would inherit the previous item's description.
                    title = link = description = imgurl = null;
                } else if (event == XmlPullParser.END_TAG && name.equals("item")) {
                    items.add(new RssItem(title, link, description, imgurl));
                    initem = false;
                } else if (event == XmlPullParser.START_TAG && initem) {
                    if (name.equals("title")) {
                        // nextText reads the element's text, including CDATA as raw characters,
                        // and leaves the parser on the end tag; the loop's next() then moves past
                        // it.
                        title = parser.nextText();
                    } else if (name.equals("link")) {
                        link = parser.nextText();
                    } else if (name.equals("description")) {
                        description = parser.nextText();
                    } else if (imgurl == null && (name.equals("enclosure") || name.equals("media:content")
                            || name.equals("media:thumbnail"))) {
                        // The first image tag in document order wins, through the imgurl == null
                        // test. For example, a media:thumbnail before a media:content gives the
                        // thumbnail's url. A tag with no url attribute gives null, so a later
                        // image tag can still fill the slot.
                        imgurl = parser.getAttributeValue(null, "url");
                    }
                }
            }
            return items;
        } finally {
            in.close();
        }
    }
}
