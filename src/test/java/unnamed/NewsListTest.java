package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import harness.Phone;

public class NewsListTest {

    @Test
    public void browsesCategoriesPagesAndComesBackToThePageLeft() throws Exception {
        MarketSteps.open(0);
        final ServiceListScreen news = Phone.waitScreen(ServiceListScreen.class, 5000);
        MarketSteps.choose(news, "Thời sự");
        Phone.waitRequest("NWS/0 1||11|0|8|0", 5000);
        Phone.waitUntil("first page", () -> news.content.getItemCount() == 8, 5000);
        assertEquals(2, news.getCommandMenu().getMaxValue());
        for (int i = 0; i < 8 && !news.getCommandMenu().isFocused(); i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.SOFT_RIGHT); // "Xóa" clears the page number
        assertEquals(1, news.getCommandMenu().getValue());
        Phone.key(Phone.UP);
        Phone.key(Phone.RIGHT);
        Phone.waitRequest("NWS/0 1||11|8|8|0", 5000);
        MarketSteps.choose(news, "Chợ Tết trên phố cổ");
        Phone.waitScreen(ContentScreen.class, 5000);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitScreen(ServiceListScreen.class, 3000);
        assertEquals(2, news.content.getItemCount());
        assertEquals("Chợ Tết trên phố cổ", ((ListItem) news.content.getCurrentItem()).getPlainText());
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitUntil("categories back", () -> MarketSteps.index(news, "Công nghệ") >= 0, 3000);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitRequest("LUS/1 1|", 3000);
        Phone.waitScreen(sms.MainMenuScreen.class, 3000);
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.RIGHT);
        }
        Phone.key(Phone.FIRE);
        ServiceListScreen stories = Phone.waitScreen(ServiceListScreen.class, 5000);
        MarketSteps.choose(stories, "Truyện ngắn");
        Phone.waitRequest("STR/0 4||42|0|8|0", 5000);
        MarketSteps.choose(stories, "Chiếc lá cuối cùng");
        Phone.waitScreen(ContentScreen.class, 5000);
        // a row title may end with a colour code
        assertEquals("Tin mới", new ListItem("1", "Tin mới\u0109ff0000").getPlainText());
        assertEquals("Tin mới", new CheckItem("1", "Tin mới\u0109ff0000").getPlainText());
    }
}
