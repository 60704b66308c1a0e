/*
 * A softkey bar drawing left, centre and right labels and, by state, nothing more (1), a progress
 * bar (2) or a current/max page indicator with a typed page number (3). Digit keys build
 * inputText, capped at maxValue, and getValue reads it back; touches highlight the pressed third
 * until release. Every setter calls refresh at once, while update refreshes again on a deferred
 * flag and, in state 3 while focused, every 400 elapsed units. A focused state 3 paint with no
 * side key pressed flips the cursor, so those repaints make it blink.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.MainMenuScreen;
import sms.ScreenManager;

public final class SoftkeyBar extends BaseComponent {
    private int barWidth = 160;
    private int barHeight = 8;
    /**
     * 1 shows labels only, 2 the progress bar and 3 the page indicator; isReadOnly and isInputMode
     * test 1 and 3.
     */
    private int state = 1;
    private int percent = 0;
    private boolean needsRefresh = false;
    private int maxValue = 0;
    private int currentValue = 0;
    private static Image backgroundImage = null;
    private static Image arrowImage = null;
    private int padding = 3;
    /**
     * Time left, in update's elapsed units, until the next forced repaint; starts and resets at
     * 400.
     */
    private int countdown = 400;
    private boolean cursorVisible = true;
    private String inputText = "";
    private int cursorX = 0;
    private String leftLabel = "Menu";
    private String rightLabel = "Back";
    private String centerLabel = "";
    private CharFont font = smallFont;
    private boolean leftPressed = false;
    private boolean rightPressed = false;
    private boolean centerPressed = false;

    /**
     * Height comes from the background image. Canvases up to 176 wide take the large font and an
     * 8-pixel bar, up to 320 the small font, and wider ones the large font, a 20-pixel bar and a
     * 20-pixel margin; bar width is the width less two widths of "Menu" and the margin, so 240
     * with "Menu" 30 wide gives 240 - 60 - 10 = 170.
     */
    public SoftkeyBar(int width) {
        backgroundImage = ScreenManager.getImage("/taskbar/bg.png");
        arrowImage = ScreenManager.getImage("/taskbar/arrow.png");
        this.height = backgroundImage.getHeight();
        this.width = width;
        if(((Displayable) ScreenManager.getCanvas()).getWidth() <= 176) {
            this.font = largeFont;
            this.barWidth = this.width - 2 * this.font.stringWidth("Menu") - 10;
            this.barHeight = 8;
        } else if(((Displayable) ScreenManager.getCanvas()).getWidth() <= 320) {
            this.font = smallFont;
            this.barWidth = this.width - 2 * this.font.stringWidth("Menu") - 10;
            this.barHeight = 8;
        } else {
            this.font = largeFont;
            this.barWidth = this.width - 2 * this.font.stringWidth("Menu") - 20;
            this.barHeight = 20;
        }

        GradientColors.buildGradient( 16749568, 16742912, this.barHeight - 2);
        GradientColors.buildGradient( 16749568, 16742912, this.barHeight);
    }

    public final void update(int elapsed) {
        // Set by setProgress so the bar is refreshed once more on the next update after a progress
        // change.
        if(this.needsRefresh) {
            this.needsRefresh = false;
            this.refresh();
        }

        // An unfocused bar skips the countdown, so the cursor only blinks while focused.
        if(!this.isFocused()) {
            return;
        }

        if(this.state == 3) {
            // With elapsed 50 per call, the ninth call drops countdown to -50, which resets it to
            // 400 and forces a repaint.
            this.countdown -= elapsed;
            if(this.countdown < 0) {
                this.countdown = 400;
                this.refresh();
            }
        }

    }

    public final boolean isInputMode() {
        return this.state == 3;
    }

    /**
     * Values below 100 enter state 2 with that percent; 100 or more returns to state 1 and leaves
     * percent as it was.
     */
    public final void setProgress(int percent) {
        if(percent < 100) {
            this.setState(2);
            this.percent = percent;
            this.needsRefresh = true;
        } else {
            this.setState(1);
        }

        this.refresh();
    }

    public final void setState(int state) {
        this.state = state;
        this.refresh();
    }

    /**
     * With zero or one page there is nothing to type, so the bar falls back to state 1.
     */
    public final void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        this.state = 3;
        if(this.maxValue <= 1) {
            this.state = 1;
        }

        this.refresh();
    }

    public final int getMaxValue() {
        return this.maxValue;
    }

    public final boolean isReadOnly() {
        return this.state == 1;
    }

    public final void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        this.inputText = String.valueOf(currentValue);
        this.state = 3;
        if(this.maxValue == 1) {
            this.state = 1;
        }

        this.refresh();
    }

    public final boolean handleKey(int keyCode) {
        // Key codes are compared with the characters 0 to 9, so a digit key appends its digit; a
        // number above maxValue is replaced by maxValue, so with maximum 12, typing 1 then 5
        // leaves 12.
        if((keyCode >= '0') & (keyCode <= '9')) {
            this.inputText = new StringBuffer().append(this.inputText).append(String.valueOf(keyCode - 48)).toString();
            if(Integer.parseInt(this.inputText) > this.maxValue) {
                this.inputText = String.valueOf(this.maxValue);
            }

            this.refresh();
            return true;
        } else if(keyCode == ScreenManager.clearSoftKey) {
            if(this.inputText.length() <= 1) {
                this.inputText = "";
            } else {
                this.inputText = this.inputText.substring(0, this.inputText.length() - 1);
            }

            this.refresh();
            return true;
        } else {
            return super.handleKey(keyCode);
        }
    }

    /**
     * The bar is split into thirds: on a 240-wide bar, x below 80 marks left, above 160 right, and
     * 80 to 160 inclusive centre; a zone with an empty label is never marked.
     */
    public final void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        if(!this.leftLabel.equals("") && x < this.width / 3) {
            this.leftPressed = true;
        }

        if(!this.rightLabel.equals("") && x > this.width - this.width / 3) {
            this.rightPressed = true;
        }

        if(!this.centerLabel.equals("") && this.width / 3 <= x && x <= this.width - this.width / 3) {
            this.centerPressed = true;
        }

        this.refresh();
    }

    public final void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        this.leftPressed = false;
        this.rightPressed = false;
        this.centerPressed = false;
        this.refresh();
    }

    /**
     * Otherwise the typed number, as capped by handleKey and setValue.
     */
    public final int getValue() {
        // every digit cleared: the page shown stays chosen
        return this.inputText.length() == 0 ? this.currentValue : Integer.parseInt(this.inputText);
    }

    public final void setValue(int value) {
        if(value > this.maxValue) {
            value = this.maxValue;
        }

        this.inputText = String.valueOf(value);
        this.refresh();
    }

    public final void setLeftLabel(String label) {
        this.leftLabel = label;
        this.refresh();
    }

    public final void setCenterLabel(String label) {
        this.centerLabel = label;
        this.refresh();
    }

    public final void setRightLabel(String label) {
        this.rightLabel = label;
        this.refresh();
    }

    public final int getLeftZoneWidth() {
        return this.width / 3;
    }

    public final int getRightZoneWidth() {
        return this.width / 3;
    }

    public final int getLeftWidth() {
        return this.getLeftZoneWidth();
    }

    public final int getRightWidth() {
        return this.getRightZoneWidth();
    }

    public final boolean isInputEnabled() {
        return this.isInputMode();
    }

    protected final void paintContent(Graphics graphics) {
        int offset;
        // Draws the background image once for each x from 0 to width inclusive, covering the bar
        // across.
        for(offset = 0; offset < this.width + 1; ++offset) {
            graphics.drawImage(backgroundImage, offset, 0, 20);
        }

        graphics.setColor(16777215);
        offset = this.height - this.font.getHeight() >> 1;
        // A pressed zone is filled over its third and its label drawn in color 0 on top.
        if(this.leftPressed) {
            graphics.fillRect(0, 1, this.width / 3, this.height - 1);
            graphics.setColor(0);
        }

        this.font.drawString(graphics, this.leftLabel, 5, offset);
        graphics.setColor(16777215);
        if(this.rightPressed) {
            graphics.fillRect(this.width - this.width / 3, 1, this.width / 3, this.height - 1);
            graphics.setColor(0);
        }

        this.font.drawString(graphics, this.rightLabel, this.width - 5 - this.font.stringWidth(this.rightLabel), offset);
        if(this.centerPressed) {
            graphics.fillRect(this.width / 3, 1, this.width - this.width / 3 - this.width / 3, this.height - 1);
            graphics.setColor(0);
        }

        this.font.drawString(graphics, this.centerLabel, (this.width >> 1) - (this.font.stringWidth(this.centerLabel) >> 1), offset);
        int metric;
        if(this.state == 2) {
            graphics.setColor(16777215);
            // metric is the bar's top and barBottom its bottom, centred in the height; the frame
            // drawn next is one pixel larger above and below.
            metric = this.height - this.barHeight >> 1;
            int barBottom = this.height + this.barHeight >> 1;
            int barLeft = (this.width >> 1) - (this.barWidth >> 1);
            int barRight = (this.width >> 1) + (this.barWidth >> 1);
            graphics.fillRoundRect(barLeft, metric - 1, this.barWidth, this.barHeight + 2, 4, 4);
            graphics.setColor(5750271);
            // Fill width scales the inner width by percent: barWidth 170, padding 3 and 40 percent
            // give 164 * 40 / 100 = 65 pixels, drawn as an upper and a lower half in two colors.
            graphics.fillRoundRect(barLeft + this.padding, metric, (this.barWidth - 2 * this.padding) * this.percent / 100, this.barHeight >> 1, 0, 0);
            graphics.setColor(3381759);
            graphics.fillRoundRect(barLeft + this.padding, this.height >> 1, (this.barWidth - 2 * this.padding) * this.percent / 100, this.barHeight >> 1, 0, 0);
            graphics.setColor(16742912);
            graphics.fillRoundRect(barLeft + this.padding - 1, metric + 1, 1, 1, 0, 0);
            if(this.percent > 0) {
                graphics.setColor(5750271);
                graphics.drawLine(barLeft + this.padding - 1, metric + 1, barLeft + this.padding - 1, this.height >> 1);
                graphics.setColor(3381759);
                graphics.drawLine(barLeft + this.padding - 1, this.height >> 1, barLeft + this.padding - 1, barBottom - 1);
            }

            if(this.percent == 100) {
                graphics.setColor(5750271);
                graphics.drawLine(barRight - this.padding, metric + 1, barRight - this.padding, this.height >> 1);
                graphics.setColor(3381759);
                graphics.drawLine(barRight - this.padding, this.height >> 1, barRight - this.padding, barBottom - 1);
            }

            graphics.setColor(0);
            String label = new StringBuffer().append(this.percent).append("%").toString();
            this.font.drawString(graphics, label, (this.width >> 1) - (this.font.stringWidth(label) >> 1), (this.height >> 1) - (this.font.getHeight() >> 1));
        } else if(this.state == 3) {
            graphics.setColor(16777215);
            String pageText = new StringBuffer().append(this.currentValue).append("/").append(this.maxValue).toString();
            metric = this.font.stringWidth(pageText);
            // Arrows appear when currentValue is above 1 or below maxValue, but not when the
            // parent is MainMenuScreen; transform 3 turns the image 180 degrees for the right
            // arrow.
            if(this.currentValue > 1 && !(this.getParent() instanceof MainMenuScreen)) {
                graphics.drawImage(arrowImage, (this.width >> 1) - (metric >> 1) - 7, (this.height >> 1) - (arrowImage.getHeight() >> 1), 20);
            }

            if(this.currentValue < this.maxValue && !(this.getParent() instanceof MainMenuScreen)) {
                graphics.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 3, (this.width >> 1) + (metric >> 1) + 2, (this.height >> 1) - (arrowImage.getHeight() >> 1), 20);
            }

            graphics.setColor(16777215);
            metric = this.width - this.font.stringWidth(pageText) >> 1;
            int textY = this.height - this.font.getHeight() >> 1;
            this.font.drawString(graphics, pageText, metric, textY);
            // The entry box is hidden while a side softkey is pressed.
            if(this.isFocused() && !this.leftPressed && !this.rightPressed) {
                graphics.setColor(16777215);
                // The box ends where the current number ends and is as wide as the maximum plus 4,
                // hiding the current number; with digits 6 wide, currentValue 3 and maxValue 12,
                // boxX is metric + 6 - 12 - 4, that is metric - 10, and the box is 16 wide.
                int boxX = metric + this.font.stringWidth(new StringBuffer().append(this.currentValue).append("").toString()) - this.font.stringWidth(new StringBuffer().append(this.maxValue).append("").toString()) - 4;
                graphics.fillRect(boxX, textY + 2, this.font.stringWidth(new StringBuffer().append(this.maxValue).append("").toString()) + 4, this.font.getHeight() - 3);
                graphics.setColor(0);
                this.font.drawString(graphics, String.valueOf(this.inputText), boxX, textY);
                if(this.cursorVisible) {
                    graphics.setColor(0);
                } else {
                    graphics.setColor(16777215);
                }

                // The cursor sits right after the typed text and toggles between color 0 and the
                // box color on each paint.
                this.cursorVisible = !this.cursorVisible;
                this.cursorX = this.font.stringWidth(this.inputText);
                graphics.drawLine(boxX + this.cursorX, textY + 3, boxX + this.cursorX, textY + this.font.getHeight() - 4);
            }
        }

    }
}
