/*
 * Turns a channel-list XML string into TvChannel objects with a pull parser. Each element at depth
 * 2 starts a new channel, and channel, zhName and enName elements at depth 3 fill that channel's
 * fields. Other tags and deeper elements are ignored, and malformed XML surfaces as the thrown
 * exception.
 */
package com.garlelin.control.utils;

import android.util.Xml;

import com.garlelin.control.bean.TvChannel;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析电视频道列表XML：根元素下每个子元素为一个频道，
 * 其子元素channel、zhName、enName为频道号、中文名、英文名
 */
public class XmlParseUtil {

    public static List<TvChannel> xmlToTvChannel(String xml) throws Exception {
        List<TvChannel> channels = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        TvChannel channel = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                // Depth 2 is a direct child of the root; e.g.
                // <list><item><channel>5</channel></item></list> yields one channel whose number
                // text is "5".
                if (parser.getDepth() == 2) {
                    channel = new TvChannel();
                    channels.add(channel);
                } else if (parser.getDepth() == 3 && channel != null) {
                    String name = parser.getName();
                    if ("channel".equals(name)) {
                        // nextText leaves the parser on the element's END_TAG, so the next() at
                        // the bottom of the loop moves past it.
                        channel.setChannel(parser.nextText());
                    } else if ("zhName".equals(name)) {
                        channel.setZhName(parser.nextText());
                    } else if ("enName".equals(name)) {
                        channel.setEnName(parser.nextText());
                    }
                }
            }
            eventType = parser.next();
        }
        return channels;
    }
}
