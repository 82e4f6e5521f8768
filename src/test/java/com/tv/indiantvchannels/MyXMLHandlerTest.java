/*
 * Feeds XML text through MyXMLHandler with the JDK SAX parser and checks which static list
 * receives each element's text. The handler writes into screens' static lists, so they are cleared
 * or replaced before parsing.
 */
package com.tv.indiantvchannels;

import static org.junit.Assert.assertEquals;

import com.tv.indiantvchannels.dailymotion.ListEpisodeActivity;
import com.tv.indiantvchannels.dailymotion.ListSeasonActivity;
import com.tv.indiantvchannels.dailymotion.ListSerialsActivity;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MyXMLHandlerTest extends AppHarness {

    /**
     * A new handler each call; results exist only in the static lists.
     */
    private static void parse(String xml) throws Exception {
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setContentHandler(new MyXMLHandler());
        reader.parse(new InputSource(new StringReader(xml)));
    }

    @Test
    public void eachElementGoesToItsScreensList() throws Exception {
        // The dailymotion screens get fresh empty lists; every list is then gathered below and
        // cleared together.
        ListSerialsActivity.id = new ArrayList<>();
        ListSerialsActivity.thumbnail = new ArrayList<>();
        ListSerialsActivity.title = new ArrayList<>();
        ListSeasonActivity.season = new ArrayList<>();
        ListSeasonActivity.thumbnail = new ArrayList<>();
        ListEpisodeActivity.epid = new ArrayList<>();
        ListEpisodeActivity.season = new ArrayList<>();
        ListEpisodeActivity.episode = new ArrayList<>();
        ListEpisodeActivity.title = new ArrayList<>();
        ListEpisodeActivity.link = new ArrayList<>();
        // lists and names are kept in the same order, so lists.get(i) must receive the text of
        // names[i].
        List<List<String>> lists = Arrays.asList(MainScreen.serialname, MainScreen.seriallimage, MainScreen.play_list, MainScreen.video_link,
                SerialsActivity.channel_name, SerialsActivity.channel_image, SerialsActivity.channel_link, SerialsActivity.channel_link2,
                SerialsActivity.channel_link3, SerialsActivity.video_type, SerialsActivity.channel_description, SerialsActivity.channel_shows,
                ListSerialsActivity.id, ListSerialsActivity.thumbnail, ListSerialsActivity.title, ListSeasonActivity.season, ListSeasonActivity.thumbnail,
                ListEpisodeActivity.epid, ListEpisodeActivity.season, ListEpisodeActivity.episode, ListEpisodeActivity.title, ListEpisodeActivity.link);
        String[] names = {"serial_name", "serial_image", "Play_list", "video_link", "channel_name", "channel_image", "channel_link", "channel_link2",
                "channel_link3", "video_type", "channel_description", "channel_shows", "s_id", "s_thumbnail", "s_title", "season", "thumbnail",
                "epid", "ep_season", "episode", "title", "episodelinks"};
        // An unknown element comes first, and its text must land in no list.
        StringBuilder xml = new StringBuilder("<root><other>x</other>");
        // Element i carries the text "v" + i, for example "<season>v15</season>", so text in the
        // wrong list shows up by its number.
        for (int i = 0; i < names.length; i++) xml.append('<').append(names[i]).append(">v").append(i).append("</").append(names[i]).append('>');
        // Cleared after building, so entries from earlier parsing don't count.
        for (List<String> list : lists) list.clear();

        parse(xml.append("</root>").toString());
        // Each list must hold exactly one entry, so an element added twice, or to two lists, also
        // fails.
        for (int i = 0; i < names.length; i++) assertEquals(names[i], Arrays.asList("v" + i), lists.get(i));
    }

    /** The parser hands a text of three lines over in two pieces. */
    @Test
    public void aTextSplitByTheParserIsKeptWhole() throws Exception {
        MainScreen.serialname.clear();
        // With line breaks in the text, characters() is called more than once for one element, and
        // the handler must join the pieces.
        parse("<serials><serial_name>One\nTwo\nThree</serial_name></serials>");
        // One entry, not one per piece.
        assertEquals(Arrays.asList("One\nTwo\nThree"), MainScreen.serialname);
    }
}
