/*
 * A music player screen over a list of songs: it lays out a logo panel, an info bar and a control
 * bar, moves focus between them with up and down keys, and turns fire releases on the control bar
 * into previous, next, play and stop. Server work goes through sendRequest with tag "MSC" and a
 * sub-code byte: 7 from requestSongPlay, 5 from stopPlayback, 3 from sendSongDetails and 1 from
 * sendSongInfo. The playing flag, raised when a quality is chosen and cleared by resetState,
 * swallows every key press but the right soft key and every key release. The static playMode
 * picked in the info bar decides what onSongEnded does.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import sms.Config;
import sms.SMS;
import sms.ScreenManager;

public final class SongPlayerScreen
extends SmsHomeScreen {
    private SmsHomeScreen parentScreen;
    private PlayerControlBar controlBar;
    private PlayerInfoBar infoBar;
    private int songIndex = 0;
    private ListItem[] songs;
    private String currentSongName = "";
    private boolean playing = false;
    private Image logoImage;
    /**
     * Set by any key or pointer press and cleared by onShow and onHide, so a release only counts
     * after a press on this screen.
     */
    private boolean inputActive = false;
    private MenuItem lowQualityCommand = new MenuItem("Tải nhạc chất lượng thấp");
    private MenuItem highQualityCommand = new MenuItem("Tải nhạc chất lượng cao");
    private MenuItem mainMenuCommand;
    private MenuItem settingsCommand;
    private LoadingBar loadingBar = null;
    public String chatTitle;
    public String chatSubtitle;
    /**
     * Static, so the end-of-song mode is shared by every player screen and survives leaving this
     * one; 1 repeats, 2 advances, any other value stops.
     */
    private static int playMode = 0;
    private ImagePanel titleBar;

    public SongPlayerScreen(SmsHomeScreen smsHomeScreen, byte by) {
        new MenuItem("Socbay Chat");
        this.mainMenuCommand = new MenuItem("Về menu chính");
        this.settingsCommand = new MenuItem("Cài đặt");
        this.parentScreen = smsHomeScreen;
        this.state = by;
        try {
            // Uses the configured display's icon when it has one, otherwise the bundled logo under
            // Config.imageSuffix.
            if (Config.display != null && Config.display.hasImage()) {
                this.logoImage = Config.display.getIcon();
            } else {
                this.logoImage = Image.createImage(new StringBuffer().append(Config.imageSuffix).append("/logo.png").toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.titleBar = new ImagePanel(this.logoImage, this.width, this.logoImage.getHeight());
        this.titleBar.getBackground().setColor(new ColorFill(0x181818));
        this.addChild(this.titleBar);
        this.getBackground().setColor(new ColorFill(0x181818));
        this.loadingBar = new LoadingBar(this);
        this.loadingBar.setPosition(0, 0);
        this.controlBar = new PlayerControlBar();
        // Bars stack from the bottom: the control bar just above the soft-key bar, the info bar
        // directly above it.
        this.controlBar.setPosition(0, this.height - this.controlBar.getHeight() - SoftkeyMenu.BAR_HEIGHT);
        this.addChild(this.controlBar);
        this.controlBar.setFocused(true);
        this.infoBar = new PlayerInfoBar();
        this.infoBar.setPosition(0, this.height - this.controlBar.getHeight() - this.infoBar.getHeight() - SoftkeyMenu.BAR_HEIGHT);
        this.addChild(this.infoBar);
        // Centres the logo in the space above the info bar: info bar at y 200 and a 60-pixel logo
        // give (200 - 60) / 2 = 70. A logo taller than that space gets y 0 and is cut to end one
        // pixel above the info bar.
        int n = (this.infoBar.getPosY() - this.titleBar.getHeight()) / 2;
        if (n < 0) {
            n = 0;
        }
        this.titleBar.setPosition(0, n);
        if (this.titleBar.getHeight() > this.infoBar.getPosY()) {
            this.titleBar.setHeight(this.infoBar.getPosY() - 1);
        }
        // State 5 offers both download qualities, state 12 the settings command, any other state
        // no extra command.
        if (this.state == 5) {
            this.addCommand(this.highQualityCommand);
            this.addCommand(this.lowQualityCommand);
        } else if (this.state == 12) {
            this.addCommand(this.settingsCommand);
        }
    }

    /**
     * After the superclass handles the message, progress stops and the playing and session active
     * flags clear, which re-enables input.
     */
    public final void onActionMessage(String string, String string2, byte by) {
        super.onActionMessage(string, string2, by);
        this.stopProgress();
        this.stopAndReset();
        this.resetState();
    }

    @Override
    public final void onResult(SelectionEvent screen) {
        super.onResult(screen);
        MenuItem menuItem;
        // Main menu stops playback, clears state, lets the parent screen run onExit and drops this
        // screen from ScreenManager's screen list.
        if ((menuItem = screen.getItem()) == this.mainMenuCommand) {
            this.stopPlayback();
            this.stopAndReset();
            this.parentScreen.onExit();
            ScreenManager.getScreens().removeElement(this);
            return;
        }
        // The item's extra string holds two names split by '|': low quality takes the part before
        // it and high quality the part after, so "a|b" gives "a" or "b". The low branch needs the
        // '|' to be present.
        if (menuItem == this.lowQualityCommand) {
            String string = this.songs[this.songIndex].getData().getExtra();
            this.currentSongName = string.substring(0, string.indexOf('|'));
        } else if (menuItem == this.highQualityCommand) {
            String string = this.songs[this.songIndex].getData().getExtra();
            this.currentSongName = string.substring(string.indexOf('|') + 1);
        } else if (menuItem == this.settingsCommand) {
            ListItem item = this.songs[this.songIndex];
            new SongPaymentThread(this, item, this).start();
        } else if (menuItem == null) {
            playMode = this.infoBar.getSelectedIndex();
        }
        // Either quality choice restarts: stop the current stream, mark busy, show progress, clear
        // the panel, then send the chosen name as sub-code 3.
        if (menuItem == this.highQualityCommand || menuItem == this.lowQualityCommand) {
            this.stopPlayback();
            this.playing = true;
            this.startProgress();
            this.resetPanel();
            this.sendSongDetails();
        }
    }

    /**
     * The index must lie within the array; this only shows the song, and playback starts later
     * through requestSongPlay.
     */
    public final void setSongs(ListItem[] ListItems, int n) {
        this.songs = ListItems;
        this.songIndex = n;
        this.playCurrentSong();
    }

    /**
     * Updates the title and asks for a repaint without contacting the server.
     */
    private void playCurrentSong() {
        ListItem item = this.songs[this.songIndex];
        this.infoBar.setTitle(item.getTitle());
        this.updateBounds();
    }

    @Override
    protected final void paintContent(Graphics graphics) {
        graphics.setColor(1579032);
        graphics.fillRect(0, 0, this.width, this.height);
        super.paintContent(graphics);
        // The volume overlay is drawn after the children so it lies on top; the translation moves
        // to the control bar's row less the soft-key bar height and is undone straight after.
        if (this.controlBar.getMode() == 1 && this.controlBar.getVolumeFocused()) {
            graphics.translate(0, this.controlBar.getPosY() - SoftkeyMenu.BAR_HEIGHT);
            this.controlBar.paintVolume(graphics);
            graphics.translate(0, -this.controlBar.getPosY() + SoftkeyMenu.BAR_HEIGHT);
        }
        graphics.setColor(1579032);
        graphics.fillRoundRect(0, 0, 1, 1, 0, 0);
    }

    public final void setBufferedPercent(int n) {
        this.infoBar.setBufferedProgress(n);
    }

    public final void setDuration(int n) {
        this.infoBar.setDuration(n);
    }

    public final void setLoadTime(int n) {
        this.loadingBar.setCountdown(n);
    }

    @Override
    public final boolean handleKey(int n) {
        // Marks input as started so onKeyReleased acts on the matching release.
        this.inputActive = true;
        // The right soft key leaves the screen even while busy; a busy screen also clears its
        // state through stopAndReset.
        if (n == ScreenManager.rightSoftKey) {
            new StringBuffer().append("keyPressed:").append(this.playing).toString();
            if (this.playing) {
                this.stopPlayback();
                this.stopAndReset();
                this.parentScreen.onExit();
                ScreenManager.getScreens().removeElement(this);
            } else {
                this.stopPlayback();
                this.parentScreen.onExit();
                ScreenManager.getScreens().removeElement(this);
            }
            return true;
        }
        // While a request is in flight every other key is consumed and ignored.
        if (this.playing) {
            return true;
        }
        if (n == ScreenManager.leftSoftKey) {
            if (this.state == 12) {
                super.handleKey(n);
                return true;
            }
            super.handleKey(ScreenManager.leftSoftKey);
            return true;
        }
        // Down moves focus from logo to info bar to control bar; on the control bar it only steps
        // the volume when the volume control is open.
        if (n == ScreenManager.keyDown) {
            if (this.controlBar.isFocused()) {
                if (this.controlBar.getMode() == 1 && this.controlBar.getVolumeFocused()) {
                    this.controlBar.handleKey(n);
                    SessionManager.activeSession.applyVolume();
                }
                return true;
            }
            if (this.titleBar.isFocused()) {
                this.infoBar.setFocused(true);
                return true;
            }
            if (this.infoBar.isFocused()) {
                this.controlBar.setFocused(true);
                return true;
            }
            return false;
        }
        // Up moves focus from control bar to info bar to logo. After a volume step the code falls
        // through to the info-bar check, so it returns false unless the info bar is focused.
        if (n == ScreenManager.keyUp) {
            if (this.controlBar.isFocused()) {
                if (this.controlBar.getMode() == 1 && this.controlBar.getVolumeFocused()) {
                    this.controlBar.handleKey(n);
                    SessionManager.activeSession.restoreVolume();
                } else {
                    this.infoBar.setFocused(true);
                    return true;
                }
            }
            if (this.infoBar.isFocused()) {
                this.titleBar.setFocused(true);
                return true;
            }
            return false;
        }
        // Other keys go to the focused bar; keys handled by the info bar also refresh playMode
        // from its selection.
        if (this.controlBar.isFocused()) {
            return this.controlBar.handleKey(n);
        }
        if (this.infoBar.isFocused()) {
            boolean bl = this.infoBar.handleKey(n);
            playMode = this.infoBar.getSelectedIndex();
            new StringBuffer().append("status: ").append(playMode).toString();
            return bl;
        }
        return false;
    }

    @Override
    public final boolean onKeyReleased(int n) {
        super.onKeyReleased(n);
        // Releases without a prior press on this screen, or while busy, are swallowed.
        if (!this.inputActive) {
            return true;
        }
        if (this.playing) {
            return true;
        }
        if (n == ScreenManager.keyFire) {
            // Fire on the logo opens the display's URL through the platform, trying getLink when
            // the first request raises ConnectionNotFoundException.
            if (this.titleBar.isFocused()) {
                if (Config.display != null && Config.display.hasImage()) {
                    try {
                        ((MIDlet)SMS.getInstance()).platformRequest(Config.display.getUrl());
                    } catch (ConnectionNotFoundException connectionNotFoundException) {
                        try {
                            ((MIDlet)SMS.getInstance()).platformRequest(Config.display.getLink());
                        } catch (ConnectionNotFoundException connectionNotFoundException2) {
                            connectionNotFoundException2.printStackTrace();
                        }
                    }
                }
                return true;
            }
            if (!this.controlBar.isFocused()) {
                return true;
            }
            // Previous wraps: index 0 in a list of 5 goes to 4.
            if (this.controlBar.getPrevFocused()) {
                this.stopPlayback();
                if (this.songIndex > 0) {
                    --this.songIndex;
                } else {
                    this.songIndex = this.songs.length - 1;
                }
                this.playCurrentSong();
                this.controlBar.onKeyReleased(n);
                return true;
            }
            if (this.controlBar.getNextFocused()) {
                this.nextSong();
                this.controlBar.onKeyReleased(n);
                return true;
            }
            // Play and stop share one button: the control bar's own playing flag decides whether
            // to stop or request the song.
            if (this.controlBar.getStopFocused() || this.controlBar.getPlayFocused()) {
                if (this.controlBar.getPlaying()) {
                    this.controlBar.onKeyReleased(n);
                    this.stopPlayback();
                } else {
                    this.controlBar.onKeyReleased(n);
                    this.requestSongPlay();
                }
                return true;
            }
            if (this.controlBar.getVolumeFocused()) {
                this.controlBar.onKeyReleased(n);
                return true;
            }
            return true;
        }
        // Releases of keys other than fire go to the control bar whatever has focus.
        return this.controlBar.onKeyReleased(n);
    }

    @Override
    public final void pointerPressed(int n, int n2) {
        super.pointerPressed(n, n2);
        this.inputActive = true;
    }

    /**
     * Converts to control-bar coordinates and turns a hit on any of its four buttons into a fire
     * release; the action then follows whichever button the control bar reports as focused.
     */
    @Override
    public final void pointerReleased(int n, int n2) {
        super.pointerReleased(n, n2);
        int n3 = n - this.controlBar.getPosX();
        int n4 = n2 - this.controlBar.getPosY();
        if (this.controlBar.hitsNext(n3, n4)) {
            this.onKeyReleased(ScreenManager.keyFire);
            return;
        }
        if (this.controlBar.hitsPrev(n3, n4)) {
            this.onKeyReleased(ScreenManager.keyFire);
            return;
        }
        if (this.controlBar.hitsPlay(n3, n4)) {
            this.onKeyReleased(ScreenManager.keyFire);
            return;
        }
        if (this.controlBar.hitsVolume(n3, n4)) {
            this.onKeyReleased(ScreenManager.keyFire);
            return;
        }
    }

    public final void showLoading() {
        this.loadingBar.slideIn();
    }

    public final void hideLoading() {
        this.loadingBar.dismiss();
    }

    /**
     * Back to mode 0 with the play state and duration cleared.
     */
    private void resetPanel() {
        this.controlBar.setMode((byte)0);
        this.controlBar.setPlaying(false);
        this.infoBar.setDuration(0);
    }

    public final void pauseTimer() {
        this.infoBar.pause();
    }

    public final void startTimer() {
        this.infoBar.play();
    }

    private void resetState() {
        this.playing = false;
        SessionManager.activeSession.active = false;
        this.stopProgress();
    }

    /**
     * Requests the low-quality name, the part before '|', and sends it as sub-code 7 in the
     * platform's default encoding.
     */
    private void requestSongPlay() {
        this.resetState();
        this.controlBar.setMode((byte)0);
        this.controlBar.setPlaying(true);
        SessionManager.activeSession.mediaEnabled = true;
        this.loadingBar.slideIn();
        String string = this.songs[this.songIndex].getData().getExtra();
        this.currentSongName = string.substring(0, string.indexOf('|'));
        this.sendRequest(this, "MSC", (byte)7, this.currentSongName.getBytes());
    }

    /**
     * Next wraps: the last index goes back to 0.
     */
    private void nextSong() {
        this.stopPlayback();
        if (this.songIndex < this.songs.length - 1) {
            ++this.songIndex;
        } else {
            this.songIndex = 0;
        }
        this.playCurrentSong();
    }

    /**
     * Sub-code 5 with an empty payload, then the view and the session are reset.
     */
    public final void stopPlayback() {
        this.sendRequest(this, "MSC", (byte)5, new byte[0]);
        this.resetPlayer();
        SessionManager.activeSession.stopPlayback();
    }

    private void stopAndReset() {
        this.resetState();
        SessionManager.activeSession.active = false;
    }

    public final void resetPlayer() {
        this.resetState();
        this.resetPanel();
        this.infoBar.setProgress(1);
        this.setBufferedPercent(1);
        this.infoBar.setElapsed(0);
    }

    /**
     * Both hide and show call onExit and drop inputActive, so a release left over from the switch
     * is ignored.
     */
    @Override
    public final void onHide() {
        this.onExit();
        this.inputActive = false;
    }

    public final void onShow() {
        this.onExit();
        this.inputActive = false;
    }

    /**
     * Payload is name|phone|song id|code|info in UTF-8; if UTF-8 is unsupported the default
     * encoding is used.
     */
    public final void sendSongInfo() {
        String string = this.songs[this.songIndex].getData().getExtra();
        this.currentSongName = string.substring(0, string.indexOf('|'));
        try {
            this.sendRequest(this, "MSC", (byte)1, new StringBuffer().append(this.currentSongName).append("|").append(Config.userPhone).append("|").append(this.songs[this.songIndex].getSongId()).append("|").append(this.songs[this.songIndex].getCode()).append("|").append(this.songs[this.songIndex].getData().getInfo()).toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            this.sendRequest(this, "MSC", (byte)1, new StringBuffer().append(this.currentSongName).append("|").append(Config.userPhone).append("|").append(this.songs[this.songIndex].getSongId()).append("|").append(this.songs[this.songIndex].getCode()).append("|").append(this.songs[this.songIndex].getData().getInfo()).toString().getBytes());
        }
    }

    /**
     * Same fields as sendSongInfo but ordered name|code|minCacheBytes|song id|info, sent as
     * sub-code 3.
     */
    private void sendSongDetails() {
        byte[] byArray;
        try {
            byArray = new StringBuffer().append(this.currentSongName).append("|").append(this.songs[this.songIndex].getCode()).append("|").append(Config.minCacheBytes).append("|").append(this.songs[this.songIndex].getSongId()).append("|").append(this.songs[this.songIndex].getData().getInfo()).toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            byArray = new StringBuffer().append(this.currentSongName).append("|").append(this.songs[this.songIndex].getCode()).append("|").append(Config.minCacheBytes).append("|").append(this.songs[this.songIndex].getSongId()).append("|").append(this.songs[this.songIndex].getData().getInfo()).toString().getBytes();
        }
        this.sendRequest(this, "MSC", (byte)3, byArray);
    }

    @Override
    public final void setProgress(int n) {
        this.setLoadingProgress(n);
    }

    /**
     * Stops everything, then shows a dialog naming the tones directory with its first 8 characters
     * dropped.
     */
    public final void onSongSaved() {
        this.stopAndReset();
        this.stopPlayback();
        MessageDialog.showDialog(this, new StringBuffer().append("Bài hát đã được lưu vào thư mục ").append(Config.tonesDirUrl.substring(8)).toString(), (byte)103, null, new MenuItem("Đóng", null));
    }

    /**
     * The message must not be null because of trim. The player is reset when the message is
     * non-blank or the state is 115 or 116.
     */
    @Override
    public final void onDialogMessage(String string, int n) {
        this.stopPlayback();
        if (!string.trim().equals("")) {
            this.resetPlayer();
        }
        if (this.state == 115 || this.state == 116) {
            this.resetPlayer();
        }
        super.onDialogMessage(string, n);
    }

    /**
     * Playback is stopped before the superclass shows the folder error.
     */
    public final void showSaveError(int n) {
        this.stopAndReset();
        this.stopPlayback();
        super.showFolderError(n, (byte)1);
    }

    @Override
    public final void showWriteError() {
        this.stopAndReset();
        this.stopPlayback();
        super.showWriteError();
    }

    /**
     * The message is passed to confirmSend before the title and subtitle are stored.
     */
    public final void setChatInfo(String string, int n, String string2) {
        this.confirmSend(string);
        this.chatTitle = string;
        this.chatSubtitle = string2;
    }

    /**
     * Clears busy state when the screen is shown again, re-enabling input.
     */
    @Override
    public final void onShown() {
        this.stopProgress();
        this.playing = false;
    }

    @Override
    public final void onPurchase() {
        new SongDownloadPaymentThread(this).start();
    }

    /**
     * Mode 1 requests the same song again, mode 2 moves to the next one, wrapping, and requests
     * it; other modes leave the player stopped.
     */
    public final void onSongEnded() {
        if (playMode == 1) {
            this.requestSongPlay();
            return;
        }
        if (playMode == 2) {
            this.nextSong();
            this.requestSongPlay();
        }
    }

}
