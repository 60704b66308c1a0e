package sms;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.CharFont;
import unnamed.ColorFill;
import unnamed.LoginScreen;
import unnamed.MenuItem;
import unnamed.MessageDialog;
import unnamed.ResultListener;
import unnamed.SmsHomeScreen;
import unnamed.StartScreen;
import unnamed.StringUtil;
import unnamed.UrlFetcher;

public final class SplashScreen extends SmsHomeScreen implements ResultListener {

    private Image logo = null;
    private String copyright = "©2010 Examplesoft";
    private int frameDelay = 100;
    private int frameCountdown = frameDelay;
    /**
     * Static, so the highlight position carries over from one splash instance to the next.
     */
    public static int activeBar = -1;
    private int logoOffsetX;
    private int splashDelay;

    public SplashScreen() {
        new MenuItem("Thử lại");
        this.splashDelay = 2500;
        this.getBackground().addChild(new ColorFill(0));
        try {
            // Opened with create set to true, so the first run gets an empty store instead of an
            // exception.
            RecordStore recordStore = RecordStore.openRecordStore("Imedia_splash", true);
            try {
                byte[] logoData;
                // A one-byte record is a placeholder and means there is no stored logo.
                if ((logoData = recordStore.getRecord(1)).length > 1) {
                    this.logo = Image.createImage(logoData, 0, logoData.length);
                }
            } catch (InvalidRecordIDException invalidId) {
                // create a one-byte placeholder record
                byte[] record = new byte[1];
                record[0] = 0;
                recordStore.addRecord(record, 0, 1);
            }
            try {
                recordStore.getRecord(2);
                byte[] music = recordStore.getRecord(2);
                if (music.length > 1) Config.splashData = music;
            } catch (InvalidRecordIDException invalidId) {
                byte[] record = new byte[1];
                record[0] = 0;
                recordStore.addRecord(record, 0, 1);
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreFullException failure) {
            failure.printStackTrace();
        } catch (RecordStoreNotFoundException failure) {
            failure.printStackTrace();
        } catch (RecordStoreException failure) {
            failure.printStackTrace();
        } catch (Exception failure) {
            failure.printStackTrace();
        }
        if (this.logo == null) {
            try {
                this.logo = Image.createImage(new StringBuffer().append(Config.imageSuffix).append(Config.splashPath).toString());
            } catch (IOException failure) {
                failure.printStackTrace();
            }
        }
        // Half the leftover width centers the bar row under the logo; example: width 240 with a
        // 200-wide logo gives 20.
        this.logoOffsetX = (this.getWidth() - this.logo.getWidth()) >> 1;
        this.timerEnabled = false;
        SplashScreen splash = this;
        new StringBuffer().append("ding:").append(Config.showSplash).toString();
        // Music plays on its own thread only when enabled and a record longer than one byte was
        // found.
        if (Config.showSplash && Config.splashData != null) {
            new StringBuffer().append("midi: ").append(Config.splashData.length).toString();
            new MidiPlayerThread(splash).start();
        }
    }

    /**
     * Example: frameDelay 100 with 40 ms frames takes the countdown 100, 60, 20, -20, so the
     * highlight moves every third frame and wraps from 11 back to 0.
     */
    public final void update(int elapsed) {
        super.update(elapsed);
        this.frameCountdown -= elapsed;
        if (this.frameCountdown < 0) {
            this.frameCountdown = this.frameDelay;
            if (++activeBar >= 12) {
                activeBar = 0;
            }
            this.updateBounds();
        }
        // Once splashDelay reaches zero or below, the navigation below runs a single time and
        // later calls return here.
        if (this.splashDelay <= 0) return;
        this.splashDelay -= elapsed;
        if (this.splashDelay > 0) return;
        // With auto-login and a saved, non-blank password, a progress dialog with a cancel item is
        // also shown.
        if (!Config.account.trim().equals("")) {
            LoginScreen loginScreen;
            (loginScreen = new LoginScreen(null, 0)).onExit();
            if (Config.autoLogin && Config.savePassword && !Config.password.trim().equals("")) {
                MenuItem cancel = new MenuItem("Hủy");
                loginScreen.cancelLoginButton = cancel;
                MessageDialog.showProgress(loginScreen, "Bạn đang đăng nhập tự động", (byte) 103, null, cancel, true);
            }
            return;
        }
        new StartScreen().onHide();
    }

    public final boolean fetchServerList() {
        // The split result replaces Config.serverAddresses even when empty; only a non-empty list
        // is saved, each entry followed by "|", so ["a","b"] becomes "a|b|".
        if ((Config.serverAddresses = StringUtil.split(UrlFetcher.fetchText(Config.configUrl, this), "|", true)).length > 0) {
            String joined = "";
            for (int idx = 0; idx < Config.serverAddresses.length; ++idx) {
                joined = new StringBuffer().append(joined).append(Config.serverAddresses[idx]).append("|").toString();
            }
            SMS.writeStringRecord("Setting", Config.serverAddressesRecord, joined);
            return true;
        }
        return false;
    }

    protected final void paintContent(Graphics graphics) {
        int logoOffsetY;
        // The bar row sits 35 pixels above the bottom; a logo shorter than that space is centered
        // in it. Example: height 320 gives barY 285, and a 185-high logo is drawn at y 50.
        int barY = this.getHeight() - 35;
        logoOffsetY = 0;
        if (this.logo != null && this.logo.getHeight() < barY) {
            logoOffsetY = barY - this.logo.getHeight() >> 1;
        }
        if (this.logo != null) {
            // Anchor 20 is Graphics.TOP | Graphics.LEFT, and the subtraction binds before the
            // shift.
            graphics.drawImage(this.logo, this.getWidth() - this.logo.getWidth() >> 1, logoOffsetY, 20);
        }
        this.saveTranslate(graphics);
        graphics.translate(0, barY);
        graphics.translate(this.logoOffsetX, 0);
        for (int idx = 0; idx < 12; ++idx) {
            // Marks are spread over the logo width, so with a 240-wide logo mark 3 starts at x 60;
            // the four lines draw a 4 by 4 mark with its corners cut.
            int barX = idx * this.logo.getWidth() / 12;
            if (activeBar == idx) {
                graphics.setColor(16760866);
            } else {
                graphics.setColor(6645093);
            }
            graphics.drawLine(barX, 1, barX, 2);
            graphics.drawLine(barX + 1, 0, barX + 1, 3);
            graphics.drawLine(barX + 2, 0, barX + 2, 3);
            graphics.drawLine(barX + 3, 1, barX + 3, 2);
        }
        this.restoreTranslate(graphics);
        graphics.setColor(13421772);
        smallFont.drawString(graphics, this.copyright, this.getWidth() - smallFont.stringWidth(this.copyright) >> 1, barY + 10);
        graphics.setColor(16711680);
        String versionText = "Phiên bản 3.1.9";
        // /Medium.fnt resolves to /MyriadPro15.c, which loadDefaultFonts has to have cached, or
        // ttf is null.
        CharFont ttf = ScreenManager.getFont("/Medium.fnt");
        // Right-aligned 5 pixels in from the right edge, 5 pixels from the top.
        int textX = this.width - ttf.stringWidth(versionText) - 5;
        int textY = 5;
        ttf.drawString(graphics, versionText, textX, textY);
    }
}
