package harness;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.*;
import org.microemu.device.j2se.*;

import portal.PortalServer;
import sms.ScreenManager;
import unnamed.SmsHomeScreen;

/**
 * The phone for the tests: starts the stand-in server on 127.0.0.1, seeds the app's "Setting" store so that
 * the app finds that server, then starts the MIDlet sms.SMS in MicroEmulator in-process without a window
 * (240x320, in-memory RMS, a file system root in a temporary folder). Keys go in as the phone's keys.
 * One app per JVM: each test class runs in a JVM of its own.
 */
public final class Phone {

    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    public static PortalServer server;
    public static File files;
    /** Set when the app asks the phone to end it (MIDlet.notifyDestroyed). */
    public static volatile boolean destroyed;
    public static final List<String> platformRequests = Collections.synchronizedList(new ArrayList<String>());

    private Phone() {
    }

    /**
     * Starts the server and the app. Each override is "record=value" on the Setting store (record ids as in
     * Config: 13 saved password, 24 stored service codes, 26 saved account, 27/28 the two sign-in boxes,
     * 31 trial counter, ...).
     */
    public static void start(String... overrides) throws Exception {
        server = new PortalServer(0, 0);
        files = Files.createTempDirectory("phone-fs").toFile();
        new File(files, "e").mkdirs();
        final InputMethod im = new J2SEInputMethod();
        final DisplayComponent dc = new NoUiDisplayComponent();
        final DeviceDisplay[] dd = new DeviceDisplay[1];
        EmulatorContext ctx = new EmulatorContext() {
            public DisplayComponent getDisplayComponent() {
                return dc;
            }

            public InputMethod getDeviceInputMethod() {
                return im;
            }

            public DeviceDisplay getDeviceDisplay() {
                return dd[0];
            }

            public FontManager getDeviceFontManager() {
                return new J2SEFontManager();
            }

            public java.io.InputStream getResourceAsStream(String name) {
                return Phone.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                platformRequests.add(url);
                return false;
            }
        };
        dd[0] = new J2SEDeviceDisplay(ctx);
        Common emulator = new Common(ctx) {
            public boolean platformRequest(String url) {
                platformRequests.add(url);
                return false;
            }

            public void notifyDestroyed(MIDletContext context) {
                destroyed = true;
            }
        };
        List<String> args = new ArrayList<>(Arrays.asList("--usesystemclassloader", "--rms", "memory",
            "--resizableDevice", "240", "320", "sms.SMS"));
        emulator.initParams(args, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml",
            true, false), J2SEDevice.class);
        Map<String, String> fs = new HashMap<>();
        fs.put("fsRoot", files.getAbsolutePath());
        emulator.registerImplementation("org.microemu.cldc.file.FileSystem", fs, false);
        String[] values = portal.Window.settings(server);
        for (String o : overrides) {
            int eq = o.indexOf('=');
            values[Integer.parseInt(o.substring(0, eq))] = o.substring(eq + 1);
        }
        RecordStore rs = RecordStore.openRecordStore("Setting", true);
        for (int i = 1; i <= 32; i++) {
            byte[] b = i == 24 && values[i] == null ? new byte[] {3, 2, 1} : values[i].getBytes("UTF-8");
            rs.addRecord(b, 0, b.length);
        }
        rs.closeRecordStore();
        emulator.initMIDlet(true);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key, then gives the app's loop time to take it. */
    public static void key(int code) {
        display().keyPressed(code);
        display().keyReleased(code);
        pause(250);
    }

    /** Types digits or letters on the keypad keys ('0'..'9' are their own key codes). */
    public static void keys(String chars) {
        for (char c : chars.toCharArray()) {
            key(c);
        }
    }

    public static void tap(int x, int y) {
        display().pointerPressed(x, y);
        pause(100);
        display().pointerReleased(x, y);
        pause(250);
    }

    public static SmsHomeScreen screen() {
        return ScreenManager.currentScreen();
    }

    /** Waits until the top screen is of the given class, and returns it. */
    public static <T> T waitScreen(final Class<T> type, long millis) {
        waitUntil("screen " + type.getSimpleName(), () -> type.isInstance(screen()), millis);
        return type.cast(screen());
    }

    public static void waitUntil(String what, BooleanSupplier cond, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; top screen: " + screen());
            }
            pause(50);
        }
    }

    /** Waits until the stand-in server has received a request starting with the given text ("LIN/0 ann|"). */
    public static String waitRequest(final String prefix, long millis) {
        final String[] found = new String[1];
        waitUntil("request " + prefix, () -> {
            synchronized (server.received) {
                for (String r : server.received) {
                    if (r.startsWith(prefix)) {
                        found[0] = r;
                        return true;
                    }
                }
            }
            return false;
        }, millis);
        return found[0];
    }

    /** The app's display painted into an image, as the phone shows it. */
    public static Image shot() {
        Image img = Image.createImage(240, 320);
        display().paint(img.getGraphics());
        return img;
    }

    public static byte[] record(String store, int id) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            return rs.getRecord(id);
        } finally {
            rs.closeRecordStore();
        }
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
