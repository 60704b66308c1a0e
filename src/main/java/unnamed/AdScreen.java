/*
 * Shows one advert, poll or reply prompt on top of a parent SmsHomeScreen and sends the user's
 * answer back. The static create factory picks a constructor from the advert kind, and each
 * constructor lays out a header label and a body component. Keys and pointer taps end in
 * handleKey, which either closes the screen, sends a TGT, LAV or DTL request, or opens the reply
 * input. A DTL answer arrives in onItem, which rebuilds the screen as a detail list; images for
 * that list arrive in onBinary. The countdown, the last instance, the reply text and
 * Config.display are static or global state shared by these steps.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import sms.Background;
import sms.Config;
import sms.ScreenManager;
import sms.SMS;

public final class AdScreen extends SmsHomeScreen {

    /**
     * Creates a screen with a header label at the top; the other constructors
     * add the body below it.
     * 
     * @param tagLine the header text
     * @param parent the screen shown again when this one closes
     */
    private AdScreen(String tagLine, SmsHomeScreen parent) {
        this.parent = parent;
        // The cast gives the null argument the static type Background.
        setBackground((Background) null);

        header = new ScrollingLabel(tagLine, width);
        header.setBackgroundColor(0xFF9900);
        header.setTextColor(0xFFFFFF);

        addChild(header);

        // The header font depends on the canvas width: a 240 px or wider canvas gets the small
        // font, and a narrower one gets the large font.
        if (((Displayable) ScreenManager.getCanvas()).getWidth() >= 240) {
            header.setFont(smallFont);
        } else {
            header.setFont(largeFont);
        }

        header.setPosition(0, 0);
        addCommand(viewButton);
        getCommandMenu().setRightLabel("Đóng");
        getCommandMenu().setLeftLabel("Xem");
    }

    /**
     * Creates an ad screen with scrolling text as its body.
     * 
     * @param tagLine the header text
     * @param parent the screen shown again when this one closes
     * @param body the text of the ad
     * @param layout unused
     */
    private AdScreen(String tagLine, SmsHomeScreen parent, String body, byte layout) {
        this(tagLine, parent);

        this.body = new Marquee(body, width, 40);
        addChild(this.body);

        // The priority of the displayed advert picks the layout. With 3, the body sits right under
        // the header at the top. With 1, header and body are stacked against the soft key bar.
        // Otherwise the block is centred using half the header height. For example, with a 320 px
        // screen, a 30 px bar, a 20 px header and a 40 px body, priority 1 puts the header at 230
        // and the body at 250, and any other priority puts the header at (290 - 50) / 2 = 120.
        if (Config.display.getPriority() == 3) {
            this.body.setPosition(0, header.getHeight());
        } else if (Config.display.getPriority() == 1) {
            header.setPosition(0, (height - SoftkeyMenu.BAR_HEIGHT - this.body.getHeight() - header.getHeight()));
            this.body.setPosition(0, header.getY() + header.getHeight());
        } else {
            int y = ((height - SoftkeyMenu.BAR_HEIGHT) - ((header.getHeight() / 2) + this.body.getHeight())) / 2;
            header.setPosition(0, y);
            this.body.setPosition(0, header.getY() + header.getHeight());
        }
    }

    /**
     * Creates an ad screen with an image as its body.
     */
    private AdScreen(String tagLine, SmsHomeScreen parent, Image icon, byte layout) {
        this(tagLine, parent);

        // The frame is exactly as tall as the icon, so the three layouts below place it like the
        // text body.
        this.body = new ImageFrame(this, icon, width, icon.getHeight());
        addChild(this.body);

        if (Config.display.getPriority() == 3) {
            this.body.setPosition(0, header.getHeight());
        } else if (Config.display.getPriority() == 1) {
            header.setPosition(0, (height - SoftkeyMenu.BAR_HEIGHT - this.body.getHeight() - header.getHeight()));
            this.body.setPosition(0, header.getY() + header.getHeight());
        } else {
            int y = ((height - SoftkeyMenu.BAR_HEIGHT) - ((header.getHeight() / 2) + this.body.getHeight())) / 2;
            header.setPosition(0, y);
            this.body.setPosition(0, header.getY() + header.getHeight());
        }
    }

    /**
     * Creates an ad screen with an image and a text below it, placed at the
     * bottom of the screen.
     */
    private AdScreen(String tagLine, SmsHomeScreen parent, Image icon, String s) {
        this(tagLine, parent);
        // The local height shadows the field. Room is made for the icon, three small-font lines
        // with 3 px each and 17 px of padding. With a 50 px icon and a 14 px font this gives 50 +
        // 51 + 17 = 118.
        int height = icon.getHeight() + (smallFont.getHeight() + 3) * 3 + 7 + 10;

        // The body is cut down so header, body and soft key bar still fit on the screen. On a 320
        // px screen with a 20 px header and a 30 px bar, the cap is 270.
        if (height + SoftkeyMenu.BAR_HEIGHT + header.getHeight() > this.height) {
            height = this.height - header.getHeight() - SoftkeyMenu.BAR_HEIGHT;
        }

        this.body = new LabelFrame(this, width, height, smallFont);
        addChild(this.body);
        this.body.setFocused(true);
        ((ScrollableItemList) this.body).setBackgroundColor(0xFFFFCC);
        ((ScrollableItemList) this.body).setSharedLabels(new String[] {"¡", s});
        ((ScrollableItemList) this.body).setItemImage(0, icon);
        // The header is placed so that the body ends exactly at the top of the soft key bar.
        header.setPosition(0, (this.height - SoftkeyMenu.BAR_HEIGHT - this.body.getHeight() - header.getHeight()));
        this.body.setPosition(0, header.getY() + header.getHeight());
    }

    /**
     * Creates a poll screen with a list of options. The countdown is
     * disabled for this screen.
     * 
     * @param tagLine the header text
     * @param parent the screen shown again when this one closes
     * @param icon the image shown above the question
     * @param s the question text
     * @param items the options, each as two parts separated by '¡'
     * @param mode 0 for radio button items, or
     *             <PRE>ScrollableItemList.SELECT_MULTI</PRE> for label items
     */
    private AdScreen(String tagLine, SmsHomeScreen parent, Image icon, String s, String[] items, byte mode) {
        this(tagLine, parent);
        // The mode is stored because it also decides below which item type each option becomes.
        listType = mode;
        countingDown = false;

        // The list fills all space between the header and the soft key bar.
        int height = this.height - header.getHeight() - SoftkeyMenu.BAR_HEIGHT;
        this.body = new ScrollableItemList(width, height, smallFont);
        addChild(this.body);
        this.body.setFocused(true);
        this.body.setPosition(0, header.getHeight());
        ((ScrollableItemList) this.body).setSharedLabels(new String[] {"", s});
        ((ScrollableItemList) this.body).addItemImage(0, icon);
        ((ScrollableItemList) this.body).setSelectionMode(listType);

        // Every option gets the same label width: the widest option in the large font plus 40,
        // capped at width - 20. On a 240 px screen, a widest option of 150 gives 190, and one of
        // 210 gives 250, which is capped to 220.
        int labelWidth = 0;

        for (int i = 0; i < items.length; i++) {
            if (labelWidth < largeFont.stringWidth(items[i]) + 40) {
                labelWidth = largeFont.stringWidth(items[i]) + 40;
            }
        }

        if (labelWidth > width - 20) {
            labelWidth = width - 20;
        }

        for (int i = 0; i < items.length; i++) {
            // Both parts of the split are read, so each option must contain the separator. Reading
            // temp2[1] on a shorter array throws an IndexOutOfBoundsException, which create turns
            // into a null result.
            String[] temp2 = StringUtil.split(items[i], "¡", false);

            // Only mode 0 and SELECT_MULTI add items; any other mode leaves the list with just the
            // question.
            if (listType == 0) {
                RadioButtonItem item = new RadioButtonItem(temp2[0], temp2[1]);
                item.setLabelWidth(labelWidth);

                if (i == 0) {
                    item.setVisible(true);
                }
                ((ScrollableItemList) this.body).appendItem(item);
            } else if (listType == ScrollableItemList.SELECT_MULTI) {
                LabelItem item = new LabelItem(temp2[0], temp2[1]);
                item.setLabelWidth(labelWidth);

                if (i == 0) {
                    item.setVisible(true);
                }
                ((ScrollableItemList) this.body).appendItem(item);
            }
        }
        getCommandMenu().setLeftLabel("Gửi");
    }

    /**
     * Creates a screen to respond to a message.
     * 
     * @param tagLine the header text
     * @param parent the screen shown again when this one closes
     * @param s the message text
     */
    private AdScreen(String tagLine, SmsHomeScreen parent, String s) {
        this(tagLine, parent);

        // The list takes all space under the header, and its single label is the message; the
        // reply text is added later by onMessage.
        int height = this.height - header.getHeight() - SoftkeyMenu.BAR_HEIGHT;
        this.body = new ScrollableItemList(width, height, smallFont);
        addChild(this.body);
        this.body.setFocused(true);
        this.body.setPosition(0, header.getHeight());
        ((ScrollableItemList) this.body).setSharedLabels(new String[] {s});
        getCommandMenu().setLeftLabel("Trả lời");
    }

    /**
     * Stops the countdown and remembers where the pointer went down.
     */
    public final void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);

        // The first touch stops an automatic close and puts back the plain close label.
        if (countingDown) {
            countingDown = false;
            getCommandMenu().setRightLabel("Đóng");
        }

        // The press point is kept so that pointerReleased can tell a tap from a drag.
        pressX = x;
        pressY = y;
    }

    /**
     * Passes the release to the visible child under the pointer and turns
     * taps on the soft key bar or the list into key presses.
     */
    public final void pointerReleased(int x, int y) {
        // Children are checked in order, and the first visible one containing the point is
        // handled; the break below stops the search there.
        for (int i = 0; i < getChildCount(); i++) {
            BaseComponent child = getChild(i);

            if (child.isVisible() && child.getBounds().contains(x, y)) {
                // A release over any other child is still passed to the command menu, in screen
                // coordinates.
                if (child != getCommandMenu()) {
                    getCommandMenu().pointerReleased(x, y);
                }

                // Only the inherited inputPanel and the command menu are acted on further; a
                // release over any other child only reaches the command menu above.
                if (child == inputPanel
                        || (getCommandMenu() != null) && (child == getCommandMenu())) {
                    if (child != getCommandMenu()) {
                        child.setFocused(true);
                    }

                    if (getCommandMenu() != null && child == getCommandMenu()) {
                        // A tap inside the left zone acts as the left soft key. The right zone is
                        // measured from the canvas' right edge: with a 240 px canvas and a 60 px
                        // zone, x must be above 180.
                        if (x < getCommandMenu().getLeftZoneWidth()) {
                            child.pointerReleased(x - child.getX(), y - child.getY());
                            handleKey(ScreenManager.leftSoftKey);
                        }

                        if (x > ((Displayable) ScreenManager.getCanvas()).getWidth() - getCommandMenu().getRightZoneWidth()) {
                            child.pointerReleased(x - child.getX(), y - child.getY());
                            handleKey(ScreenManager.rightSoftKey);
                        }
                    } else {
                        child.pointerReleased(x - child.getX(), y - child.getY());

                        if (body != null && body.isFocused()) {
                            // When Config.busy is clear, a tap on a visible row fires. When it is
                            // set, the release must also be within 10 px of the press on both
                            // axes. A press at (100, 200) fires on release at (105, 208) but not
                            // at (100, 230).
                            if (!Config.busy) {
                                if (((ScrollableItemList) body).isVisibleAt(y - child.getY())) {
                                    handleKey(ScreenManager.keyFire);
                                }
                            } else {
                                if ((Math.abs(x - pressX) <= 10)
                                        && (Math.abs(y - pressY) <= 10)) {
                                    if (((ScrollableItemList) body).isVisibleAt(y - child.getY())) {
                                        handleKey(ScreenManager.keyFire);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
        // The busy flag is cleared after every release, whether or not a child was hit.
        Config.busy = false;
    }

    /**
     * Handles the soft keys of the ad screen and passes all other keys to
     * the body.
     * 
     * @param keyCode the key pressed
     * @return <PRE>true</PRE> if the event was handled, or <PRE>false</PRE>
     *         otherwise
     */
    public final boolean handleKey(int keyCode) {
        // Any key stops the countdown, so the screen no longer closes by itself.
        if (countingDown) {
            countingDown = false;
            getCommandMenu().setRightLabel("Đóng");
        }

        // Closing clears the static instance and removes the screen from the screen stack after
        // the parent has been told.
        if (keyCode == ScreenManager.rightSoftKey) {
            parent.onExit();
            instance = null;
            ScreenManager.getScreens().removeElement(this);
            return true;
        } else if (keyCode == ScreenManager.leftSoftKey) {
            // The left soft key branches are tried in order. If the advert has a non-blank id, a
            // TGT request carries its UTF-8 bytes. If UTF-8 is unsupported, the platform default
            // encoding is used instead.
            if (Config.display != null && !Config.display.getAdId().trim().equals("")) {
                try {
                    sendRequest(parent, "TGT", (byte) 0, Config.display.getAdId().getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sendRequest(parent, "TGT", (byte) 0, Config.display.getAdId().getBytes());
                }
                return true;
            } else if (replyAvailable && Config.display != null
                       && Config.display.getKind() == 8) {
                ScreenManager.getInstance().showMessageInput("Trả lời", 0);
                replyText = "";
                replyAvailable = false;
                return true;
            } else if (Config.display != null
                       && (Config.display.getKind() == 6
                           || Config.display.getKind() == 7
                           || Config.display.getKind() == 8)) {
                String result = ((ScrollableItemList) body).getCheckedValues();
                String reply = Config.display.getAuthor() + "|" + Config.display.getKind() + "|" + Config.display.getCode() + "|" + Config.display.getTitle2() + "|" + Config.display.getSummary() + "|" + result + "|" + replyText;

                try {
                    sendRequest(this, "LAV", (byte) 0, reply.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                Config.display = null;
                replyText = null;
                parent.onExit();
                return true;
            } else if (requestPending) {
                return true;
            } else if (replyAvailable && currentAd == null) {
                // ask for the ad details and report the view
                requestPending = true;
                startProgress();
                String ap = Config.display.getSlotId();
                String userId = Config.display.getAuthor();
                String mode = String.valueOf(Config.defaultLoadMode);
                String id = Config.display.getAdId();
                String query = "19" + "|0|" + ap + "|" + userId + "|" + mode + "|" + id;

                try {
                    sendRequest(this, "DTL", (byte) 1, query.getBytes("UTF-8"));
                    String event = Config.display.getAuthor() + "|" + Config.display.getKind() + "|" + Config.display.getCode() + "|" + Config.display.getTitle2() + "|" + Config.display.getSummary() + "|" + "" + "|" + "";
                    sendRequest(this, "LAV", (byte) 0, event.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                replyAvailable = false;
                Config.display = null;
            } else {

                // Once the details are loaded, the menu is rebuilt. It gets the clip item only if
                // the advert has a non-blank URL and the more item only if it has a non-blank
                // link.
                clearCommands();

                if (!currentAd.getUrl().trim().equals("")) {
                    addCommand(clipButton);
                }

                if (!currentAd.getLink().trim().equals("")) {
                    addCommand(moreButton);
                }
                super.handleKey(keyCode);
            }
        }

        // Fire works like the left soft key for opening the reply input of a kind 8 message.
        if (keyCode == ScreenManager.keyFire) {
            if (replyAvailable && Config.display != null && Config.display.getKind() == 8) {
                ScreenManager.getInstance().showMessageInput("Trả lời", 0);
                replyText = "";
                replyAvailable = false;
                return true;
            }
        }
        return body.handleKey(keyCode);
    }

    /**
     * Decodes a received image and adds it to the body list.
     */
    public final void onBinary(String requestId, byte id, byte[] bytes) {
        super.onBinary(requestId, id, bytes);

        Image im;
        try {
            // If the image cannot be decoded for lack of memory, the response cache is freed and
            // the image is dropped.
            im = Image.createImage(bytes, 0, bytes.length);
        } catch (OutOfMemoryError oome) {
            ResponseCache.freeMemory();
            oome.printStackTrace();
            return;
        }

        // The byte id is used as the index of the list item that gets the image.
        if (body != null && body.isVisible()) {
            ((ScrollableItemList) body).addItemImage(id, im);
        }
    }

    /**
     * Replaces the screen content with the details of the ad.
     */
    public final void onItem(String requestId, byte responseCode, MessageItem response) {
        // The old header and body are replaced by a title bar and a new list that fills the space
        // down to the soft key bar.
        removeChild(header);
        removeChild(body);

        int height;

        header = new AdTitleBar(this, "Chi tiết", width);
        header.setPosition(0, 0);
        addChild(header);
        header.setVisible(true);

        height = this.height - header.getHeight() - SoftkeyMenu.BAR_HEIGHT;
        this.body = new ScrollableItemList(width, height, smallFont);
        addChild(this.body);
        this.body.setFocused(true);
        this.body.setPosition(0, header.getHeight());

        // Responses that are not adverts leave the new list empty and the request still pending.
        if (response instanceof Advert) {
            currentAd = (Advert) response;

            String msg = currentAd.getMessage();

            // Each insert makes the string one longer, so the marker ends up before every run of
            // 15 original characters. A 26-character message gets markers at 0 and 16, splitting
            // it into 15 and 11 characters.
            for (int i = 0; i < msg.length(); i += 16) {
                msg = msg.substring(0, i) + (char) 0xF6 + msg.substring(i);
            }

            String temp = "§" + "\u0109" + "1a4c8b" + currentAd.getText() + (char) 191 + (char) 0xF6 + "\u0109" + "666666" + msg + (char) 0xF6 + (char) 231 + "§" + "§";
            String temp2;
            String temp3;

            // A leading "¡" in the body stays the first character, in front of the inserted
            // prefix.
            if ((temp2 = currentAd.getBody()).indexOf("¡") == 0) {
                temp3 = "¡" + "\u0109" + "000000" + temp2.substring(1);
            } else {
                temp3 = "\u0109" + "000000" + temp2;
            }

            Vector items = new Vector();

            // If wrapping throws, the method returns before requestPending and the progress
            // indicator are reset.
            try {
                items = StringUtil.wrapLines(temp + temp3);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return;
            }
            String[] send = new String[items.size()];

            for (int i = 0; i < items.size(); i++) {
                send[i] = (String) items.elementAt(i);
            }
            ((ScrollableItemList) body).setSharedLabels(send);
            // With currentAd now set and replyAvailable false, the next left soft key press
            // reaches the menu branch of handleKey.
            getCommandMenu().setLeftLabel("Menu");
            requestPending = false;
            stopProgress();
        }
    }

    public final boolean onKeyReleased(int keyCode) {
        return body.onKeyReleased(keyCode);
    }

    /**
     * Starts a new countdown. If the countdown is greater than 0, the
     * remaining seconds are shown on the close softkey; otherwise, the
     * softkey only shows "Đóng" and the countdown is turned off.
     */
    public final void startCountdown() {
        // The value starts from the static countdown that create took from the advert. A label
        // with seconds is only set while the countdown is still running.
        remainingSeconds = countdown;

        if (remainingSeconds <= 0) {
            getCommandMenu().setRightLabel("Đóng");
            countingDown = false;
        } else if (countingDown) {
            getCommandMenu().setRightLabel("Đóng (" + remainingSeconds + "s)");
        }
        onExit();
    }

    /**
     * Updates the display countdown and closes the screen when it runs out.
     */
    public final void update(int elapsed) {
        super.update(elapsed);

        if (countingDown) {
            // The tick is reset to 1000 rather than carrying the overshoot. With 3 seconds left,
            // the label shows 2s, then 1s, and the next tick closes the screen like the right soft
            // key.
            tickMillis -= elapsed;

            if (tickMillis < 0) {
                tickMillis = 1000;
                remainingSeconds--;

                if (remainingSeconds == 0) {
                    parent.onExit();
                    instance = null;
                    ScreenManager.getScreens().removeElement(this);
                } else {
                    getCommandMenu().setRightLabel("Đóng (" + remainingSeconds + "s)");
                }
            }
        }
    }

    /**
     * Opens the clip or the more link of the ad when its menu item is chosen.
     * 
     * @param event the selection event
     */
    public final void onResult(SelectionEvent event) {
        super.onResult(event);

        // The clip item opens the advert URL and the more item opens its link; a failed platform
        // request is only printed.
        if (event.getItem() == clipButton) {
            try {
                ((MIDlet) SMS.getInstance()).platformRequest(currentAd.getUrl());
            } catch (ConnectionNotFoundException cnnfe) {
                cnnfe.printStackTrace();
            }
        } else if (event.getItem() == moreButton) {
            try {
                ((MIDlet) SMS.getInstance()).platformRequest(currentAd.getLink());
            } catch (ConnectionNotFoundException cnnfe) {
                cnnfe.printStackTrace();
            }
        }
    }

    /**
     * Stores the reply text and shows it below the message.
     * 
     * @param text the new text
     */
    public final void onMessage(String text) {
        super.onMessage(text);
        // The text is kept in the static replyText, which handleKey appends to the LAV report.
        replyText = text;

        if (Config.display != null && Config.display.getKind() == 8) {
            // For kind 8 the body shows the original message followed by the reply.
            String msg = "\u0109" + "666666" + Config.display.getMessage() + (char) 231 + "\u0109" + "000000" + text;
            ((ScrollableItemList) body).setSharedLabels(new String[] {msg});
        }
    }

    public static AdScreen create(Advert result, SmsHomeScreen parent) {
        // The countdown is static, so the latest advert's value also applies to later screens.
        countdown = result.getMaxSize();

        // Kind 5 shows an image with text, 4 scrolling text, 3 an image, 6 a multi-select poll, 7
        // a radio poll and 8 a reply prompt. For any other kind, instance is left as it was and
        // that value is returned.
        if (result.getKind() == 5) {
            instance = new AdScreen(result.getText(), parent, result.getIcon(), result.getMessage());
        } else if (result.getKind() == 4) {
            instance = new AdScreen(result.getText(), parent, result.getMessage(), (byte) 0);
        } else if (result.getKind() == 3) {
            instance = new AdScreen(result.getText(), parent, result.getIcon(), (byte) 0);
        } else if (result.getKind() == 6) {
            try {
                // Poll options arrive as one "|"-separated string, and each option is further
                // split on "¡" in the constructor.
                instance = new AdScreen(result.getText(), parent, result.getIcon(), result.getCaption(), StringUtil.split(result.getOptionsText(), "|", false), ScrollableItemList.SELECT_MULTI);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        } else if (result.getKind() == 7) {
            try {
                instance = new AdScreen(result.getText(), parent, result.getIcon(), result.getCaption(), StringUtil.split(result.getOptionsText(), "|", false), (byte) 0);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        } else if (result.getKind() == 8) {
            instance = new AdScreen(result.getText(), parent, result.getMessage());
        }
        return instance;
    }

    private SmsHomeScreen parent;
    private static int countdown = 5;
    private int remainingSeconds;
    private ScrollingLabel header;
    private MenuItem viewButton = new MenuItem("Xem");
    private MenuItem clipButton = new MenuItem("Xem Clip");
    private MenuItem moreButton = new MenuItem("Xem thêm");
    /**
     * This stays true until the user acts once: the first view request or the opening of the reply
     * input clears it.
     */
    private boolean replyAvailable = true;
    private BaseComponent body;
    private boolean countingDown = true;
    private byte listType = 0;
    private Advert currentAd = null;
    /**
     * Holds the most recently created screen; it is cleared when the screen closes.
     */
    private static AdScreen instance;
    /**
     * Milliseconds left until the next countdown second passes.
     */
    private int tickMillis = 1000;
    /**
     * Static, so the reply text is shared by every instance until it is sent or reset.
     */
    private static String replyText = "";
}
