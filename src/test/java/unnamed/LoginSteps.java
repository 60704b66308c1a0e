package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import harness.Phone;

/** Steps the sign-in tests share: the phone's text box, the dialog on top, the soft-key menu. */
final class LoginSteps {

    private LoginSteps() {
    }

    /** FIRE on the focused field opens the phone's text box: type the text and confirm it ("Đồng ý"). */
    static void type(String text) throws Exception {
        Phone.key(Phone.FIRE);
        final DisplayAccess da = MIDletBridge.getMIDletAccess().getDisplayAccess();
        Phone.waitUntil("text box", () -> da.getCurrent() instanceof TextBox, 3000);
        TextBox box = (TextBox) da.getCurrent();
        box.setString(text);
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        da.commandAction((Command) ((Vector<?>) commands.invoke(box)).elementAt(0), box);
        Phone.pause(300);
    }

    /** Waits for a dialog on top and returns its text. */
    static String dialog() throws Exception {
        MessageDialog d = Phone.waitScreen(MessageDialog.class, 5000);
        Field f = MessageDialog.class.getDeclaredField("baseText");
        f.setAccessible(true);
        return (String) f.get(d);
    }

    /** Waits until the main menu is shown (a server notice may already stand over it). */
    static void mainMenu() {
        Phone.waitUntil("main menu", () -> {
            Vector<?> stack = sms.ScreenManager.getScreens();
            synchronized (stack) {
                for (int i = 0; i < stack.size(); i++) {
                    if (stack.elementAt(i) instanceof sms.MainMenuScreen) {
                        return true;
                    }
                }
            }
            return false;
        }, 5000);
    }

    /** Opens the soft-key menu and moves n entries down from the one chosen last (the first on a new screen). */
    static void menu(int n) {
        Phone.key(Phone.SOFT_LEFT);
        for (int i = 0; i < n; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
    }
}
