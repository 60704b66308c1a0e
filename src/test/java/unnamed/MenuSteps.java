package unnamed;

import harness.Phone;
import sms.MainMenuScreen;

/** Steps the main-menu and account tests share. */
final class MenuSteps {

    private MenuSteps() {
    }

    /** Starts the app with a saved account and both sign-in boxes ticked, and waits for the main menu. */
    static MainMenuScreen signIn(String user, String password) throws Exception {
        Phone.start("26=" + user, "13=" + password, "27=true", "28=true");
        return Phone.waitScreen(MainMenuScreen.class, 10000);
    }

    static ImageGrid grid() {
        SmsHomeScreen s = Phone.screen();
        for (int i = 0; i < s.getChildCount(); i++) {
            if (s.getChild(i) instanceof ImageGrid) {
                return (ImageGrid) s.getChild(i);
            }
        }
        return null;
    }

    /** Opens MyZone (the last icon of the grid) and waits for its entries. */
    static MyZoneScreen myZone() {
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        final MyZoneScreen z = Phone.waitScreen(MyZoneScreen.class, 5000);
        Phone.waitUntil("MyZone entries", () -> z.content.getItems().size() == 7, 5000);
        return z;
    }

    /** Opens the soft-key menu and chooses the entry with this label. */
    static void choose(String label) throws Exception {
        Phone.key(Phone.SOFT_LEFT);
        SoftkeyMenu menu = Phone.waitScreen(SoftkeyMenu.class, 3000);
        java.lang.reflect.Field f = SoftkeyMenu.class.getDeclaredField("items");
        f.setAccessible(true);
        java.util.Vector<?> items = (java.util.Vector<?>) f.get(menu);
        int n = 0;
        while (!((MenuItem) items.elementAt(n)).getLabel().equals(label)) {
            n++;
        }
        f = SoftkeyMenu.class.getDeclaredField("selectedIndex");
        f.setAccessible(true);
        for (int i = f.getInt(menu); i != n; i += i < n ? 1 : -1) {
            Phone.key(i < n ? Phone.DOWN : Phone.UP);
        }
        Phone.key(Phone.FIRE);
    }

    /** The phone's text box on top: type the text and press its first command ("Đồng ý" / "Gửi"). */
    static void answer(String text) throws Exception {
        final org.microemu.DisplayAccess da = org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess();
        Phone.waitUntil("text box", () -> da.getCurrent() instanceof javax.microedition.lcdui.TextBox, 3000);
        javax.microedition.lcdui.TextBox box = (javax.microedition.lcdui.TextBox) da.getCurrent();
        box.setString(text);
        java.lang.reflect.Method commands = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        da.commandAction((javax.microedition.lcdui.Command) ((java.util.Vector<?>) commands.invoke(box)).elementAt(0), box);
        Phone.pause(500);
    }

    /** The text of the alert on the phone's display, or null. */
    static String alert() {
        Object d = org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
        return d instanceof javax.microedition.lcdui.Alert ? ((javax.microedition.lcdui.Alert) d).getString() : null;
    }

    /** The screen the dialog on top belongs to. */
    static SmsHomeScreen dialogParent() throws Exception {
        java.lang.reflect.Field f = MessageDialog.class.getDeclaredField("parentScreen");
        f.setAccessible(true);
        return (SmsHomeScreen) f.get(Phone.waitScreen(MessageDialog.class, 3000));
    }

    /** Chooses MyZone's entry number n (0 = first). */
    static void entry(int n) {
        for (int i = 0; i < n; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
    }
}
