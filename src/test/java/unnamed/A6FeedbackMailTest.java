package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import harness.Phone;
import portal.AccountTags;

public class A6FeedbackMailTest {

    @Test
    public void feedbackIsThankedMailboxAndHistoryAreListed() throws Exception {
        MenuSteps.signIn("ann", "secret");
        final MyZoneScreen zone = MenuSteps.myZone();
        MenuSteps.entry(4);
        MenuSteps.answer("Ứng dụng rất hay");
        Phone.waitRequest("MBX/2 1|Ứng dụng rất hay|", 3000);
        assertEquals("Cảm ơn bạn đã góp ý cho chúng tôi!", LoginSteps.dialog());
        assertEquals("ann: Ứng dụng rất hay", AccountTags.feedback.get(0));
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitScreen(MyZoneScreen.class, 3000);
        MenuSteps.entry(2);
        Phone.waitRequest("HSR/0 17|", 3000);
        Phone.waitUntil("history", () -> {
            StringBuilder b = new StringBuilder();
            for (Object o : zone.content.getItems()) {
                b.append(((ListItem) o).getPlainText()).append(';');
            }
            return b.toString().endsWith("Chuyển 20 hạt dẻ cho binh;");
        }, 5000);
        Phone.waitUntil("history end", () -> !SmsHomeScreen.requestPending, 3000);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitUntil("MyZone entries", () -> zone.content.getItems().size() == 7, 3000);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitRequest("MBX/0 20|", 3000);
        Phone.waitUntil("mail", () -> zone.content.getItems().size() == 2
            && ((ListItem) zone.content.getItemAt(0)).getPlainText().equals("Chào mừng bạn đến với Media Portal"), 5000);
        Phone.key(Phone.FIRE);
        Phone.waitRequest("MBX/1 m1", 3000);
        Phone.waitScreen(ContentScreen.class, 5000);
    }
}
