package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import harness.Phone;
import portal.AccountTags;

public class FeedbackMailTest {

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
        MenuSteps.entry(1);
        Phone.waitRequest("MBX/0 20|", 3000);
        mail(zone);
        back(zone);
        MenuSteps.entry(1);
        Phone.waitRequest("HSR/0 17|", 3000);
        history(zone);
        back(zone);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        mail(zone);
        Phone.key(Phone.FIRE);
        Phone.waitRequest("MBX/1 m1", 3000);
        Phone.waitScreen(ContentScreen.class, 5000);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitScreen(MyZoneScreen.class, 3000);
        back(zone);
        MenuSteps.entry(1);
        history(zone);
        Phone.key(Phone.SOFT_LEFT); // the menu of a history row: the list keeps one soft-key bar
        int bars = 0;
        for (int i = 0; i < zone.getChildCount(); i++) {
            bars += zone.getChild(i) instanceof SoftkeyBar ? 1 : 0;
        }
        assertEquals(1, bars);
    }

    /** Waits until the mailbox lists the user's two mails. */
    private static void mail(final MyZoneScreen zone) {
        Phone.waitUntil("mail", () -> !SmsHomeScreen.requestPending && zone.content.getItems().size() == 2
            && ((ListItem) zone.content.getItemAt(0)).getPlainText().equals("Chào mừng bạn đến với Media Portal"), 5000);
    }

    /** Waits until the history lists the user's three rows, and no request is left. */
    private static void history(final MyZoneScreen zone) {
        Phone.waitUntil("history", () -> zone.content.getItems().size() == 3
            && ((ListItem) zone.content.getItemAt(2)).getPlainText().equals("Chuyển 20 hạt dẻ cho binh"), 5000);
        Phone.pause(300); // a fast answer lets the list send one more (empty) request after it
        Phone.waitUntil("history end", () -> !SmsHomeScreen.requestPending, 3000);
    }

    /** Back out of a list to MyZone's entries. */
    private static void back(final MyZoneScreen zone) {
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitUntil("MyZone entries", () -> zone.content.getItems().size() == 7, 3000);
    }
}
