/*
 * Shows groups of two-column rows by painting every row once into an off-screen image, then
 * copying that image shifted up by the current scroll offset. setGroups sizes the image and the
 * scroll range and marks it dirty. paintContent rebuilds the image only while it is dirty, then
 * draws it and, during scrolling, a scroll bar. tick moves the offset, driven by pointer drags or
 * by held up/down keys, with a speed that grows each tick, and hides the bar some time after input
 * stops. The key and pointer handlers only record positions, directions and timers for tick to act
 * on.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.Config;
import sms.ScreenManager;

/*
 * A list component holding groups of rows. Each group title is drawn centred
 * in the left third; each row's left and right texts are drawn in the rest.
 * When the rows do not fit, they are rendered into an off-screen buffer that can be scrolled.
 */
public final class GroupedListView extends BaseComponent {
    private boolean autoScroll = false;
    /**
     * 1 scrolls toward the top (offset shrinks) and 2 toward the bottom (offset grows); keyPressed
     * sets it.
     */
    private byte scrollDirection = 1;
    /**
     * Pixels moved per tick. Releases reset it to 2, and it grows by 3 per tick while a drag is
     * fast or a key is held.
     */
    private int scrollSpeed = 3;
    /**
     * Largest allowed scrollOffset: the buffer height minus the view height, or 0 when everything
     * fits.
     */
    private int maxScrollOffset = 0;
    private Vector groups;
    private int pendingScroll = 0;
    private int lineColor = 0xcccccc;
    private int separatorColor = 0xcecece;
    private int alternateRowColor = 0xefefef;
    private int groupTextX = 1;
    private int rowTextPadding = 6;
    private int rowRightPadding = 16;
    private int groupHeaderHeight;
    private int rowHeight;
    private int visibleRowCount;
    private boolean needsScrollBar = false;
    /**
     * Passed to fillRoundRect as the bar's width.
     */
    private int scrollBarHeight;
    /**
     * Bar length in pixels, proportional to the share of the buffer that is visible.
     */
    private int scrollBarLength;
    private boolean scrolling = false;
    /**
     * Held at 0 while scrolling and set to 200 by a release; tick counts it down and hides the bar
     * at 0 or below. Starting at -1 means no countdown runs before the first scroll.
     */
    private int scrollTimer = -1;
    private Image contentBuffer;
    /**
     * Pixels of the buffer hidden above the view, kept within 0..maxScrollOffset.
     */
    private int scrollOffset = 0;
    private boolean contentDirty = false;

    /**
     * Rows are counted over all groups; a group whose rows are null adds none. The +3 on the
     * buffer height holds the 2-pixel top margin paintContent starts at, so the last row line, at
     * y = 2 + n * rowHeight, is the buffer's last pixel row.
     */
    public final void setGroups(final Vector newGroups) {
        this.groups = newGroups;
        int nRow = 0;
        final Enumeration groupEnum = newGroups.elements();

        while (groupEnum.hasMoreElements()) {
            Group currentGroup;
            if ((currentGroup = (Group) groupEnum.nextElement()).getRows() != null) {
                nRow += currentGroup.getRows().size();
            }
        }

        this.visibleRowCount = this.height / this.rowHeight;
        this.contentBuffer = Image.createImage(this.getWidth(), nRow * this.rowHeight + 3);
        this.contentDirty = true;
        this.needsScrollBar = false;
        this.maxScrollOffset = 0;
        this.scrollOffset = 0;
        // Example: height 100, rowHeight 20 and 10 rows give a buffer of 203. Only 5 rows are
        // visible and 5 < 10, so maxScrollOffset = 103.
        if (this.visibleRowCount < nRow) {
            this.needsScrollBar = true;
            this.maxScrollOffset = this.contentBuffer.getHeight() - this.getHeight();
        } else {
            this.visibleRowCount = nRow;
        }

        if (this.needsScrollBar) {
            this.scrollBarHeight = 4;
            // The divisor reduces to the buffer height, so the length is (height - 2) * height /
            // bufferHeight. With the numbers above that is 98 * 100 / 203 = 48.
            this.scrollBarLength = (this.height - 2) * this.height
                    / (this.contentBuffer.getHeight() - this.getHeight() + this.height);
        }
    }

    public GroupedListView(final int x, final int y, final int width, final int height, final Vector groups) {
        super(x, y, width, height);
        this.groupHeaderHeight = this.smallFont.getHeight();
        // setGroups below divides by rowHeight, so rowHeight must be set first.
        this.rowHeight = this.groupHeaderHeight + 4;
        this.setGroups(groups);
    }

    protected final void paintContent(final Graphics graphics) {
        // The buffer is redrawn only after setGroups; later paints just copy it.
        if (this.contentDirty) {
            final GroupedListView self = this;
            final Enumeration groupEnum = self.groups.elements();
            // iNode is the running y in the buffer and starts 2 pixels down. nGroup counts groups
            // and y counts rows within a group, both for alternate shading.
            int iNode = 2;
            int nGroup = 0;
            final Graphics offscreenGfx = self.contentBuffer.getGraphics();

            while (groupEnum.hasMoreElements()) {
                final Group currentGroup;
                final Vector currentRows = (currentGroup = (Group) groupEnum.nextElement()).getRows();
                final Enumeration rowEnum = currentRows.elements();
                final int startY = iNode;
                int y = 0;

                // Odd groups get a shaded title cell. With more than one row it covers the left
                // third for all rows; with a single row it spans the full width.
                if (nGroup % 2 != 0) {
                    offscreenGfx.setColor(self.alternateRowColor);
                    if (currentRows.size() > 1) {
                        offscreenGfx.fillRect(0, startY + 1, self.getWidth() / 3, currentRows.size() * self.rowHeight - 1);
                    } else {
                        offscreenGfx.fillRect(0, startY + 1, self.getWidth(), self.rowHeight - 1);
                    }
                }

                while (rowEnum.hasMoreElements()) {
                    // Odd rows inside a group shade only the right two thirds, leaving the title
                    // cell untouched.
                    if (y % 2 != 0) {
                        offscreenGfx.setColor(self.alternateRowColor);
                        offscreenGfx.fillRect(self.getWidth() / 3, iNode + 1, 2 * self.getWidth() / 3, self.rowHeight - 1);
                    }

                    final RowEntry currentRow = (RowEntry) rowEnum.nextElement();
                    offscreenGfx.setColor(0);
                    // Null texts are drawn as empty strings. The right text is right-aligned,
                    // rowRightPadding pixels from the edge.
                    final String leftText = currentRow.getLeftText() != null ? currentRow.getLeftText() : "";
                    self.smallFont.drawString(offscreenGfx, leftText, self.getWidth() / 3 + self.rowTextPadding, iNode);
                    final String rightText = currentRow.getRightText() != null ? currentRow.getRightText() : "";
                    self.smallFont.drawString(offscreenGfx, rightText,
                            self.getWidth() - self.rowRightPadding - self.smallFont.stringWidth(rightText), iNode);
                    offscreenGfx.setColor(self.lineColor);
                    // Each row gets a bottom line across the right part only; the title cell is
                    // closed once per group just below.
                    offscreenGfx.drawLine(self.getWidth() / 3, iNode + self.rowHeight, self.getWidth(),
                            iNode + self.rowHeight);
                    iNode += self.rowHeight;
                    ++y;
                }

                offscreenGfx.setColor(self.lineColor);
                offscreenGfx.drawLine(0, iNode, self.getWidth() / 3, iNode);
                // Centres the title in the group's span. For 3 rows of 20 starting at 2, iNode
                // ends at 62, and a header height of 16 gives y = 2 + (60 - 16) / 2 = 24.
                final int textY = startY + (iNode - startY - self.groupHeaderHeight) / 2;
                offscreenGfx.setColor(0);
                final String groupTitle = currentGroup.getTitle() != null ? currentGroup.getTitle() : "";
                self.largeFont.drawString(offscreenGfx, groupTitle, self.groupTextX, textY);
                ++nGroup;
            }

            if (self.groups != null && self.groups.size() > 0) {
                offscreenGfx.setColor(self.separatorColor);
                // Vertical separator between the title cells and the rows, running down to the end
                // of the last group.
                offscreenGfx.drawLine(self.getWidth() / 3, 0, self.getWidth() / 3, iNode);
            }

            this.contentDirty = false;
        }

        if (this.groups != null) {
            if (this.contentBuffer != null) {
                final int bufferY = -this.scrollOffset;
                // Anchor 20 is TOP|LEFT. The negative y moves the buffer up, so buffer row
                // scrollOffset appears at the top of the view.
                graphics.drawImage(this.contentBuffer, 0, bufferY, 20);
            }

            // The bar shows only while scrolling is set: during input and until the hide timer
            // runs out.
            if (this.needsScrollBar && this.scrolling) {
                graphics.setColor(10066329);
                // The divisor equals maxScrollOffset, so the bar's top moves from 1 at offset 0 to
                // height - length - 1 at the bottom.
                graphics.fillRoundRect(this.width - Config.LIST_MEDIA_SIZE - 2,
                        (this.height - this.scrollBarLength - 2) * this.scrollOffset
                                / (this.contentBuffer.getHeight() - this.getHeight()) + 1,
                        this.scrollBarHeight, this.scrollBarLength, 6, 6);
            }
        }

    }

    public final void tick(final int delta) {
        // hide the scroll bar some time after scrolling stopped
        if (this.needsScrollBar && this.scrolling && this.scrollTimer > 0) {
            // The countdown runs only once the timer is positive, which the release handlers
            // arrange; while scrolling it is held at 0.
            this.scrollTimer -= delta;
            if (this.scrollTimer <= 0) {
                this.scrolling = false;
                this.updateBounds();
                this.scrollTimer = 400;
            }
        }

        // When Config.busy is set and the pointer is not held, nothing scrolls this tick, not even
        // key auto-scroll.
        if (!Config.busy || this.isPointerHeld()) {
            if (Config.busy && this.isPointerHeld()) {
                // The finger moved up since the last tick, so the content scrolls forward. Moves
                // under 10 pixels reset the speed to 2; larger ones add 3 each tick.
                if (this.dragY < this.pressY) {
                    if (Math.abs(this.dragY - this.pressY) < 10) {
                        this.scrollSpeed = 2;
                    } else {
                        this.scrollSpeed += 3;
                    }

                    // Clamped so the offset never passes maxScrollOffset; nothing moves once it is
                    // there.
                    if (this.scrollOffset < this.maxScrollOffset) {
                        this.scrolling = true;
                        this.scrollTimer = 0;
                        this.scrollOffset += this.scrollSpeed;
                        if (this.scrollOffset > this.maxScrollOffset) {
                            this.scrollOffset = this.maxScrollOffset;
                        }

                        this.updateBounds();
                    }

                    // Taking the drag position as the new reference means each tick reacts only to
                    // movement since the previous tick.
                    this.pressY = this.dragY;
                    return;
                }

                // The finger moved down: the same rules apply in reverse, clamped at 0.
                if (this.dragY > this.pressY) {
                    if (Math.abs(this.dragY - this.pressY) < 10) {
                        this.scrollSpeed = 2;
                    } else {
                        this.scrollSpeed += 3;
                    }

                    if (this.scrollOffset > 0) {
                        this.scrolling = true;
                        this.scrollTimer = 0;
                        this.scrollOffset -= this.scrollSpeed;
                        if (this.scrollOffset < 0) {
                            this.scrollOffset = 0;
                        }

                        this.updateBounds();
                    }

                    this.pressY = this.dragY;
                    return;
                }
            }

            // A held key accelerates by 3 each tick. Direction 1 scrolls toward the top and 2
            // toward the bottom, clamped at both ends.
            if (this.autoScroll) {
                this.scrollSpeed += 3;
                if (this.scrollDirection == 1) {
                    if (this.scrollOffset > 0) {
                        this.scrolling = true;
                        this.scrollTimer = 0;
                        this.scrollOffset -= this.scrollSpeed;
                        if (this.scrollOffset < 0) {
                            this.scrollOffset = 0;
                        }
                    }
                } else if (this.scrollDirection == 2 && this.scrollOffset < this.maxScrollOffset) {
                    this.scrolling = true;
                    this.scrollTimer = 0;
                    this.scrollOffset += this.scrollSpeed;
                    if (this.scrollOffset > this.maxScrollOffset) {
                        this.scrollOffset = this.maxScrollOffset;
                    }
                }

                this.updateBounds();
            }

        }
    }

    public final void pointerPressed(final int x, final int y) {
        super.pointerPressed(x, y);
        this.pressX = x;
        this.pressY = y;
    }

    public final void pointerDragged(final int x, final int y) {
        super.pointerDragged(x, y);
        this.dragY = y;
    }

    public final void pointerReleased(final int x, final int y) {
        super.pointerReleased(x, y);
        // Starts the bar-hide countdown in tick and returns the next drag to the base speed.
        this.scrollTimer = 200;
        this.scrollSpeed = 2;
    }

    public final void keyRepeated(final int keyCode) {
    }

    public final boolean keyPressed(final int keyCode) {
        if (this.needsScrollBar) {
            // Auto-scroll starts only if content remains in that direction, and keyReleased stops
            // it. The method always returns false, so the key is never reported as consumed.
            if (keyCode == ScreenManager.keyDown && this.scrollOffset + this.getHeight() < this.contentBuffer.getHeight()) {
                this.scrollDirection = 2;
                this.autoScroll = true;
            } else if (keyCode == ScreenManager.keyUp && this.scrollOffset > 0) {
                this.scrollDirection = 1;
                this.autoScroll = true;
            }
        }
        return false;
    }

    public final boolean keyReleased(final int keyCode) {
        this.autoScroll = false;
        this.scrollSpeed = 2;
        this.scrollTimer = 200;
        this.updateBounds();
        return false;
    }

    public final void update(final int delta) {
        this.tick(delta);
    }

    public final boolean handleKey(final int keyCode) {
        return this.keyPressed(keyCode);
    }

    public final boolean onKeyReleased(final int keyCode) {
        return this.keyReleased(keyCode);
    }

    public final void onKeyRepeated(final int keyCode) {
        this.keyRepeated(keyCode);
    }

    /**
     * Whether the pointer is held is judged by focus.
     */
    private boolean isPointerHeld() {
        return this.isHasFocus();
    }
}
