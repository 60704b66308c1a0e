/*
 * Shows a vertical list of Widget rows that scrolls by pixel offset, drawing through an off-screen
 * image buffer. Rows are stacked by their extraY tops, and relayoutFrom keeps them contiguous and
 * sets the scroll range. They come either from addItem, insertItem or setItems, or from text that
 * TextLayout breaks into lines, whose ImageLine rows get images later by index. paintContent
 * repaints the whole view when needsRedraw is set. Otherwise it shifts the buffer by scrollOffset
 * minus lastScrollOffset and repaints only the uncovered strip. handleKey, the pointer callbacks
 * and the per-frame update(delta) all move selectedIndex and scrollOffset, which paintContent then
 * renders.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.Config;
import sms.ScreenManager;

public class ScrollableItemList extends BaseComponent {
    /**
     * handleKey compares selectionMode with SELECT_MULTI and with the literal 0, which matches
     * SELECT_SINGLE's initial value.
     */
    public static byte SELECT_SINGLE = 0;
    public static byte SELECT_MULTI = 1;

    /**
     * The item that is checked in single-select mode, kept separate from selectedIndex, which is
     * the cursor position.
     */
    private Widget selectedItem = null;
    /**
     * With -1, which is neither mode, the fire key skips both selection branches and goes to the
     * current item's onKeyDown.
     */
    private byte selectionMode = -1;
    /**
     * Used by paintRange as the number of rows to step back from firstVisibleIndex before it
     * searches for the first row to paint.
     */
    private int visibleCount = 0;
    /**
     * Content y shown at the top of the view, held between 0 and maxScrollOffset by the clamps
     * around each change.
     */
    private int scrollOffset = 0;

    /**
     * The offset the buffer was last painted for; paintContent shifts the buffer by the difference
     * between this and scrollOffset.
     */
    private int lastScrollOffset = scrollOffset;
    /**
     * Extra pixels added per tick while dragging or flinging; it grows by 3 on fast ticks and is
     * reset to 2 on release or stopScroll.
     */
    private int scrollStep = 3;

    private TextLayout layout = null;
    private Vector items = null;
    /**
     * The image line that paintRange last judged to be in view, and whose visible flag it set.
     */
    public Widget focusedItem = null;
    /**
     * Bottom of the last row minus the view height, or 0 while the content fits.
     */
    private int maxScrollOffset = 0;
    /**
     * Off-screen image holding the rows currently in view; it may differ from the view size and is
     * then centred.
     */
    private Image buffer = null;
    private boolean needsRedraw = false;
    private boolean flinging = false;
    /**
     * 1 scrolls toward the top, 2 toward the bottom.
     */
    private byte flingDirection = 1;
    private int scrollbarWidth, scrollbarHeight;
    private boolean scrollbarVisible = false;
    /**
     * Milliseconds left before a held key steps again; handleKey sets 300 for the first step and
     * update sets 100 after some repeat steps.
     */
    private int flingTimer = 40;
    /**
     * Set by handleKey while an arrow key is held, and cleared by stopScroll or when the selection
     * reaches an end.
     */
    private boolean flingUp = false, flingDown = false;
    private int idleLimit = 1;
    /**
     * Setting idleCounter to 0 delays the current item's reappearance: on the next update it
     * reaches idleLimit 1, so the item is made visible and repainted. The update after that raises
     * it to 2, and only then does update run normally. Until then each update returns early.
     */
    private int idleCounter = idleLimit;
    private CharFont font = ScreenManager.getFont("font4TextArea");
    /**
     * Static, so each constructor overwrites the value for every list instance with its own font's
     * height plus 2.
     */
    private static int lineHeight;
    private Image[] icons;
    /**
     * Index of the first row painted in the last paintRange pass, used to start the next search
     * near the right place.
     */
    private int firstVisibleIndex = 0;
    private boolean scrolling = false;
    /**
     * The scrollbar is drawn only while scrolling is true. scrollTicks is set to 0 during motion,
     * so update does not count it down. It is set to 200 on release, and update then clears
     * scrolling once it runs out.
     */
    private int scrollTicks = -1;
    private int backgroundColor = 0xffffff;
    /**
     * When true, the next insertItem clears the whole list before adding.
     */
    private boolean rebuildPending = false;
    /**
     * pointerStartY is the y already handled by the drag code; update compares pointerY with it
     * and then catches it up.
     */
    private int pointerX, pointerY, pointerStartY;
    public final void setSelectionMode(byte mode) {
        selectionMode = mode;
    }
    /**
     * The buffer is the same size as the view here.
     */
    public ScrollableItemList(int width, int height, CharFont fnt) {
        setSize(width, height);
        font = fnt;
        lineHeight = font.getHeight() + 2;
        // For example, a 200 px view with a 20 px line height gives 200 / 20 + 5 = 15.
        visibleCount = this.height / lineHeight + 5;
        // Canvases at most 176 px wide give the text the full width minus the margin; wider ones
        // take a further 10 px off.
        if (((Displayable) ScreenManager.getCanvas()).getWidth() <= 176)
            layout = new TextLayout(fnt, width - Widget.margin, lineHeight);
        else
            layout = new TextLayout(fnt, width - Widget.margin - 10, lineHeight);
        createBuffer(width, height);
    }

    /**
     * Builds a list from one block of text, with the view height taken from the laid-out lines
     * rather than passed in.
     */
    public ScrollableItemList(int width, String text, CharFont fnt) {
        setWidth(width);
        font = fnt;
        lineHeight = font.getHeight() + 2;
        if (((Displayable) ScreenManager.getCanvas()).getWidth() <= 176)
            layout = new TextLayout(fnt, width - Widget.margin, lineHeight);
        else
            layout = new TextLayout(fnt, width - Widget.margin - 10, lineHeight);
        // A 1x1 placeholder whose single ARGB pixel is 0, so it is fully transparent; layout needs
        // an image array alongside the text.
        icons = new Image[1];
        int img[] = {0};
        icons[0] = Image.createRGBImage(img, 1, 1, true);
        layout.setContent(new String[]{text}, icons);
        layout.layout();
        items = layout.getLines();
        focusedItem = null;
        scrollOffset = 0;
        lastScrollOffset = scrollOffset;
        maxScrollOffset = 0;
        scrollbarVisible = false;
        scrollbarWidth = 0;
        // Lines are stacked from y = 5: heights 12, 12 and 20 give tops 5, 17 and 29.
        Widget last = (Widget) items.elementAt(0);
        int prev = last.height;
        last.extraY = 5;
        int y = 5;
        for (int i = 1; i < items.size(); i++) {
            last = (Widget) items.elementAt(i);
            y += prev;
            last.extraY = y;
            prev = last.height;
            items.setElementAt(last, i);
        }
        // The view grows to the bottom of the last line, for example 29 + 20 = 49 for the lines
        // above.
        height = last.extraY + last.height;
        if (last.extraY + last.height > this.height) {
            maxScrollOffset = last.extraY + last.height - height;
            scrollbarVisible = true;
            scrollbarWidth = 4;
            scrollbarHeight = (height - 2) * (height) / (maxScrollOffset + height);
        }
        // The buffer is created only now, because the height is known only after layout.
        visibleCount = this.height / lineHeight + 5;
        createBuffer(this.width, this.height);
        needsRedraw = true;
        firstVisibleIndex = 0;
    }

    /**
     * The buffer may be given a size other than the view; paintContent and paintItem centre it
     * using half of each size difference.
     */
    public ScrollableItemList(int width, int height, CharFont fnt, int buffWidth, int buffHeight) {
        setSize(width, height);
        font = fnt;
        lineHeight = font.getHeight() + 2;
        visibleCount = this.height / lineHeight + 5;
        if (((Displayable) ScreenManager.getCanvas()).getWidth() <= 176)
            layout = new TextLayout(fnt, width - Widget.margin, lineHeight);
        else
            layout = new TextLayout(fnt, width - Widget.margin - 10, lineHeight);
        createBuffer(buffWidth, buffHeight);
    }

    /**
     * Fills a new buffer with the background colour. An Exception, such as one from a non-positive
     * size, is printed and the old buffer is kept.
     */
    private void createBuffer(int width, int height) {
        try {
            buffer = Image.createImage(width, height);
            Graphics g = buffer.getGraphics();
            g.setColor(backgroundColor);
            g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logical index among the itemCount selectable rows; getItemAt turns it into a position in
     * items.
     */
    private int selectedIndex = 0;
    private int itemCount = 0;
    /**
     * Maps logical index to position in items for rows added by insertItem; it is null for lists
     * built by addItem or setItems.
     */
    private Vector itemIndexMap = null;

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final int getItemCount() {
        return itemCount;
    }

    /**
     * Resets only the counters, leaving items and scroll state untouched.
     */
    public final void reset() {
        selectedIndex = 0;
        itemCount = 0;
        extraCount = 0;
    }

    /**
     * Clears the old current item's visible flag and sets the new one's. If there is no current
     * item the NullPointerException is swallowed, and when it occurs on the first call the index
     * is not changed.
     */
    public final void setSelectedIndex(int index) {
        try {
            getCurrentItem().setVisible(false);
            selectedIndex = index;
            getCurrentItem().setVisible(true);
        } catch (NullPointerException ex) {
        }
    }

    /**
     * The offset is clamped first, so 500 with a maximum of 300 becomes 300. The list then takes
     * over from the parent's inputPanel, which requires the parent to be an SmsHomeScreen. refresh
     * finally repaints the whole buffer at the new offset.
     */
    public final void scrollTo(int index, int scroll) {
        if (scroll > maxScrollOffset) {
            scroll = maxScrollOffset;
        } else if (scroll < 0) {
            scroll = 0;
        }
        setFocused(false);
        setSelectedIndex(index);
        lastScrollOffset = scrollOffset = scroll;
        if (((SmsHomeScreen) getScreen()).inputPanel != null)
            ((SmsHomeScreen) getScreen()).inputPanel.setFocused(false);
        // Sets the inherited focused flag directly, without the setFocused call and its side
        // effects.
        focused = true;
        ((SmsHomeScreen) getScreen()).inputPanel = this;
        refresh();
    }
    /**
     * When focus is gained, the current item's visible flag is set; losing focus leaves the items
     * as they are.
     */
    public final void setFocused(boolean focus) {
        super.setFocused(focus);
        try {
            if (focus)
                getCurrentItem().setVisible(focus);
        } catch (NullPointerException ex) {
        }
    }
    /**
     * Both checks are false for an empty list, so handleKey consumes arrow keys there and flings
     * instead.
     */
    public final boolean isFirst() {
        return (selectedIndex == 0 && itemCount != 0);
    }

    public final boolean isLast() {
        return (selectedIndex == itemCount - 1);
    }

    /**
     * Drops every row and resets scrolling but does not repaint; the caller adds rows or refreshes
     * afterwards.
     */
    public final void clear() {
        items = null;
        itemIndexMap = null;
        firstVisibleIndex = 0;
        focusedItem = null;
        layout.clearImageLines(null);
        scrollOffset = 0;
        lastScrollOffset = scrollOffset;
        maxScrollOffset = 0;
        scrollbarVisible = false;
        scrollbarWidth = 0;
        reset();
    }
    /**
     * Counts addItem calls made while selectable items already existed; getItemAt's position
     * formula subtracts it.
     */
    private int extraCount = 0;

    /**
     * Appends a row under the last one without raising itemCount, so the row is not counted among
     * the selectable items.
     */
    public final void addItem(Widget item) {
        if (items == null) {
            items = new Vector();
        }
        if (items.size() == 0) {
            item.extraY = 0;
        } else {
            Widget last = (Widget) items.elementAt(items.size() - 1);
            item.extraY = last.extraY + last.height;
        }
        if (itemCount > 0)
            extraCount++;
        item.parent = this;
        items.addElement(item);
        // Re-stacking from the previous last row also updates maxScrollOffset and the scrollbar
        // for the new bottom.
        if (items.size() >= 2)
            relayoutFrom(items.size() - 2);
    }

    /**
     * Uses y = 0, so a first item starts at the very top.
     */
    public final void appendItem(Widget item) {
        insertItem(item, 0);
    }
    /**
     * After Config.busy starts, update waits 3 ticks of dragDelay before reading pointer movement.
     */
    private boolean dragPending = false;
    private int dragDelay = 3;
    /**
     * y sets only the first row's top; later rows go under the last one. A null list or a pending
     * rebuild clears everything first. The map entry records the new row's position in items, so
     * logical index n finds the row added n-th.
     */
    public final void insertItem(Widget item, int y) {
        if (items == null || rebuildPending) {
            clear();
            items = new Vector();
            rebuildPending = false;
        }
        if (itemIndexMap == null) {
            itemIndexMap = new Vector();
        }
        if (items.size() == 0) {
            item.extraY = y;
            item.setVisible(true);
        } else {
            Widget last = (Widget) items.elementAt(items.size() - 1);
            item.extraY = last.extraY + last.height;
        }
        item.parent = this;
        itemIndexMap.addElement(new Integer(items.size()));
        items.addElement(item);
        item.setParent(this);
        if (items.size() >= 2)
            relayoutFrom(items.size() - 2);
        itemCount++;
        // Repaints only when the new row's top is above the bottom of the view; a row further down
        // is drawn when scrolled to.
        if (item.extraY < scrollOffset + height) {
            refresh();
        }
    }

    /**
     * A null or empty array leaves the list unchanged. After clear the index map is null and
     * extraCount is 0, so getItemAt's formula reduces to the plain index. relayoutFrom(0) stacks
     * from the first widget's existing extraY.
     */
    public final void setItems(Widget[] vec) {
        if (vec == null || vec.length == 0)
            return;
        clear();
        items = new Vector();
        for (int index = 0; index < vec.length; index++) {
            Widget item = vec[index];
            item.parent = this;
            items.addElement(item);
            item.setParent(this);
            itemCount++;
        }
        relayoutFrom(0);
        refresh();
    }

    public final void clearImages() {
        icons = null;
        layout.clearImageLines(null);
    }

    /**
     * All labels share one transparent placeholder instance. The laid-out lines replace the rows,
     * starting from the first line's own top, and itemCount is not changed.
     */
    public final void setSharedLabels(String[] labels) {
        icons = new Image[labels.length];
        int img[] = {0};
        Image defaultImage = Image.createRGBImage(img, 1, 1, true);
        for (int index = 0; index < labels.length; index++) {
            icons[index] = defaultImage;
        }
        layout.setContent(labels, icons);
        layout.layout();
        items = layout.getLines();
        focusedItem = null;
        scrollOffset = 0;
        lastScrollOffset = scrollOffset;
        maxScrollOffset = 0;
        scrollbarVisible = false;
        scrollbarWidth = 0;
        relayoutFrom(0);
        firstVisibleIndex = 0;
        refresh();
    }

    /**
     * Like the single-text constructor, but keeps the current height. For example, content ending
     * at 450 in a 200 px view gives maxScrollOffset 250 and scrollbarHeight 198 * 200 / 450 = 88.
     */
    public void setLabels(String[] labels) {
        icons = new Image[1];
        int img[] = {0};
        icons[0] = Image.createRGBImage(img, 1, 1, true);
        layout.setContent(labels, icons);
        layout.layout();
        items = layout.getLines();
        focusedItem = null;
        scrollOffset = 0;
        lastScrollOffset = scrollOffset;
        maxScrollOffset = 0;
        scrollbarVisible = false;
        scrollbarWidth = 0;
        Widget last = (Widget) items.elementAt(0);
        int prev = last.height;
        last.extraY = 5;
        int y = 5;
        for (int i = 1; i < items.size(); i++) {
            last = (Widget) items.elementAt(i);
            y += prev;
            last.extraY = y;
            prev = last.height;
            items.setElementAt(last, i);
        }
        if (last.extraY + last.height > this.height) {
            maxScrollOffset = last.extraY + last.height - height;
            scrollbarVisible = true;
            scrollbarWidth = 4;
            scrollbarHeight = (height - 2) * (height) / (maxScrollOffset + height);
        }
        // The buffer is recreated at the current size and fully repainted on the next paint.
        visibleCount = this.height / lineHeight + 5;
        createBuffer(this.width, this.height);
        needsRedraw = true;
        firstVisibleIndex = 0;
    }

    /**
     * Setting lastScrollOffset here means the next paintContent repaints the full range and does
     * not also shift the buffer.
     */
    public final void refresh() {
        needsRedraw = true;
        lastScrollOffset = scrollOffset;
        repaint();
    }

    // Re-stacks the items after the given one and updates the scroll range.
    private void relayoutFrom(int index) {
        // Each following row's top is the previous top plus the previous height. When the content
        // fits inside height, the old maxScrollOffset and scrollbar fields are left as they were,
        // which is why callers reset them before re-laying out.
        Widget last = (Widget) items.elementAt(index);
        int prev = last.height;
        int y = last.extraY;
        for (int i = index + 1; i < items.size(); i++) {
            last = (Widget) items.elementAt(i);
            y += prev;
            last.extraY = y;
            prev = last.height;
            items.setElementAt(last, i);
        }
        // For example, a last row at 400 with height 50 in a 300 px view gives maxScrollOffset 150
        // and scrollbarHeight 298 * 300 / 450 = 198.
        if (last.extraY + last.height > height) {
            maxScrollOffset = last.extraY + last.height - height;
            scrollbarVisible = true;
            scrollbarWidth = 4;
            scrollbarHeight = (height - 2) * (height) / (maxScrollOffset + height);
        }
    }

    /**
     * Joins the text of selected items with commas and drops the trailing one: "a,b" for two
     * items, and "" when none are selected.
     */
    public final String getCheckedValues() {
        String values = "";
        boolean toRemove = false;
        for (int index = 0; index < itemCount; index++) {
            Widget item = getItemAt(index);
            if (item.isSelected()) {
                values += item.getText() + ",";
                toRemove = true;
            }
        }
        if (toRemove)
            values = values.substring(0, values.length() - 1);
        return values;
    }

    public final Widget getSelectedItem() {
        return selectedItem;
    }

    /**
     * Clears the previously selected item unless it is the same one; a null argument throws at
     * setSelected.
     */
    public final void setSelectedItem(Widget selectedItem) {
        if (this.selectedItem != null)
            if (this.selectedItem != selectedItem)
                this.selectedItem.setSelected(false);
        selectedItem.setSelected(true);
        this.selectedItem = selectedItem;
        refresh();
    }

    public final Vector getItems() {
        return items;
    }

    public final int getMaxScrollOffset() {
        return maxScrollOffset;
    }

    /**
     * itemNum indexes layout.getImageLines(), which gives the row's position in items. The row
     * grows by the image height and moves up 8 px, and the rows below are restacked from it. A
     * NullPointerException returns without repainting, while an out-of-range index still repaints.
     */
    public final void setItemImage(int itemNum, Image img) {
        try {
            int absolute = layout.getImageLines()[itemNum];
            Widget temp = (Widget) items.elementAt(absolute);
            if (temp instanceof ImageLine) {
                ((ImageLine) temp).setImage(img);
                temp.height += img.getHeight();
                temp.extraY -= 8;
                items.setElementAt(temp, absolute);
            }
            relayoutFrom(absolute);
        } catch (NullPointerException ex) {
            return;
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        refresh();
    }

    /**
     * Decodes the bytes into an image. On OutOfMemoryError the raw bytes stay stored but no image
     * is set. The row grows by the line's imageHeight whether or not decoding worked. Both caught
     * exceptions return before any repaint.
     */
    public final void setItemImageData(int itemNum, byte[] img) {
        try {
            int absolute = layout.getImageLines()[itemNum];
            Widget temp = (Widget) items.elementAt(absolute);
            if (temp instanceof ImageLine) {
                ImageLine il = ((ImageLine) temp);
                il.imageData = img;
                Image image = null;
                try {
                    image = Image.createImage(il.imageData, 0, il.imageData.length);
                } catch (OutOfMemoryError ex) {
                    ex.toString();
                }
                if (image != null)
                    il.setImage(image);
                ((ImageLine) temp).parent = this;
                temp.height += ((ImageLine) temp).imageHeight;
                items.setElementAt(temp, absolute);
            }
            relayoutFrom(absolute);
        } catch (NullPointerException ex) {
            return;
        } catch (ArrayIndexOutOfBoundsException e) {
            return;
        }
        // Images far from the view are released before the full repaint, so decoding one image
        // does not keep every other one loaded.
        unloadOffscreenImages();
        refresh();
    }

    /**
     * Same as setItemImage, but the row keeps its top instead of moving up 8 px.
     */
    public final void addItemImage(int itemNum, Image img) {
        try {
            int absolute = layout.getImageLines()[itemNum];
            Widget temp = (Widget) items.elementAt(absolute);
            if (temp instanceof ImageLine) {
                ((ImageLine) temp).setImage(img);
                temp.height += img.getHeight();
                items.setElementAt(temp, absolute);
            }
            relayoutFrom(absolute);
        } catch (NullPointerException ex) {
            return;
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        refresh();
    }

    /**
     * Per-frame step, active only while the list is visible and focused. It runs the scrollbar
     * hide timer first, then the idle delay, which may return early. After that it runs one of:
     * held-key repeat, busy pointer drag, or fling.
     */
    public final void update(int delta) {
        if (isVisible() && isFocused()) {
            // For example, scrollTicks 200 with 50 ms frames hides the scrollbar on the fourth
            // tick.
            if (scrollbarVisible && scrolling && scrollTicks > 0) {
                scrollTicks -= delta;
                if (scrollTicks <= 0) {
                    scrolling = false;
                    repaint();
                }
            }
            if (idleCounter <= idleLimit) {
                idleCounter++;
                if (idleCounter == idleLimit) {
                    Widget item = getCurrentItem();
                    if (item != null) {
                        ((Widget) item).setVisible(true);
                    }
                    repaint();
                }
                return;
            } else {
                // Past the idle delay, the current item gets the frame time for its own animation.
                Widget item = getCurrentItem();
                if (item != null) {
                    ((Widget) item).onTick(delta);
                }
            }
            // a held key keeps moving the selection once the timer runs out
            if (flingDown) {
                // flingTimer is in the same units as delta; once it drops below zero the selection
                // moves one step.
                flingTimer -= delta;
                Widget item;
                if (flingTimer < 0) {
                    // At the last item the key keeps working by scrolling the content down
                    // instead.
                    if (selectedIndex >= itemCount - 1) {
                        flingDirection = 2;
                        flinging = true;
                        flingDown = false;
                        return;
                    }
                    item = getCurrentItem();
                    item.setVisible(false);
                    // When the current item has been dragged above the view, the selection jumps
                    // to the first item that reaches the view top. The timer is not reset, so the
                    // next tick after the idle delay steps again.
                    if (item.extraY + item.height < scrollOffset) {
                        while (item.extraY + item.height < scrollOffset && selectedIndex < itemCount) {
                            selectedIndex++;
                            item = getCurrentItem();
                        }
                        idleCounter = 0;
                        return;
                    } else {
                        // The next item is selected. If it also ends inside the view, nothing
                        // scrolls. Otherwise its bottom is aligned with the view bottom: a top of
                        // 380 with height 40 in a 300 px view gives offset 120.
                        if (item.extraY + item.height < scrollOffset + height) {
                            selectedIndex++;
                            item = getCurrentItem();
                            if (item.extraY + item.height < scrollOffset + height) {
                                idleCounter = 0;
                                return;
                            }
                            item.setVisible(true);
                            lastScrollOffset = scrollOffset;
                            scrollOffset = item.extraY + item.height - height;
                            if (scrollOffset <= 0) {
                                scrollOffset = 0;
                            }
                            repaint();
                            return;
                        }
                        // The current item already extends past the view bottom, so the next one
                        // is selected and aligned to the bottom.
                        selectedIndex++;
                        item = getCurrentItem();
                        item.setVisible(true);
                        lastScrollOffset = scrollOffset;
                        scrollOffset = item.extraY + item.height - height;
                        if (scrollOffset <= 0) {
                            scrollOffset = 0;
                        }
                        repaint();
                    }
                    // Only this branch waits 100 ms before the next repeat; the branches above
                    // return with the timer still negative.
                    flingTimer = 100;
                }
            } else if (flingUp) {
                flingTimer -= delta;
                Widget item;
                if (flingTimer < 0) {
                    // At the first item, holding up scrolls the content toward the top.
                    if (selectedIndex == 0) {
                        flingDirection = 1;
                        flinging = true;
                        flingUp = false;
                        return;
                    }
                    item = getCurrentItem();
                    item.setVisible(false);
                    // When the current item lies below the view, the selection steps back until an
                    // item's bottom is inside the view.
                    if (item.extraY + item.height > scrollOffset + height) {
                        while (item.extraY + item.height > scrollOffset + height && selectedIndex > 0) {
                            selectedIndex--;
                            item = getCurrentItem();
                        }
                        idleCounter = 0;
                    } else {
                        // The previous item is selected. If its top is still below the view top,
                        // nothing scrolls; otherwise its top is aligned with the view top.
                        if (item.extraY > scrollOffset) {
                            selectedIndex--;
                            item = getCurrentItem();
                            if (item.extraY > scrollOffset) {
                                idleCounter = 0;
                                return;
                            }
                            item.setVisible(true);
                            lastScrollOffset = scrollOffset;
                            scrollOffset = item.extraY;
                            repaint();
                            flingTimer = 100;
                            return;
                        }
                        selectedIndex--;
                        item = getCurrentItem();
                        item.setVisible(true);
                        lastScrollOffset = scrollOffset;
                        scrollOffset = item.extraY;
                        repaint();
                        flingTimer = 100;
                    }
                }
            } else if (Config.busy && !isPointerMode()) {
                dragPending = true;
                dragDelay = 3;
                return;
            } else if (Config.busy && isPointerMode()) {
                // The delay returns on the ticks where dragDelay becomes 2, 1 and 0, and proceeds
                // on the fourth. Config.menuSelection is then compared with this list's y range:
                // at or past the bottom sets pointerStartY to the height, inside returns, and
                // above sets it to 0.
                if (dragPending) {
                    dragDelay--;
                    if (dragDelay >= 0)
                        return;
                    dragPending = false;
                    dragDelay = 3;
                    if (Config.menuSelection >= getFirstPosition()) {
                        if (Config.menuSelection >= getFirstPosition() + getPositionSpan())
                            pointerStartY = getPositionSpan();
                        return;
                    }
                    pointerStartY = 0;
                } else if (pointerY < pointerStartY) {
                    if (Math.abs(pointerY - pointerStartY) < 10) {
                        scrollStep = 2;
                    } else {
                        scrollStep += 3;
                    }
                    if (scrollOffset < maxScrollOffset) {
                        scrolling = true;
                        scrollTicks = 0;
                        lastScrollOffset = scrollOffset;
                        scrollOffset += Math.abs(pointerY - pointerStartY) + scrollStep;
                        if (scrollOffset > maxScrollOffset) {
                            scrollOffset = maxScrollOffset;
                        }
                        repaint();
                    }
                    // Catching up the start y means the next tick measures only new movement.
                    pointerStartY = pointerY;
                } else if (pointerY > pointerStartY) {
                    if (Math.abs(pointerY - pointerStartY) < 10) {
                        scrollStep = 2;
                    } else {
                        scrollStep += 3;
                    }
                    if (scrollOffset > 0) {
                        scrolling = true;
                        scrollTicks = 0;
                        lastScrollOffset = scrollOffset;
                        scrollOffset -= Math.abs(pointerY - pointerStartY) + scrollStep;
                        if (scrollOffset < 0) {
                            scrollOffset = 0;
                        }
                        repaint();
                    }
                    pointerStartY = pointerY;
                }
            } else if (flinging) {
                // The step grows by 3 every tick, giving speeds of 5, 8, 11 and so on from 2. It
                // stops only when stopScroll clears flinging; at an end the offset stays clamped
                // and nothing is repainted.
                scrollStep += 3;
                if (flingDirection == 1) {
                    if (scrollOffset > 0) {
                        scrolling = true;
                        scrollTicks = 0;
                        lastScrollOffset = scrollOffset;
                        scrollOffset -= scrollStep;
                        if (scrollOffset < 0) {
                            scrollOffset = 0;
                        }
                        repaint();
                    }
                } else if (flingDirection == 2) {
                    if (scrollOffset < maxScrollOffset) {
                        scrolling = true;
                        scrollTicks = 0;
                        lastScrollOffset = scrollOffset;
                        scrollOffset += scrollStep;
                        if (scrollOffset > maxScrollOffset) {
                            scrollOffset = maxScrollOffset;
                        }
                        repaint();
                    }
                }
            }
        }
    }

    /**
     * Returns the parent; scrollTo casts it to SmsHomeScreen.
     */
    private BaseComponent getScreen() {
        return getParent();
    }

    private boolean isPointerMode() {
        return isHasFocus();
    }

    private int getFirstPosition() {
        return getY();
    }

    private int getPositionSpan() {
        return getHeight();
    }

    public final Widget getCurrentItem() {
        return getItemAt(selectedIndex);
    }

    /**
     * Returns null for an empty list or a negative index; indices past the end are not checked
     * here. Without the map, the selectable rows are located from the end of items. For example,
     * size 10, itemCount 6, extraCount 0 and index 2 give element 6.
     */
    public final Widget getItemAt(int index) {
        if (itemCount == 0 || index < 0) {
            return null;
        }
        Widget temp;
        if (itemIndexMap != null) {
            index = ((Integer) itemIndexMap.elementAt(index)).intValue();
            temp = (Widget) items.elementAt(index);
        } else {
            temp = (Widget) items.elementAt(items.size() - itemCount + index - extraCount);
        }
        return temp;
    }

    /**
     * Each row is cast to ListItem, so a row of another type throws ClassCastException.
     */
    public final ListItem[] getItemsArray() {
        ListItem[] items = new ListItem[itemCount];
        for (int index = 0; index < itemCount; index++) {
            items[index] = (ListItem) getItemAt(index);
        }
        return items;
    }

    /**
     * Hands ListHolder the current vectors and counters, enough for the list to be restored later.
     */
    public final ListHolder saveState() {
        return new ListHolder(this.items, this.itemIndexMap, this.selectedIndex, this.itemCount, this.scrollOffset, this.extraCount);
    }

    public final boolean hasItems() {
        if (items != null) {
            if (items.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when view y falls within the current item's on-screen span, both ends included.
     */
    public final boolean isVisibleAt(int y) {
        Widget item = getCurrentItem();
        if (item != null)
            if (item.extraY - scrollOffset <= y && item.extraY + item.height - scrollOffset >= y)
                return true;
        return false;
    }

    /**
     * Records where the press began and selects the item whose on-screen span contains py, with
     * the same test as isVisibleAt. A press on no item returns without repainting or changing the
     * selection.
     */
    public final void pointerPressed(int px, int py) {
        super.pointerPressed(px, py);
        pointerX = px;
        pointerStartY = py;
        pointerY = py;
        int index;
        if (itemIndexMap != null) {
            index = 0;
            int size = itemIndexMap.size();
            Widget item;
            while (index < size) {
                item = getItemAt(index);
                if (item.extraY - scrollOffset <= py && item.extraY + item.height - scrollOffset >= py) {
                    break;
                }
                index++;
            }
            if (index == size)
                return;
            if (index != selectedIndex) {
                getCurrentItem().setVisible(false);
                selectedIndex = index;
                getCurrentItem().setVisible(true);
            }
            repaint();
        } else {
            // Without an index map, the rows are found with the same position formula that
            // getItemAt uses.
            if (itemCount == 0) {
                return;
            }
            Widget item;
            index = 0;
            while (index < itemCount) {
                item = (Widget) items.elementAt(items.size() - itemCount + index - extraCount);
                if (item.extraY - scrollOffset <= py && item.extraY + item.height - scrollOffset >= py) {
                    break;
                }
                index++;
            }
            if (index == itemCount)
                return;
            if (index != selectedIndex) {
                getCurrentItem().setVisible(false);
                selectedIndex = index;
                getCurrentItem().setVisible(true);
            }
            repaint();
        }
    }

    /**
     * Only records pointerY and clears the current item's visible flag; update does the actual
     * scrolling from it.
     */
    public final void pointerDragged(int px, int py) {
        super.pointerDragged(px, py);
        pointerY = py;
        Widget item = getCurrentItem();
        if (item != null)
            item.setVisible(false);
    }

    /**
     * Starts the 200 ms countdown that hides the scrollbar and resets the drag step.
     */
    public final void pointerReleased(int px, int py) {
        super.pointerReleased(px, py);
        scrollTicks = 200;
        scrollStep = 2;
    }

    /**
     * Returns true when the key is consumed. Down at the last item and up at the first return
     * false, leaving the key to the caller.
     */
    public final boolean handleKey(int key) {
        if (!isFocused())
            return false;
        if (key == ScreenManager.keyDown) {
            if (isLast()) {
                return false;
            }
            // With an empty list the else branch runs, flinging the content down.
            if (!(selectedIndex == itemCount - 1 || itemCount == 0)) {
                scrolling = true;
                scrollTicks = 0;
                Widget item = getCurrentItem();
                // paintItem writes the current item into the buffer with its visible flag off
                // before the flag is cleared here.
                paintItem(item);
                item.setVisible(false);
                // The same stepping rules as the held-key repeat in update: jump forward if the
                // item is above the view, step without scrolling if the next one fits, or align
                // the next item's bottom with the view bottom.
                if (item.extraY + item.height < scrollOffset) {
                    while (item.extraY + item.height < scrollOffset && selectedIndex < itemCount) {
                        selectedIndex++;
                        item = getCurrentItem();
                    }
                    item.setVisible(true);
                    repaint();
                } else {
                    if (item.extraY + item.height < scrollOffset + height) {
                        selectedIndex++;
                        item = getCurrentItem();
                        if (item.extraY + item.height < scrollOffset + height) {
                            idleCounter = 0;
                        } else {
                            item.setVisible(true);
                            lastScrollOffset = scrollOffset;
                            scrollOffset = item.extraY + item.height - height;
                            if (scrollOffset <= 0) {
                                scrollOffset = 0;
                            }
                            repaint();
                        }
                    } else {
                        selectedIndex++;
                        item = getCurrentItem();
                        item.setVisible(true);
                        lastScrollOffset = scrollOffset;
                        scrollOffset = item.extraY + item.height - height;
                        if (scrollOffset <= 0) {
                            scrollOffset = 0;
                        }
                        repaint();
                    }
                }
                // Holding the key then repeats through update after 300 ms.
                flingDown = true;
                flingTimer = 300;
            } else {
                flingDirection = 2;
                flinging = true;
                repaint();
            }
            return true;
        } else if (key == ScreenManager.keyUp) {
            if (isFirst()) {
                return false;
            }
            if (selectedIndex == 0) {
                flingDirection = 1;
                flinging = true;
                repaint();
            } else {
                // Mirror of the down case: jump back if the item is below the view, step without
                // scrolling if the previous top is still inside, or align the previous item's top
                // with the view top.
                Widget item = getCurrentItem();
                paintItem(item);
                item.setVisible(false);
                if (item.extraY + item.height > scrollOffset + height) {
                    while (item.extraY + item.height > scrollOffset + height && selectedIndex > 0) {
                        selectedIndex--;
                        item = getCurrentItem();
                    }
                    repaint();
                } else if (item.extraY > scrollOffset) {
                    selectedIndex--;
                    item = getCurrentItem();
                    if (item.extraY > scrollOffset) {
                        idleCounter = 0;
                    } else {
                        item.setVisible(true);
                        lastScrollOffset = scrollOffset;
                        scrollOffset = item.extraY;
                        repaint();
                    }
                } else {
                    selectedIndex--;
                    item = getCurrentItem();
                    item.setVisible(true);
                    lastScrollOffset = scrollOffset;
                    scrollOffset = item.extraY;
                    repaint();
                }
                scrolling = true;
                scrollTicks = 0;
                flingUp = true;
                // Holding the key then repeats through update after 300 ms.
                flingTimer = 300;
            }
            return true;
        } else if (key == ScreenManager.keyFire) {
            // In multi mode fire toggles a flagged item. In mode 0 it selects a flagged item and
            // clears the previous one; an already selected item stays selected. Unflagged items
            // and other modes fall through to the item's own key handling.
            Widget item = getCurrentItem();
            if (selectionMode == SELECT_MULTI) {
                if (item != null) {
                    if (item.isFlagged()) {
                        if (item.isSelected())
                            item.setSelected(false);
                        else
                            item.setSelected(true);
                        refresh();
                        return true;
                    }
                }
            } else if (selectionMode == 0) {
                if (item != null) {
                    if (item.isFlagged()) {
                        if (selectedItem != null) {
                            if (selectedItem != item)
                                selectedItem.setSelected(false);
                        }
                        if (!item.isSelected()) {
                            item.setSelected(true);
                            selectedItem = item;
                        }
                        refresh();
                        return true;
                    }
                }
            }
        }
        // Keys not consumed above go to the current item; with no current item they are declined.
        Widget item;
        if ((item = getCurrentItem()) != null)
            return ((Widget) item).onKeyDown(key);
        else
            return false;
    }

    /**
     * Called on key release. It ends held-key repeat and flinging, starts the scrollbar hide
     * timer, and always returns false.
     */
    public final boolean stopScroll(final int key) {
        flingUp = false;
        flingDown = false;
        Widget item = getCurrentItem();
        if (item != null)
            item.onKeyUp(key);
        flinging = false;
        scrollTicks = 200;
        scrollStep = 2;
        repaint();
        return false;
    }

    public final void markRebuild(boolean rebuild) {
        rebuildPending = rebuild;
    }

    public final boolean isRebuildPending() {
        return rebuildPending;
    }

    public final void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Redraws one row into the buffer at its on-screen place, skipped while Config.busy. The row
     * is painted with its visible flag off, since paintContent draws the current item on top. For
     * example, scrollOffset 100, a row at 90 with height 30, and a 300 px view with an equal
     * buffer give yTrans -10. That sets a clip starting 10 px into the row, and h = 310 is capped
     * at 30.
     */
    public final void paintItem(Widget item) {
        if (Config.busy) {
            return;
        }
        Graphics bufferG = buffer.getGraphics();
        if (item != null) {
            int yTrans = item.extraY - scrollOffset + (height - buffer.getHeight() >> 1);
            saveClip(bufferG);
            bufferG.translate((width - buffer.getWidth() >> 1), yTrans);
            saveTranslate(bufferG);
            int h;
            if ((h = scrollOffset + height - item.extraY) > item.height)
                h = item.height;
            bufferG.setClip(0, -yTrans > 0 ? -yTrans : 0, width, h);
            bufferG.setColor(backgroundColor);
            bufferG.fillRect(0, 0, width, h);
            if (item.isVisible()) {
                item.setVisible(false);
                item.paint(bufferG);
                item.setVisible(true);
            } else {
                item.paint(bufferG);
            }
            restoreTranslate(bufferG);
            restoreClip(bufferG);
        }
    }

    public final void paintSelectedItem() {
        paintItem(getCurrentItem());
    }
    private int savedColor;
    private boolean needsFocusScan = false;

    /**
     * Any Exception while painting is printed, and the frame is left partly drawn.
     */
    protected void paintContent(Graphics g) {
        try {
            if (needsRedraw) {
                needsRedraw = false;
                paintRange(scrollOffset, height);
            } else {
                // shift the buffer by the scroll distance and repaint only the uncovered strip
                Graphics bufferG = buffer.getGraphics();
                // Scrolled forward by d: rows d and below move to the top, and the new bottom
                // strip is painted. For example, 100 to 130 in a 300 px view copies and then
                // paints content 400..430 into buffer rows 270..300.
                if (scrollOffset > lastScrollOffset) {
                    try {
                        bufferG.copyArea(0, scrollOffset - lastScrollOffset, buffer.getWidth(), buffer.getHeight() - (scrollOffset - lastScrollOffset), 0, 0, Graphics.LEFT | Graphics.TOP);
                    } catch (IllegalArgumentException ex) {
                        scrollStep = 2;
                    }
                    paintRange(height + lastScrollOffset, scrollOffset - lastScrollOffset);
                } else if (scrollOffset < lastScrollOffset) {
                    // Scrolled back by d: rows move down by d, and the uncovered top strip is
                    // painted from the new offset.
                    try {
                        bufferG.copyArea(0, 0, buffer.getWidth(), buffer.getHeight() - Math.abs(scrollOffset - lastScrollOffset), 0, lastScrollOffset - scrollOffset, Graphics.LEFT | Graphics.TOP);
                    } catch (IllegalArgumentException ex) {
                        scrollStep = 2;
                    }
                    paintRange(scrollOffset, lastScrollOffset - scrollOffset);
                }
                lastScrollOffset = scrollOffset;
            }
            g.drawImage(buffer, (width - buffer.getWidth() >> 1), (height - buffer.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
            // The current item is drawn straight onto the screen over the buffer, with its visible
            // flag as it is, using the same clip as paintItem.
            if (isFocused()) {
                Widget item;
                if (!Config.busy && (item = getCurrentItem()) != null) {
                    int yTrans = item.extraY - scrollOffset + (height - buffer.getHeight() >> 1);
                    saveClip(g);
                    g.translate((width - buffer.getWidth() >> 1), yTrans);
                    saveTranslate(g);
                    int h;
                    if ((h = scrollOffset + height - item.extraY) > item.height)
                        h = item.height;
                    g.setClip(0, -yTrans > 0 ? -yTrans : 0, width, h);
                    item.paint(g);
                    restoreTranslate(g);
                    restoreClip(g);
                }
            }
            paintScrollbar(g);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drawn only while a drag or fling is active and the content overflows. For example, a 300 px
     * view, bar 198, maximum 150 and offset 75 place the bar at (300 - 198 - 2) * 75 / 150 + 1 =
     * 51. The short lines at the top and bottom inset the bar's ends by one pixel.
     */
    public void paintScrollbar(Graphics g) {
        if (scrollbarVisible && scrolling) {
            int x = width - Config.LIST_MEDIA_SIZE - 2;
            int y = (height - scrollbarHeight - 2) * (scrollOffset) / (maxScrollOffset) + 1;
            g.setColor(0x999999);
            g.drawLine(x + 1, y, x + 2, y);
            g.drawLine(x + 1, y + scrollbarHeight - 1, x + 2, y + scrollbarHeight - 1);
            g.fillRect(x, y + 1, scrollbarWidth, scrollbarHeight - 2);
        }
    }

    // Frees the images of image lines lying well outside the visible area.
    private void unloadOffscreenImages() {
        try {
            if (layout == null)
                return;
            if (layout.getImageLines() == null)
                return;
            for (int index = 0; index < layout.getImageLines().length; index++) {
                int imageIndex = layout.getImageLines()[index];
                ImageLine image;
                if (items.elementAt(imageIndex) instanceof ImageLine) {
                    image = (ImageLine) items.elementAt(imageIndex);
                    // An image is released when its bottom is more than half a view above the top,
                    // or its top is more than half a view below the bottom. With offset 400 and
                    // height 200, that means a bottom under 300 or a top over 700.
                    if (image.extraY + image.imageHeight < scrollOffset - height / 2 ||
                            scrollOffset + 3 * height / 2 < image.extraY)
                        image.releaseImage();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Repaints the buffer for content rows offset .. offset + h.
    private void paintRange(final int offset, final int h) {
        // The clip and background fill cover only the strip's rows in view coordinates, capped at
        // the view height. The colour left by the last pass is then restored.
        Graphics bufferG = buffer.getGraphics();
        int maxClipH = h;
        if (maxClipH > height)
            maxClipH = height;
        int clipX = bufferG.getClipX();
        int clipWidth = bufferG.getClipWidth();
        bufferG.setClip(clipX, offset - scrollOffset, clipWidth, maxClipH);
        bufferG.setColor(backgroundColor);
        bufferG.fillRect(0, offset - scrollOffset, buffer.getWidth(), maxClipH);
        bufferG.setColor(savedColor);
        int startOfs = offset;
        int index = 0;
        int start = 0;
        int end = items.size() - 1;
        int actualSize = items.size();
        // The search starts visibleCount rows before the last first row, or at 0 if that row
        // already begins below offset. It then finds the first row whose bottom passes offset.
        index = firstVisibleIndex - visibleCount;
        if (index < 0 || index < actualSize && ((Widget) items.elementAt(index)).extraY > startOfs) {
            index = 0;
        }
        while (index < actualSize) {
            Widget aItem = (Widget) items.elementAt(index);
            if (aItem.extraY + aItem.height > startOfs) {
                start = index;
                break;
            }
            index++;
        }
        // When no row reaches offset, the last visibleCount + 1 rows are painted instead.
        if (index >= actualSize) {
            index = actualSize - visibleCount - 1;
            if (index < 0)
                index = 0;
            firstVisibleIndex = index;
            start = index;
        } else {
            firstVisibleIndex = start;
        }
        // end becomes the last row starting before offset + min(h, height); if every remaining row
        // does, it stays at the final row.
        int endOfs = h;
        if (endOfs > height)
            endOfs = height;
        endOfs += startOfs;
        index = firstVisibleIndex;
        if (index < 0)
            index = 0;
        while (index < actualSize) {
            Widget aItem = (Widget) items.elementAt(index);
            if (aItem.extraY >= endOfs) {
                end = index - 1;
                break;
            }
            index++;
        }
        Widget item = (Widget) items.elementAt(start);
        saveClip(bufferG);
        // Each row is painted at the origin, and the translation then moves down by its height.
        // This relies on the rows being contiguous, as relayoutFrom arranges.
        bufferG.translate(0, item.extraY - scrollOffset);
        // Only the first in-view image line found in this pass takes the focus.
        needsFocusScan = true;
        for (index = start; index <= end; index++) {
            Widget aItem = (Widget) items.elementAt(index);
            if (aItem instanceof ImageLine && ((ImageLine) aItem).hasContent())
                if (needsFocusScan) {
                    ImageLine image = (ImageLine) aItem;
                    boolean inView;
                    // An image shorter than the view must lie strictly inside it. A taller one
                    // counts when its top is in the upper half, its bottom is in the lower half,
                    // or it covers the whole view.
                    if (image.getImage().getHeight() < height) {
                        inView = image.extraY > scrollOffset
                                && image.extraY + image.getImage().getHeight() < scrollOffset + height;
                    } else {
                        inView = (image.extraY - scrollOffset < height / 2 && image.extraY >= scrollOffset)
                                || ((image.extraY + image.getImage().getHeight() - scrollOffset) > height / 2 &&
                                (image.extraY + image.getImage().getHeight() - scrollOffset) <= height)
                                || (image.extraY < scrollOffset && image.extraY +
                                image.getImage().getHeight() > scrollOffset + height);
                    }
                    // the first image line in view takes the focus from the previous one
                    if (inView) {
                        // The previous focused line is redrawn at its own row with its visible
                        // flag cleared.
                        if (focusedItem != null && focusedItem != aItem) {
                            focusedItem.setVisible(false);
                            saveClip(bufferG);
                            bufferG.translate(0, -bufferG.getTranslateY() + focusedItem.extraY - scrollOffset);
                            focusedItem.setVisible(false);
                            focusedItem.paint(bufferG);
                            restoreClip(bufferG);
                        }
                        focusedItem = aItem;
                        focusedItem.setVisible(true);
                        needsFocusScan = false;
                        aItem.paint(bufferG);
                        bufferG.translate(0, aItem.height);
                        continue;
                    }
                }
            // Visible rows are painted with setShown(false), and the flag is restored afterwards.
            if (aItem.isVisible()) {
                aItem.setShown(false);
                aItem.paint(bufferG);
                aItem.setShown(true);
            } else {
                aItem.paint(bufferG);
            }
            bufferG.translate(0, aItem.height);
            // Runs after every row, so images that scrolled far away are released while painting.
            unloadOffscreenImages();
        }
        // Keeps the colour the rows left behind, so the next pass draws with it after filling the
        // background.
        savedColor = bufferG.getColor();
        restoreClip(bufferG);
    }
}
