/*
 * Draws a row of centred media buttons: play/stop, previous, next and volume. It tracks which
 * button has focus, switches between playing and stopped, and enters and leaves a volume mode.
 * Each button image holds two frames side by side, the normal one on the left and the highlighted
 * one on the right. Key presses in handleKey move the focus or hide the highlight, a fire-key
 * release in onKeyReleased acts on the focused button, and pointer presses set the focus and then
 * go through handleKey. In volume mode (mode 1), up and down change the shared static volume, and
 * update drops back to mode 0 once idleTimer runs out; paintVolume draws the level indicator apart
 * from paintContent.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Player control bar with play/stop, previous, next and volume buttons.
 * <p>
 * Layout values:
 * <ul>
 *   <li>{@code buttonSpacing} — horizontal offset from the center used to place prev/next buttons (width/6)</li>
 *   <li>{@code layoutLevel} — level chosen from the screen height</li>
 *   <li>{@code idleTimer = 2000} — time left in volume mode before falling back to normal mode</li>
 * </ul>
 * Size/selection constraints:
 * <ul>
 *   <li>Volume range: {@code 0 .. 10} (values outside are clamped)</li>
 *   <li>Volume indicator draws 10 marks</li>
 * </ul>
 */
public final class PlayerControlBar extends BaseComponent {

    /**
     * Selects the stop frame (true) or the play frame (false) in paintContent; setPlaying changes
     * it without repainting, so callers must repaint.
     */
    private boolean playing;

    /**
     * Starts at -1 and is set to 0 or 1 by this class; only the value 1 counts as volume mode,
     * where up/down change volume and the idle countdown runs.
     */
    private byte mode;

    /**
     * Static, so every bar shares one level, and it keeps its value across new instances.
     */
    public static int volume = 10;

    private int margin;

    /**
     * Static and set only for heights up to 320; on a taller screen it keeps whatever value was
     * already there, which starts at 0.
     */
    public static int layoutLevel = 0;

    private int buttonSpacing;

    /**
     * Counts down only in mode 1 and is reset to 2000 by every up or down key, so adjusting the
     * volume keeps volume mode open.
     */
    private int idleTimer;

    /**
     * Each area covers one frame of its two-frame image, centred on the button's drawing point: x
     * is the centre minus a quarter of the full image width, and the width is half the image
     * width.
     */
    private HitArea playArea;

    private HitArea prevArea;

    private HitArea nextArea;

    private HitArea volumeArea;
    /**
     * Volume icon image.
     */
    private Image volIcon;

    /**
     * Play icon image.
     */
    private Image playIcon;
    /**
     * Stop icon image.
     */
    private Image stopIcon;
    /**
     * volume speaker icon image.
     */
    private Image soundIcon;
    /**
     * next-track icon image.
     */
    private Image nextIcon;
    /**
     * volume dot (active) icon image.
     */
    private Image dotIcon;
    /**
     * volume dot (inactive) icon image.
     */
    private Image dotGreyIcon;
    /**
     * whether previous item is focused.
     */
    private boolean prevFocused;
    /**
     * whether next item is focused.
     */
    private boolean nextFocused;
    /**
     * whether play item is focused.
     */
    private boolean playFocused;
    /**
     * whether stop item is focused.
     */
    private boolean stopFocused;
    /**
     * Play and stop share one position, so this class always sets playFocused and stopFocused
     * together; at most one of the four button positions is focused at a time.
     */
    private boolean volumeFocused;

    /**
     * Cleared while the fire key is held down or while in volume mode; while false, paintContent
     * draws every button in its normal frame.
     */
    private boolean focusVisible;

    public PlayerControlBar() {
        prevFocused = false;
        nextFocused = false;
        playFocused = true;
        stopFocused = true;
        volumeFocused = false;
        mode = -1;
        margin = 4;
        buttonSpacing = 0;
        idleTimer = 2000;
        focusVisible = true;
        setBackground(new sms.Background());
        getBackground().setFill(new ColorFill(0x181818));
        try {
            playIcon = Image.createImage(sms.Config.imageSuffix + "/player/play.png");
            stopIcon = Image.createImage(sms.Config.imageSuffix + "/player/stop.png");
            volIcon = Image.createImage(sms.Config.imageSuffix + "/player/vol.png");
            nextIcon = Image.createImage(sms.Config.imageSuffix + "/player/next.png");
            soundIcon = Image.createImage(sms.Config.imageSuffix + "/player/sound.png");
            dotGreyIcon = Image.createImage(sms.Config.imageSuffix + "/player/dot_grey.png");
            dotIcon = Image.createImage(sms.Config.imageSuffix + "/player/dot.png");
        } catch (final IOException e) {
            e.printStackTrace();
        }
        // The bar is the full canvas width, and its height is the play icon height plus 10 pixels
        // of padding.
        setSize(((Displayable)sms.ScreenManager.getCanvas()).getWidth(), playIcon.getHeight() + 10);
        if (((Displayable)sms.ScreenManager.getCanvas()).getHeight() <= 160) {
            layoutLevel = 3;
        }
        else if (((Displayable)sms.ScreenManager.getCanvas()).getHeight() <= 208) {
            layoutLevel = 2;
        }
        else if (((Displayable)sms.ScreenManager.getCanvas()).getHeight() <= 220) {
            layoutLevel = 2;
        }
        else if (((Displayable)sms.ScreenManager.getCanvas()).getHeight() <= 240) {
            layoutLevel = 3;
        }
        else if (((Displayable)sms.ScreenManager.getCanvas()).getHeight() <= 320) {
            layoutLevel = 2;
        }
        // For example, a width of 240 gives 40, so the previous, next and volume buttons sit at
        // centre −40, +40 and +80 pixels.
        buttonSpacing = width / 6;
        // The shift applies to (height − iconHeight), which centres the area vertically: a bar 40
        // high with a 30-pixel icon gives y = 5.
        playArea = new HitArea((width >> 1) - (playIcon.getWidth() >> 2), height - playIcon.getHeight() >> 1, playIcon.getWidth() >> 1, playIcon.getHeight());
        prevArea = new HitArea((width >> 1) - buttonSpacing - (nextIcon.getWidth() >> 2), height - nextIcon.getHeight() >> 1, nextIcon.getWidth() >> 1, nextIcon.getHeight());
        nextArea = new HitArea((width >> 1) + buttonSpacing - (nextIcon.getWidth() >> 2), height - nextIcon.getHeight() >> 1, nextIcon.getWidth() >> 1, nextIcon.getHeight());
        volumeArea = new HitArea((width >> 1) + (buttonSpacing << 1) - (soundIcon.getWidth() >> 2), height - soundIcon.getHeight() >> 1, soundIcon.getWidth() >> 1, soundIcon.getHeight());
    }

    public final void update(final int elapsed) {
        super.update(elapsed);
        // The countdown runs only in volume mode; for example, 100 per tick leaves 0 after 20
        // ticks, which is not yet below zero, so the exit happens on the 21st tick.
        if (mode == 1) {
            idleTimer -= elapsed;
            if (idleTimer < 0) {
                focusVisible = true;
                setMode((byte)0);
                idleTimer = 2000;
                // The parent is repainted rather than only this bar, as in handleKey when the
                // focus leaves the volume button.
                getParent().repaint();
            }
        }
    }

    public final void setMode(final byte mode) {
        this.mode = mode;
        repaint();
    }

    public final void pointerPressed(final int x, final int y) {
        super.pointerPressed(x, y);
        // These checks are not exclusive, so if areas overlapped the last match would win; a press
        // only moves the focus and hides the highlight, and it does not start playback.
        if (playArea.contains(x, y)) {
            prevFocused = false;
            nextFocused = false;
            playFocused = true;
            stopFocused = true;
            volumeFocused = false;
            handleKey(sms.ScreenManager.keyFire);
        }
        if (prevArea.contains(x, y)) {
            prevFocused = true;
            nextFocused = false;
            playFocused = false;
            stopFocused = false;
            volumeFocused = false;
            handleKey(sms.ScreenManager.keyFire);
        }
        if (nextArea.contains(x, y)) {
            prevFocused = false;
            nextFocused = true;
            playFocused = false;
            stopFocused = false;
            volumeFocused = false;
            handleKey(sms.ScreenManager.keyFire);
        }
        if (volumeArea.contains(x, y)) {
            prevFocused = false;
            nextFocused = false;
            playFocused = false;
            stopFocused = false;
            volumeFocused = true;
            handleKey(sms.ScreenManager.keyFire);
        }
    }

    public final void pointerReleased(final int x, final int y) {
        super.pointerReleased(x, y);
    }

    public final void setFocused(final boolean focused) {
        super.setFocused(focused);
        // If no flag is set, the focus falls back to the play/stop position, so a focused bar
        // always has a button to highlight.
        if (!prevFocused && !nextFocused && !stopFocused && !playFocused && !volumeFocused) {
            stopFocused = true;
            playFocused = true;
        }
    }

    public final boolean handleKey(final int keyCode) {
        // Fire only hides the highlight while the key is down; onKeyReleased performs the action
        // and shows the highlight again.
        if (keyCode == sms.ScreenManager.keyFire) {
            focusVisible = false;
            repaint();
            return true;
        }
        // Moves the focus rightwards with wrap-around: previous, then play/stop, then next, then
        // volume, then back to previous. It also leaves volume mode. Each branch must return at
        // once, or a single press would step through several positions.
        if (keyCode == sms.ScreenManager.keyBackspace) {
            setMode((byte)0);
            if (prevFocused) {
                prevFocused = false;
                playFocused = true;
                stopFocused = true;
                repaint();
                return true;
            }
            if (playFocused || stopFocused) {
                playFocused = false;
                stopFocused = false;
                nextFocused = true;
                repaint();
                return true;
            }
            if (nextFocused) {
                nextFocused = false;
                volumeFocused = true;
                repaint();
                return true;
            }
            if (volumeFocused) {
                volumeFocused = false;
                prevFocused = true;
                // The parent is repainted when the focus leaves the volume button.
                getParent().repaint();
                return true;
            }
        }
        // The reverse cycle, moving leftwards: play/stop to previous, previous to volume, volume
        // to next, next to play/stop.
        if (keyCode == sms.ScreenManager.keyClear) {
            setMode((byte)0);
            if (prevFocused) {
                prevFocused = false;
                volumeFocused = true;
                repaint();
                return true;
            }
            if (playFocused || stopFocused) {
                playFocused = false;
                stopFocused = false;
                prevFocused = true;
                repaint();
                return true;
            }
            if (nextFocused) {
                nextFocused = false;
                playFocused = true;
                stopFocused = true;
                repaint();
                return true;
            }
            if (volumeFocused) {
                volumeFocused = false;
                nextFocused = true;
                getParent().repaint();
                return true;
            }
        }
        // Up and down are consumed in every mode but change the volume only in mode 1; for
        // example, up at volume 10 raises it to 11 and it is clamped back to 10.
        if (keyCode == sms.ScreenManager.keyUp) {
            idleTimer = 2000;
            if (mode == 1) {
                if (++volume > 10) {
                    volume = 10;
                }
                repaint();
                return true;
            }
            repaint();
            return true;
        }
        else {
            if (keyCode == sms.ScreenManager.keyDown) {
                idleTimer = 2000;
                if (mode == 1) {
                    if (--volume < 0) {
                        volume = 0;
                    }
                    repaint();
                    return true;
                }
                repaint();
                return true;
            }
            return false;
        }
    }

    public final boolean onKeyReleased(final int keyCode) {
        super.onKeyReleased(keyCode);
        // The highlight comes back on any key release except in volume mode, where it stays hidden
        // while the level is shown.
        if (mode != 1) {
            focusVisible = true;
        }
        repaint();
        if (keyCode == sms.ScreenManager.keyFire) {
            // Because play and stop are focused together, this pair of checks toggles playback: a
            // playing bar stops and a stopped bar plays.
            if (playing && stopFocused) {
                playing = false;
                focusVisible = true;
                repaint();
                return true;
            }
            if (!playing && playFocused) {
                playing = true;
                focusVisible = true;
                repaint();
                return true;
            }
            // Fire on the volume button enters volume mode and, on the next fire, leaves it. Fire
            // on previous or next returns false, so this class leaves those keys unhandled.
            if (volumeFocused && mode != 1) {
                setMode((byte)1);
                focusVisible = false;
                repaint();
                return true;
            }
            if (mode == 1 && volumeFocused) {
                setMode((byte)0);
                focusVisible = true;
                repaint();
                return true;
            }
        }
        return false;
    }

    /**
     * These let callers test a point against the same areas that pointerPressed uses.
     */
    public final boolean hitsPrev(final int x, final int y) {
        return prevArea.contains(x, y);
    }

    public final boolean hitsNext(final int x, final int y) {
        return nextArea.contains(x, y);
    }

    public final boolean hitsPlay(final int x, final int y) {
        return playArea.contains(x, y);
    }

    public final boolean hitsVolume(final int x, final int y) {
        return volumeArea.contains(x, y);
    }

    protected final void paintContent(final Graphics graphics) {
        graphics.setColor(0x181818);
        graphics.fillRect(0, 0, width, height);
        saveClip(graphics);
        Image image = null;
        if (playing) {
            // The right half of the strip is the highlighted frame; it is used only when this
            // button is selected, the bar has focus and the highlight is not hidden.
            if (stopFocused && isHasFocus() && focusVisible) {
                image = Image.createImage(stopIcon, stopIcon.getWidth() >> 1, 0, stopIcon.getWidth() >> 1, stopIcon.getHeight(), 0);
            }
            else {
                image = Image.createImage(stopIcon, 0, 0, stopIcon.getWidth() >> 1, stopIcon.getHeight(), 0);
            }
            // Anchor 3 is HCENTER|VCENTER, so every button is centred on its position with the
            // bar's vertical middle.
            graphics.drawImage(image, width >> 1, height >> 1, 3);
        }
        else {
            if (playFocused && isHasFocus() && focusVisible) {
                image = Image.createImage(playIcon, stopIcon.getWidth() >> 1, 0, stopIcon.getWidth() >> 1, stopIcon.getHeight(), 0);
            }
            else {
                image = Image.createImage(playIcon, 0, 0, stopIcon.getWidth() >> 1, stopIcon.getHeight(), 0);
            }
            graphics.drawImage(image, width >> 1, height >> 1, 3);
        }
        // the previous button is the next icon rotated by 180 degrees
        if (prevFocused && isHasFocus() && focusVisible) {
            image = Image.createImage(nextIcon, nextIcon.getWidth() >> 1, 0, nextIcon.getWidth() >> 1, nextIcon.getHeight(), 3);
        }
        else {
            image = Image.createImage(nextIcon, 0, 0, nextIcon.getWidth() >> 1, nextIcon.getHeight(), 3);
        }
        graphics.drawImage(image, (width >> 1) - buttonSpacing, height >> 1, 3);
        if (nextFocused && isHasFocus() && focusVisible) {
            image = Image.createImage(nextIcon, nextIcon.getWidth() >> 1, 0, nextIcon.getWidth() >> 1, nextIcon.getHeight(), 0);
        }
        else {
            image = Image.createImage(nextIcon, 0, 0, nextIcon.getWidth() >> 1, nextIcon.getHeight(), 0);
        }
        graphics.drawImage(image, (width >> 1) + buttonSpacing, height >> 1, 3);
        // In volume mode focusVisible is false, so the volume button drops back to its normal
        // frame while the level is shown.
        if (volumeFocused && isHasFocus()) {
            if (focusVisible) {
                image = Image.createImage(soundIcon, soundIcon.getWidth() >> 1, 0, soundIcon.getWidth() >> 1, soundIcon.getHeight(), 0);
            }
            else {
                image = Image.createImage(soundIcon, 0, 0, soundIcon.getWidth() >> 1, soundIcon.getHeight(), 0);
            }
            graphics.drawImage(image, (width >> 1) + (buttonSpacing << 1), height >> 1, 3);
        }
        else {
            graphics.drawImage(Image.createImage(soundIcon, 0, 0, soundIcon.getWidth() >> 1, soundIcon.getHeight(), 0), (width >> 1) + (buttonSpacing << 1), height >> 1, 3);
        }
        restoreClip(graphics);
    }

    public final void paintVolume(final Graphics graphics) {
        final int iconHeight = volIcon.getHeight();
        // The x position is the volume button's centre plus half the sound icon's full width,
        // which is one frame width to the right.
        final int centerX = (width >> 1) + (buttonSpacing << 1) + (soundIcon.getWidth() >> 1);
        // Anchor 33 is BOTTOM|HCENTER, so a bottom edge at (height + iconHeight)/2 centres the
        // volume icon vertically on the bar.
        final int bottomY = height + iconHeight >> 1;
        saveClip(graphics);
        graphics.setColor(16711680);
        // The clip is one pixel narrower than the icon on each side and one pixel taller, which
        // limits the dots to the icon's area.
        graphics.setClip(centerX - (volIcon.getWidth() >> 1) + 1, bottomY - volIcon.getHeight(), volIcon.getWidth() - 2, volIcon.getHeight() + 1);
        graphics.drawImage(volIcon, centerX, bottomY, 33);
        // There are ten slots spaced iconHeight/11 apart upward from the bottom; for example, with
        // an icon 110 high the dots sit 10, 20, …, 100 pixels up. The grey dots are drawn first,
        // and the active dots then cover the lowest `volume` slots.
        for (int i = 1; i <= 10; ++i) {
            graphics.drawImage(dotGreyIcon, (width >> 1) + (buttonSpacing << 1) + (soundIcon.getWidth() >> 1), (height + iconHeight >> 1) - i * iconHeight / 11, 3);
        }
        for (int j = 1; j <= PlayerControlBar.volume; ++j) {
            graphics.drawImage(dotIcon, (width >> 1) + (buttonSpacing << 1) + (soundIcon.getWidth() >> 1), (height + iconHeight >> 1) - j * iconHeight / 11, 3);
        }
        restoreClip(graphics);
    }

    public final boolean getPrevFocused() {
        return prevFocused;
    }

    public final boolean getPlayFocused() {
        return playFocused;
    }

    public final boolean getStopFocused() {
        return stopFocused;
    }

    public final boolean getNextFocused() {
        return nextFocused;
    }

    public final boolean getVolumeFocused() {
        return volumeFocused;
    }

    public final byte getMode() {
        return mode;
    }

    public final void setPlaying(final boolean playing) {
        this.playing = playing;
    }

    public final boolean getPlaying() {
        return playing;
    }
}
