/*
 * Checks RSSParser against one in-memory feed that exercises each image rule: an enclosure, a
 * thumbnail placed before media:content, and an item with no image. The Robolectric runner is
 * needed because the parser comes from android.util.Xml.
 */
package com.renviren.worldcup2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renviren.models.RssItem;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSSParserTest {

    @Test
    public void readsEachItemWithTheImageOfItsEnclosureOrMediaTag() throws Exception {
        // The channel's title and image url sit outside every item, so they must not appear in any
        // parsed item.
        String feed = "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
                + "<title>Channel</title><image><url>http://host/channel.png</url></image>"
                + "<item><title>One</title><link>http://host/1</link><description>First</description>"
                + "<enclosure url=\"http://host/1.jpg\" type=\"image/jpeg\"/></item>"
                + "<item><title>Two</title><media:thumbnail url=\"http://host/2s.jpg\"/>"
                + "<media:content url=\"http://host/2.jpg\"/></item>"
                + "<item><title>Three</title><description><![CDATA[<b>Third</b>]]></description></item>"
                + "</channel></rss>";
        ArrayList<RssItem> items = new RSSParser().parse(new ByteArrayInputStream(feed.getBytes("UTF-8")));

        assertEquals(3, items.size());
        assertEquals("One", items.get(0).getTitle());
        assertEquals("http://host/1", items.get(0).getLink());
        assertEquals("First", items.get(0).getDescription());
        assertEquals("http://host/1.jpg", items.get(0).getImageURL());
        // Item two has its thumbnail before its media:content, so the thumbnail's url is the one
        // kept.
        assertEquals("http://host/2s.jpg", items.get(1).getImageURL());
        // Item two has no description, so it reads null and not item one's "First". This shows the
        // per-item reset.
        assertNull(items.get(1).getDescription());
        // CDATA comes back as raw text; the <b> tags inside it are not parsed.
        assertEquals("<b>Third</b>", items.get(2).getDescription());
        assertNull(items.get(2).getImageURL());
    }
}
