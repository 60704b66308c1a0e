package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import harness.Phone;

public class DictionaryTest {

    @Test
    public void looksUpAWordWithSuggestionsAndKeepsTheDictionary() throws Exception {
        MarketSteps.open(9);
        DictionaryScreen dict = Phone.waitScreen(DictionaryScreen.class, 8000);
        Phone.keys("houses");
        Phone.key(sms.ScreenManager.clearSoftKey);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        assertEquals("DIC/10 2|house", Phone.waitRequest("DIC/10 2|", 3000));
        final HorizontalPicker words = (HorizontalPicker) MarketSteps.field(dict, "modeList");
        Phone.waitUntil("suggestions", () -> words.isVisible(), 8000);
        assertEquals("house /haʊs/", MarketSteps.field(dict, "headerText"));
        CharFont font = ((TextItem) MarketSteps.field(dict, "wordLabel")).smallFont;
        assertTrue("the phonetic symbols are in the font", font.stringWidth("ʊ") > 0);
        assertEquals(3, words.getItemCount());
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT);
        assertEquals("horse", words.getCurrentItem());
        assertTrue(MarketSteps.field(MarketSteps.field(dict, "suggestionList"), "lines").toString().contains("con ngựa"));

        Phone.key(Phone.SOFT_LEFT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.pause(300);
        assertEquals("2", new String(Phone.record("Setting", 1)).trim());

        TextWrapper wrapper = new TextWrapper(sms.ScreenManager.getFont("/Medium.fnt"), 40);
        wrapper.setText("a");
        wrapper.wrapLines();
        assertEquals("[a]", wrapper.getLines().toString());
        wrapper.setText("abcdefghijkl");
        wrapper.wrapLines();
        assertEquals("[abcdefghijkl]", wrapper.getLines().toString().replace(", ", ""));
        DictionaryResultView box = (DictionaryResultView) MarketSteps.field(dict, "suggestionList");
        box.setText("2"); // a reply without words
        assertEquals(0, ((java.util.Vector) MarketSteps.field(box, "lines")).size());
    }
}
