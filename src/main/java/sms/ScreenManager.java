/*
 * Keeps a static stack of screens whose element 0 is the active one, and routes frame updates,
 * input, repaints and system text entry to it. The queue methods only append key and pointer
 * events; dispatchEvents later hands them to the top screen one per call, on whatever thread calls
 * flushEvents. Repaint requests collect in a separate queue that paintPending drains by repainting
 * each affected screen under the requested area. setMidlet and setCanvas have to run before the
 * text-box, alert and key-detection methods, which use the shared Display and Canvas. Images and
 * fonts are loaded once into caches keyed by path.
 */
package sms;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.BaseComponent;
import unnamed.BitmapFont;
import unnamed.MonoBitmapFont;
import unnamed.CharFont;
import unnamed.RepaintEvent;
import unnamed.HitArea;
import unnamed.KeyEvent;
import unnamed.MessageDialog;
import unnamed.MessageItem;
import unnamed.PointerEvent;
import unnamed.Event;
import unnamed.SmsHomeScreen;

/**
 * Single instance reached through getInstance; it is the CommandListener for every text box it
 * builds, while the stack, queues and caches are static.
 */
public final class ScreenManager implements CommandListener {

    /**
     * Index 0 is the screen that gets updates, input and command results; showScreen moves a
     * screen there.
     */
    private static Vector screenStack = new Vector();
    /**
     * drawPending casts every element to RepaintEvent, so anything added here must be of that
     * type.
     */
    private static Vector pendingDraws = new Vector();
    /**
     * Key and pointer events in arrival order; dispatchEvents takes them from the front.
     */
    private static Vector pendingEvents = new Vector();
    public static int keyClear = -3;
    public static int keyBackspace = -4;
    public static int keyUp = -1;
    public static int keyDown = -2;
    public static int keyFire = -5;
    /**
     * The queueKey methods turn this code into keyFire before queuing, so screens see Enter and
     * Fire as one key.
     */
    public static short keyEnter = 10;
    /**
     * These defaults are overwritten by detectPlatformKeys according to the vendor classes found
     * on the device.
     */
    public static short leftSoftKey = -6;
    public static short rightSoftKey = -7;
    public static short clearSoftKey = -8;
    public static boolean enabled = false;
    private static MIDlet midlet;
    private static Display display;
    private static Canvas canvas;
    private static ScreenManager instance = null;
    private static Hashtable imageCache = new Hashtable();
    private static Hashtable fontCache = new Hashtable();
    private Background defaultBackground = new Background();
    /**
     * Built by detectPlatformKeys; commandAction reads the typed number for okPhoneCommand and
     * edits it for deleteCommand.
     */
    public static TextBox phoneBox = null;
    public static TextBox altPhoneBox = null;
    private TextBox contentBox = null;
    private TextBox messageBox = null;
    /**
     * Commands are told apart by identity in commandAction, so the three OK commands with the same
     * label still lead to different actions.
     */
    private static Command okAltPhoneCommand = new Command("Đồng ý", Command.OK, 0);
    private static Command sendCommand = new Command("Gửi", Command.OK, 0);
    private static Command okPhoneCommand = new Command("Đồng ý", Command.OK, 0);
    private static Command okMessageCommand = new Command("Đồng ý", Command.OK, 0);
    private static Command deleteCommand = new Command("Xóa", Command.CANCEL, 0);
    private static Command backCommand = new Command("Trở lại", Command.BACK, 0);
    /**
     * Gives the destination code and the name used by the send and alternate-phone commands; it
     * has to be set before either command arrives.
     */
    public static MessageItem account;
    /**
     * Appended after the typed content in messages sent with sendCommand.
     */
    public static String senderSuffix = "";
    /**
     * Rebuilt just before each share message, so a Config.appName set after construction is still
     * used.
     */
    private String messagePrefix = "Nghe nhac online, doc bao mien phi va nhieu tien ich khac voi "
            + Config.appName + ": ";

    /**
     * Only the top screen advances; screens under it get no update while covered, and an empty
     * stack does nothing.
     */
    public static void updateScreen(int elapsed) {
        if (screenStack.size() <= 0) return;
        ((SmsHomeScreen) screenStack.elementAt(0)).update(elapsed);
    }

    /**
     * Delivers at most one queued event, so a backlog of five key events takes five calls to
     * drain.
     */
    public static void flushEvents() {
        dispatchEvents();
    }

    private ScreenManager() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    /**
     * Opens a 150-character box with no input constraints; Send goes to commandAction's
     * sendCommand branch and Back returns to the game canvas.
     */
    public final void showContentInput() {
        this.contentBox = new TextBox("Nhập nội dung", "", 150, 0);
        this.contentBox.addCommand(sendCommand);
        this.contentBox.addCommand(backCommand);
        this.contentBox.setCommandListener(this);
        display.setCurrent(this.contentBox);
    }

    /**
     * The title is the prompt with markers dropped, and constraints go straight to TextBox with a
     * 200-character limit. Example: prompt "Aĉ123456B" gives the title "AB".
     */
    public final void showMessageInput(String prompt, int constraints) {
        String cleanTitle = "";
        for (int idx = 0; idx < prompt.length(); ++idx) {
            // a 'ĉ' marker and the six characters after it are left out of the title
            if (prompt.charAt(idx) == 'ĉ') {
                // Six here plus the loop's own increment lands just past the marker's six
                // characters; a marker within the last six characters ends the loop.
                idx += 6;
                continue;
            }
            cleanTitle = cleanTitle + prompt.charAt(idx);
        }
        this.messageBox = new TextBox(cleanTitle, "", 200, constraints);
        this.messageBox.addCommand(okMessageCommand);
        this.messageBox.addCommand(backCommand);
        this.messageBox.setCommandListener(this);
        display.setCurrent(this.messageBox);
    }

    /**
     * Also builds both 100-character phone-number boxes that commandAction uses, so it must run
     * before those commands can arrive. Vendor classes are probed in order and the first one found
     * sets the codes and returns; with none found, the names the canvas reports for codes -6 and
     * 21 decide.
     */
    public final void detectPlatformKeys() {
        phoneBox = new TextBox("Nhập số điện thoại", "", 100, TextField.PHONENUMBER);
        phoneBox.addCommand(okPhoneCommand);
        phoneBox.addCommand(backCommand);
        phoneBox.setCommandListener(this);
        altPhoneBox = new TextBox("Nhập số điện thoại", "", 100, TextField.PHONENUMBER);
        altPhoneBox.addCommand(okAltPhoneCommand);
        altPhoneBox.addCommand(backCommand);
        altPhoneBox.setCommandListener(this);
        // soft key codes are chosen by the vendor API found on the device
        try {
            // Class.forName only tests whether the class is present; the class is not otherwise
            // used.
            Class.forName("com.siemens.mp.game.Light");
            leftSoftKey = -1;
            rightSoftKey = -4;
            clearSoftKey = -12;
            return;
        } catch (ClassNotFoundException ignored) {
        }

        try {
            Class.forName("com.motorola.phonebook.PhoneBookRecord");
            leftSoftKey = -21;
            rightSoftKey = -22;
            return;
        } catch (ClassNotFoundException ignored) {
        }

        try {
            Class.forName("com.nokia.mid.ui.FullCanvas");
            leftSoftKey = -6;
            rightSoftKey = -7;
            return;
        } catch (ClassNotFoundException ignored) {
        }

        try {
            Class.forName("net.rim.device.api.system.Application");
            clearSoftKey = 8;
            return;
        } catch (ClassNotFoundException ignored) {
        }

        // This probe catches Throwable, so any failure while loading the class just moves on to
        // the next probe.
        try {
            Class.forName("com.mot.iden.util.Base64");
            clearSoftKey = -5000;
            leftSoftKey = -20;
            rightSoftKey = -21;
            return;
        } catch (Throwable ignored) {
        }

        // This probe does not return, so the key-name checks below can still set the left and
        // right soft keys on such a device.
        try {
            Class.forName("mmpp.media.MediaPlayer");
            clearSoftKey = -204;
        } catch (ClassNotFoundException ignored) {
        }

        // Needs setCanvas first; a null canvas, a null name or an invalid key code throws, is
        // swallowed, and leaves the current codes.
        try {
            String label = canvas.getKeyName(-6);
            // A name containing SOFT in any letter case selects that code pair.
            if (label.toUpperCase().indexOf("SOFT") >= 0) {
                leftSoftKey = -6;
                rightSoftKey = -7;
                return;
            }
            label = canvas.getKeyName(21);
            if (label.toUpperCase().indexOf("SOFT") >= 0) {
                leftSoftKey = 21;
                rightSoftKey = 22;
                return;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Each branch except delete reads the top of the stack, so it expects a screen there;
     * elementAt(0) throws on an empty stack.
     */
    public final void commandAction(Command command, Displayable displayable) {
        SmsHomeScreen currentScreen;
        String result;
        if (command == deleteCommand) {
            // Removes the character just before the caret; with the caret at 0 nothing changes.
            if (phoneBox.getCaretPosition() > 0) {
                phoneBox.delete(phoneBox.getCaretPosition() - 1, 1);
            }
        } else if (command == backCommand) {
            // Whichever box was showing, Back returns to the game canvas and calls onHide on the
            // top screen.
            display.setCurrent(SMS.getGameCanvas());
            currentScreen = (SmsHomeScreen) screenStack.elementAt(0);
            currentScreen.onHide();
        } else if (command == okMessageCommand) {
            currentScreen = (SmsHomeScreen) screenStack.elementAt(0);
            // The text is read before the display switches and is then handed to the top screen.
            result = this.messageBox.getString();
            display.setCurrent(SMS.getGameCanvas());
            currentScreen.onMessage(result);
            currentScreen.onHide();
        } else if (command == sendCommand) {
            currentScreen = (SmsHomeScreen) screenStack.elementAt(0);
            String label = account.getName();
            try {
                // Example: name "ab cd" gives label "ab"; for "abcd", indexOf returns -1,
                // substring throws, and the catch below is reached.
                label = label.substring(0, label.indexOf(" "));
            } catch (Exception ex) {
                // no space: the whole name is used
            }
            try {
                // Body is label, content and senderSuffix joined by single spaces, sent to the
                // account code.
                SmsSender.send(account.getCode(), label + " " + this.contentBox.getString() + " " + senderSuffix);
            } catch (SecurityException secEx) {
                secEx.printStackTrace();
                return;
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
                return;
            } catch (Exception ex) {
                return;
            } finally {
                SmsSender.close();
            }
            // Reached only after send returned normally.
            display.setCurrent(SMS.getGameCanvas());
            currentScreen.onHide();
            Alert alert = new Alert("", "Đã gửi tin nhắn thành công", null, null);
            alert.setType(AlertType.INFO);
            alert.setTimeout(1500);
            // The alert shows for 1500 ms, then the display moves to the game canvas.
            display.setCurrent(alert, SMS.getGameCanvas());
        } else if (command == okAltPhoneCommand) {
            display.setCurrent(SMS.getGameCanvas());
            currentScreen = (SmsHomeScreen) screenStack.elementAt(0);
            // Only the length is checked: 10 or 11 characters pass, 9 or 12 do not.
            if (altPhoneBox.getString().length() >= 10 && altPhoneBox.getString().length() <= 11) {
                try {
                    // Body is the account name and the typed number joined by an underscore.
                    SmsSender.send(account.getCode(), account.getName() + "_" + altPhoneBox.getString());
                } catch (SecurityException secEx) {
                    secEx.printStackTrace();
                    return;
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                    return;
                } catch (Exception ex) {
                    return;
                } finally {
                    SmsSender.close();
                }
                display.setCurrent(SMS.getGameCanvas());
                currentScreen.onHide();
                Alert alert = new Alert("", "Đã gửi tin nhắn thành công", null, null);
                alert.setType(AlertType.INFO);
                alert.setTimeout(1500);
                display.setCurrent(alert, SMS.getGameCanvas());
            } else {
                // On a bad length a warning shows and onHide is not called, so the top screen is
                // not told the entry ended.
                Alert alert = new Alert("", "Số điện thoại không hợp lệ", null, null);
                alert.setType(AlertType.WARNING);
                alert.setTimeout(1500);
                display.setCurrent(alert);
            }
        } else if (command == okPhoneCommand) {
            display.setCurrent(SMS.getGameCanvas());
            currentScreen = (SmsHomeScreen) screenStack.elementAt(0);
            if (phoneBox.getString().length() >= 10 && phoneBox.getString().length() <= 11) {
                try {
                    this.messagePrefix = "Nghe nhac online, doc bao mien phi va nhieu tien ich khac voi "
                            + Config.appName + ": ";
                    // Sent to the typed number with the prefix and Config.shareText as the body.
                    SmsSender.send(phoneBox.getString(), this.messagePrefix + Config.shareText);
                } catch (SecurityException secEx) {
                    secEx.printStackTrace();
                    return;
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                    return;
                } catch (Exception ex) {
                    return;
                } finally {
                    SmsSender.close();
                }
                display.setCurrent(SMS.getGameCanvas());
                currentScreen.onHide();
                Alert alert = new Alert("", "Đã gửi tin nhắn thành công", null, null);
                alert.setType(AlertType.INFO);
                alert.setTimeout(1500);
                display.setCurrent(alert, SMS.getGameCanvas());
            } else {
                Alert alert = new Alert("", "Số điện thoại không hợp lệ", null, null);
                alert.setType(AlertType.WARNING);
                alert.setTimeout(1500);
                display.setCurrent(alert);
            }
        }
    }

    /**
     * The Display is fetched once here and reused by every method that shows a box or alert.
     */
    public static void setMidlet(MIDlet newMidlet) {
        midlet = newMidlet;
        display = Display.getDisplay(newMidlet);
    }

    public static MIDlet getMidlet() {
        return midlet;
    }

    /**
     * detectPlatformKeys reads key names from this canvas and addFullScreenLayer reads its size.
     */
    public static void setCanvas(Canvas newCanvas) {
        canvas = newCanvas;
    }

    public static Canvas getCanvas() {
        return canvas;
    }

    public static Display getDisplay() {
        return display;
    }

    /**
     * A screen that is not on the stack leaves it unchanged.
     */
    public static void removeScreen(SmsHomeScreen gameScreen) {
        screenStack.removeElement(gameScreen);
    }

    /**
     * Removing first keeps the screen from appearing twice; then every MessageDialog below the top
     * is dropped, so only the top entry can be a dialog.
     */
    public static void showScreen(SmsHomeScreen gameScreen, int n) {
        screenStack.removeElement(gameScreen);
        screenStack.insertElementAt(gameScreen, 0);
        for (int idx = 0; idx < screenStack.size(); ++idx) {
            SmsHomeScreen screen = (SmsHomeScreen) screenStack.elementAt(idx);
            // Index 0 is skipped, so the screen being shown stays even when it is a dialog.
            if (idx <= 0 || !(screen instanceof MessageDialog)) continue;
            // idx-- undoes the shift caused by the removal so the next element is not skipped.
            // Example: [A, D1, D2, B] with dialogs D1 and D2 becomes [A, B].
            screenStack.removeElementAt(idx--);
        }
        gameScreen.updateBounds();
    }

    /**
     * Returns the vector itself, so a caller's changes alter the stack directly.
     */
    public static Vector getScreens() {
        return screenStack;
    }

    public static void clearDrawQueue() {
        pendingDraws = new Vector();
    }

    /**
     * Replaces the vector rather than emptying it, so a vector returned earlier by getScreens
     * keeps the old screens.
     */
    public static void clearScreens() {
        screenStack = new Vector();
    }

    /**
     * Keeps only the top screen; an empty stack makes elementAt(0) throw.
     */
    public static void keepFirstScreen() {
        Vector vector = new Vector();
        vector.addElement(screenStack.elementAt(0));
        screenStack = vector;
    }

    /**
     * Holds the class lock like drawPending and dispatchEvents, so painting and event delivery
     * never overlap.
     */
    public static synchronized void paintPending(Graphics graphics) {
        if (pendingDraws.size() > 0) {
            drawPending(graphics);
        }
    }

    /**
     * With no owner, drawPending starts at the last stack entry, so every screen overlapping the
     * canvas is repainted.
     */
    public static void addFullScreenLayer() {
        RepaintEvent snapshot = new RepaintEvent(null,
                new HitArea(0, 0, canvas.getWidth(), canvas.getHeight()));
        pendingDraws.addElement(snapshot);
    }

    public static void addDrawItem(Event item) {
        pendingDraws.addElement(item);
    }

    /**
     * For each request the area is put into canvas coordinates, then the screens from the owner's
     * index down to index 0 paint clipped to their overlap with it. Entries further from the top
     * paint first and the top screen last, so upper screens cover lower ones. The queue is emptied
     * after one pass.
     */
    private static synchronized void drawPending(Graphics graphics) {
        for (int idx = 0; idx < pendingDraws.size(); ++idx) {
            RepaintEvent layer = (RepaintEvent) pendingDraws.elementAt(idx);
            BaseComponent owner = layer.getOwner();
            int startIndex = screenStack.indexOf(owner);
            if (startIndex == -1) {
                startIndex = screenStack.size() - 1;
            }
            HitArea areaData = layer.getContent();
            if (owner != null) {
                // The area is relative to its owner. Example: area at (5,5) from an owner at
                // (10,20) becomes (15,25).
                areaData.x += owner.getX();
                areaData.y += owner.getY();
            }
            // repaint each screen from the owner downwards, clipped to its overlap with the area
            for (int scan = startIndex; scan >= 0; --scan) {
                BaseComponent target = (SmsHomeScreen) screenStack.elementAt(scan);
                HitArea bounds = target.getBounds();
                // The intersection uses long so that adding a width to a coordinate cannot
                // overflow int.
                long left1 = bounds.x;
                long top1 = bounds.y;
                long left2 = areaData.x;
                long top2 = areaData.y;
                long right1 = left1 + bounds.width;
                long bottom1 = top1 + bounds.height;
                long right2 = left2 + areaData.width;
                long bottom2 = top2 + areaData.height;
                // Keeps the larger left and top and the smaller right and bottom edges. Example:
                // screen x 0..100 with area x 80..130 gives 80..100, width 20; ranges that do not
                // meet give zero or negative width.
                if (left1 < left2) {
                    left1 = left2;
                }
                if (top1 < top2) {
                    top1 = top2;
                }
                if (right1 > right2) {
                    right1 = right2;
                }
                if (bottom1 > bottom2) {
                    bottom1 = bottom2;
                }
                long width = right1 - left1;
                long height = bottom1 - top1;
                // Clamping keeps a hugely negative width from wrapping to a positive int on the
                // cast below, which would pass the emptiness check.
                if (width < Integer.MIN_VALUE) {
                    width = Integer.MIN_VALUE;
                }
                if (height < Integer.MIN_VALUE) {
                    height = Integer.MIN_VALUE;
                }
                HitArea areaCopy = new HitArea((int) left1, (int) top1,
                        (int) width, (int) height);
                HitArea area = areaCopy;
                // A screen that does not overlap the area is skipped.
                boolean invalid = area.width <= 0 || area.height <= 0;
                if (invalid) continue;
                int clipLeft = graphics.getClipX();
                int clipTop = graphics.getClipY();
                int clipWidth = graphics.getClipWidth();
                int clipHeight = graphics.getClipHeight();
                // The origin moves to the screen's corner, so the clip is turned into screen-local
                // coordinates.
                area.x -= target.getX();
                area.y -= target.getY();
                graphics.translate(target.getX(), target.getY());
                graphics.setClip(area.x, area.y, area.width, area.height);
                target.paint(graphics);
                // Translation and clip are put back so the next screen and the caller start from
                // the original state.
                graphics.translate(-target.getX(), -target.getY());
                graphics.setClip(clipLeft, clipTop, clipWidth, clipHeight);
            }
        }
        pendingDraws.removeAllElements();
    }

    /**
     * Type 401 marks a press; dispatchEvents sends it to handleKey.
     */
    public static void queueKeyPressed(int n) {
        if (n == keyEnter) {
            n = keyFire;
        }
        pendingEvents.addElement(new KeyEvent(null, 401, n));
    }

    /**
     * Type 402 marks a release, delivered to onKeyReleased.
     */
    public static void queueKeyReleased(int n) {
        if (n == keyEnter) {
            n = keyFire;
        }
        pendingEvents.addElement(new KeyEvent(null, 402, n));
    }

    /**
     * Type 403 marks a repeat, delivered to onKeyRepeated.
     */
    public static void queueKeyRepeated(int n) {
        if (n == keyEnter) {
            n = keyFire;
        }
        pendingEvents.addElement(new KeyEvent(null, 403, n));
    }

    /**
     * Events of other types are removed and skipped without returning. While the stack is empty,
     * queued events stay waiting.
     */
    private static synchronized void dispatchEvents() {
        if (screenStack.size() > 0) {
            SmsHomeScreen gameScreen = (SmsHomeScreen) screenStack.elementAt(0);
            // at most one queued key or pointer event is delivered per call
            while (pendingEvents.size() > 0) {
                Event scrollItem = (Event) pendingEvents.elementAt(0);
                pendingEvents.removeElementAt(0);
                switch (scrollItem.getType()) {
                    case 401: {
                        KeyEvent baseItem = (KeyEvent) scrollItem;
                        gameScreen.handleKey(baseItem.getValue());
                        return;
                    }
                    case 402: {
                        KeyEvent baseItem = (KeyEvent) scrollItem;
                        gameScreen.onKeyReleased(baseItem.getValue());
                        return;
                    }
                    case 403: {
                        KeyEvent baseItem = (KeyEvent) scrollItem;
                        gameScreen.onKeyRepeated(baseItem.getValue());
                        return;
                    }
                    case 501: {
                        PointerEvent offsetItem = (PointerEvent) scrollItem;
                        gameScreen.pointerPressed(offsetItem.offsetX, offsetItem.offsetY);
                        return;
                    }
                    case 502: {
                        PointerEvent offsetItem = (PointerEvent) scrollItem;
                        gameScreen.pointerReleased(offsetItem.offsetX, offsetItem.offsetY);
                        return;
                    }
                    default:
                }
            }
            // Runs only when no event was delivered, so a pending drag waits behind queued events;
            // busy stays set until resetInput, so the same position is sent again on every such
            // call.
            if (Config.busy) {
                gameScreen.pointerDragged(Config.pageCounter, Config.lastAction);
            }
        }
    }

    /**
     * Type 501 marks a press, delivered to pointerPressed.
     */
    public static void queuePointerPressed(int x, int y) {
        pendingEvents.addElement(new PointerEvent(null, 501, x, y));
    }

    /**
     * Drops every undelivered event and any pending drag.
     */
    public static void resetInput() {
        pendingEvents.removeAllElements();
        Config.busy = false;
    }

    /**
     * Keeps only the latest drag position; a later call overwrites it instead of queuing.
     */
    public static void setPendingPointer(int x, int y) {
        Config.busy = true;
        Config.pageCounter = x;
        Config.lastAction = y;
    }

    /**
     * Type 502 marks a release, delivered to pointerReleased.
     */
    public static void queuePointerReleased(int x, int y) {
        pendingEvents.addElement(new PointerEvent(null, 502, x, y));
    }

    public final Background getDefaultBackground() {
        return this.defaultBackground;
    }

    /**
     * font4TextArea resolves through Config.layoutMode to one of four files; any other path is
     * used unchanged. A load failure leaves the path uncached, so getFont then returns null.
     */
    public static void loadFont(String path) {
        if (path.equals("font4TextArea")) {
            switch (Config.layoutMode) {
                case 1: {
                    path = "/no11.c";
                    break;
                }
                case 2: {
                    path = "/no12.c";
                    break;
                }
                case 3: {
                    path = "/no13.c";
                    break;
                }
                default: {
                    path = "/no.c";
                }
            }
        }
        // A font already cached is not loaded again.
        if (fontCache.containsKey(path)) {
            return;
        }
        try {
            // The resource path is Config.imageSuffix followed by the resolved path.
            fontCache.put(path, new MonoBitmapFont(new StringBuffer().append(Config.imageSuffix).append(path).toString()));
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        } catch (NullPointerException nullEx) {
            // the font stays unavailable
        } catch (OutOfMemoryError oomError) {
            // the font stays unavailable
        }
    }

    /**
     * Both loads share one try, so a failure on the first also skips the second.
     */
    public static void loadDefaultFonts() {
        String path = "/MyriadPro15.c";
        try {
            fontCache.put(path, new BitmapFont(new StringBuffer().append(Config.imageSuffix).append(path).toString()));
            fontCache.put("/MyriadPro17.c", new BitmapFont(new StringBuffer().append(Config.imageSuffix).append("/MyriadPro17.c").toString()));
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        } catch (NullPointerException nullEx) {
            // the fonts stay unavailable
        } catch (OutOfMemoryError oomError) {
            // the fonts stay unavailable
        }
    }

    /**
     * Maps four alias names to cache keys, then returns the cached font, or null when it was never
     * loaded or failed to load.
     */
    public static CharFont getFont(String fontName) {
        if (fontName.equals("font4TextArea")) {
            fontName = "/MyriadPro17.c";
        }
        if (fontName.equals("/Medium.fnt")) {
            fontName = "/MyriadPro15.c";
        }
        if (fontName.equals("/Small.fnt")) {
            fontName = "/no8.c";
        }
        if (fontName.equals("/Large.fnt")) {
            fontName = "/MyriadPro17.c";
        }
        if (fontCache.containsKey(fontName)) {
            return (CharFont) fontCache.get(fontName);
        }
        return null;
    }

    /**
     * Loads on first request and caches by path; a failed load caches nothing and returns null, so
     * the next call tries again.
     */
    public static Image getImage(String path) {
        if (imageCache.contains(path)) {
            return (Image) imageCache.get(path);
        }
        String fullPath = path;
        // containsKey keeps an image that is already cached from being created again.
        if (!imageCache.containsKey(fullPath)) {
            try {
                imageCache.put(fullPath, Image.createImage(new StringBuffer().append(Config.imageSuffix).append(fullPath).toString()));
            } catch (IOException ioEx) {
                // a missing image yields null
            } catch (NullPointerException nullEx) {
                // a missing image yields null
            } catch (OutOfMemoryError oomError) {
                // an image too large to load yields null
            }
        }
        return (Image) imageCache.get(path);
    }

    /**
     * Returns null instead of throwing when the stack is empty.
     */
    public static SmsHomeScreen currentScreen() {
        if (screenStack.size() > 0) {
            return (SmsHomeScreen) screenStack.elementAt(0);
        }
        return null;
    }
}
