package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import harness.Phone;

public class SearchTest {

    @Test
    public void searchesInsideTheNewsService() throws Exception {
        MarketSteps.open(0);
        final ServiceListScreen news = Phone.waitScreen(ServiceListScreen.class, 5000);
        Phone.waitUntil("categories", () -> MarketSteps.index(news, "Thời sự") == 0, 5000);
        Phone.key(Phone.UP);
        Phone.keys("sinh");
        Phone.key(Phone.FIRE);
        Phone.waitRequest("NWS/0 1|sinh|-1|0|8|", 5000);
        Phone.waitUntil("result", () -> MarketSteps.index(news, "Tuyển sinh đại học năm nay") == 0, 5000);
        assertEquals(1, news.content.getItemCount());
        assertEquals("KẾT QUẢ CHO: sinh", news.inputField.getText());
    }
}
