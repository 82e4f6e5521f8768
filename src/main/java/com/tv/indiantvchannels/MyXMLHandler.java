/*
 * Routes the text of known XML elements into static lists held by several activities, so one SAX
 * pass fills whichever lists match the reply's tags. startElement starts a fresh buffer,
 * characters appends to it, and endElement appends the buffer to the list chosen by the element's
 * local name, compared without regard to case. Unknown tags add nothing. Target lists are never
 * cleared here; MainScreen clears its four before it parses.
 */
package com.tv.indiantvchannels;

import android.util.Log;

import com.tv.indiantvchannels.dailymotion.ListEpisodeActivity;
import com.tv.indiantvchannels.dailymotion.ListSeasonActivity;
import com.tv.indiantvchannels.dailymotion.ListSerialsActivity;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyXMLHandler extends DefaultHandler {
    /**
     * True from a start tag until the next end tag.
     */
    Boolean currentElement = false;
    /**
     * Text gathered since the most recent start tag; a nested start tag discards whatever the
     * parent had collected so far.
     */
    String currentValue = null;

    /**
     * Attributes are not read; only element text is collected.
     */
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes) throws SAXException {
        currentElement = true;
        currentValue = "";
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Empty elements add "", as each start tag resets currentValue.
        currentElement = false;
        // Matching ignores case, so <Serial_Name> and <serial_name> both land in
        // MainScreen.serialname.
        if (localName.equalsIgnoreCase("serial_name")) {
            MainScreen.serialname.add(currentValue);
            // Reset so that an enclosing element's end tag, if it matches too, adds "" rather than
            // this child's text.
            currentValue = "";
        } else if (localName.equalsIgnoreCase("serial_image")) {
            MainScreen.seriallimage.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("Play_list")) {
            MainScreen.play_list.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("video_link")) {
            // Each video_link value is also logged before it is stored.
            Log.i("video_link", currentValue);
            MainScreen.video_link.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("channel_name")) {
            // The channel tags feed SerialsActivity's lists instead of MainScreen's.
            SerialsActivity.channel_name.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("channel_image")) {
            SerialsActivity.channel_image.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("channel_link")) {
            SerialsActivity.channel_link.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("channel_link2")) {
            SerialsActivity.channel_link2.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("channel_link3")) {
            SerialsActivity.channel_link3.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("video_type")) {
            SerialsActivity.video_type.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("channel_description")) {
            SerialsActivity.channel_description.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("channel_shows")) {
            SerialsActivity.channel_shows.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("s_id")) {
            // The s_ prefixed tags feed ListSerialsActivity, kept apart from the plain thumbnail
            // and title tags handled below.
            ListSerialsActivity.id.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("s_thumbnail")) {
            ListSerialsActivity.thumbnail.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("s_title")) {
            ListSerialsActivity.title.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("season")) {
            // 'season' goes to ListSeasonActivity, while 'ep_season' goes to
            // ListEpisodeActivity.season.
            ListSeasonActivity.season.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("thumbnail")) {
            ListSeasonActivity.thumbnail.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("epid")) {
            ListEpisodeActivity.epid.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("ep_season")) {
            ListEpisodeActivity.season.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("episode")) {
            ListEpisodeActivity.episode.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("title")) {
            // 'title' goes to ListEpisodeActivity, while 's_title' goes to ListSerialsActivity.
            ListEpisodeActivity.title.add(currentValue);
            currentValue = "";
        } else if (localName.equalsIgnoreCase("episodelinks")) {
            ListEpisodeActivity.link.add(currentValue);
            currentValue = "";
        }


    }

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Text after an end tag, such as a parent's text following its child, is dropped until the
        // next start tag.
        if (currentElement) {

            // The parser may split an element's text into several callbacks; they are joined.
            currentValue += new String(ch, start, length);
        }
    }


}
