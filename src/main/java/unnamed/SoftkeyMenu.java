/*
 * Shows a pop-up list of MenuItems above a soft-key bar, painted over a screenshot of the parent
 * screen. show captures that screenshot, saves each item's current option and starts the list
 * sliding in. update steps that slide and the highlight's move between rows, repainting only what
 * changes. Keys move the selection, cycle options, confirm or cancel; a touch press arms a region,
 * and a release over the same region acts through keyPressed. Confirming closes or hides the
 * parent and passes a SelectionEvent to the listener, while cancelling first restores every saved
 * option.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.Background;
import sms.ScreenManager;

public final class SoftkeyMenu extends SmsHomeScreen implements ResultListener {

  /**
   * Set when the class is initialised; the bar takes this many pixels at the bottom of both the
   * screen and this component.
   */
  public static final int BAR_HEIGHT = ScreenManager.getImage("/taskbar/bg.png").getHeight();
  private Vector items = null;
  private SoftkeyCommand leftLabel = new SoftkeyCommand("Chọn");
  private SoftkeyCommand rightLabel = new SoftkeyCommand("Back");
  /**
   * Pixels per row; the constructor changes it for narrow and very wide screens.
   */
  private int itemHeight = 24;
  private MenuItem currentItem = null;
  private int selectedIndex = 0;
  /**
   * The highlight's y within the list, moved one step per update while sliding.
   */
  private int highlightOffset = 0;
  /**
   * slideProgress runs from 0 to slideLength, so with a length of 1 a move takes two updates.
   * Values above slideLength mean the highlight is at rest.
   */
  private int slideLength = 1;
  private int slideProgress;
  private boolean slideUp;
  private SmsHomeScreen parentScreen;
  private ResultListener listener;
  /**
   * The slide-in uses the same scheme: animProgress 0 puts the list at menuY = height, and
   * animLength puts it at 0.
   */
  private int animLength;
  private int animProgress;
  private boolean animating;
  private int menuY;
  private CharFont itemFont;
  private static Image backgroundImage;
  private Image screenshot;

  public SoftkeyMenu(final SmsHomeScreen parent, final int screenWidth) {
    this.slideProgress = this.slideLength;
    this.slideUp = true;
    this.parentScreen = null;
    this.animLength = 1;
    this.animProgress = this.animLength;
    this.animating = false;
    this.menuY = this.height;
    this.itemFont = this.smallFont;
    // Screens up to 128 px wide use 20-pixel rows. Screens wider than 320 px size each row to the
    // font height plus 8.
    if (((Displayable) ScreenManager.getCanvas()).getWidth() <= 128) {
      this.itemHeight = 20;
      this.itemFont = this.largeFont;
    } else if (((Displayable) ScreenManager.getCanvas()).getWidth() <= 176) {
      this.itemFont = this.largeFont;
    } else if (((Displayable) ScreenManager.getCanvas()).getWidth() <= 320) {
      this.itemFont = this.smallFont;
    } else {
      this.itemFont = this.largeFont;
      this.itemHeight = this.itemFont.getHeight() + 8;
    }

    backgroundImage = ScreenManager.getImage("/taskbar/bg.png");
    this.parentScreen = parent;
    this.width = screenWidth;
    this.setWidth(this.width);
    this.items = new Vector();
    this.setBackground((Background) null);
    // The component starts as just the bar; addCommand grows it by one itemHeight per item.
    this.height = BAR_HEIGHT;
  }

  public final void show() {
    // The parent's image is kept as the backdrop until the menu closes. refreshItems saves the
    // option choices for a later cancel.
    this.screenshot = ImageUtil.captureScreen(this.parentScreen, (byte) - 106);
    this.refreshItems();
    // Restarts the slide-in and clears any touch regions still armed from earlier use.
    this.animProgress = 0;
    this.animating = true;
    this.leftTouchArmed = false;
    this.rightTouchArmed = false;
    this.itemTouchArmed = false;
  }

  public final void update(final int delta) {
    // Example, moving down from row 2 to row 3 with 24-pixel rows: progress 0 gives (3 - 1) * 24 +
    // 0 = 48, and progress 1 gives 72 = 3 * 24. Progress 2 then ends the slide.
    if (this.slideProgress <= this.slideLength) {
      if (!this.slideUp) {
        this.highlightOffset = (this.selectedIndex - 1) * this.itemHeight + this.slideProgress * this.itemHeight / this.slideLength;
      } else {
        this.highlightOffset = (this.selectedIndex + 1) * this.itemHeight - this.slideProgress * this.itemHeight / this.slideLength;
      }

      ++this.slideProgress;
      this.updateBounds();
    }

    if (this.animating) {
      // With animLength 1, the list sits below the visible area on the first update and in place
      // on the second.
      this.menuY = this.height - this.animProgress * this.height / this.animLength;
      if (this.animProgress == this.animLength) {
        this.animating = false;
        this.menuY = 0;
      }

      ++this.animProgress;
      this.updateBounds();
    }

  }

  public final void refreshItems() {
    // remember the current choices so they can be restored on cancel
    for (int i = 0; i < this.items.size(); ++i) {
        MenuItem item;
        if ((item = (MenuItem) this.items.elementAt(i)).hasOptions()) {
            item.savedIndex = item.getSelectedIndex();
        }
    }

    super.refreshItems();
  }

  /**
   * Drops the backdrop and has the parent refresh its items.
   */
  private void closeParent() {
    this.screenshot = null;
    this.parentScreen.refreshItems();
  }

  public final boolean keyPressed(final int keyCode) {
    // All keys are swallowed until the slide-in completes.
    if (this.animating) {
      return true;
    } else {
      // The selected item is read before dispatch, so the list must hold at least one item when a
      // key arrives.
      final MenuItem item = (MenuItem) this.items.elementAt(this.selectedIndex);
      if (keyCode == ScreenManager.rightSoftKey) {
        // Cancel: every option item goes back to the choice refreshItems saved, then the parent
        // resumes.
        for (int i = 0; i < this.items.size(); ++i) {
          MenuItem restored;
          if ((restored = (MenuItem) this.items.elementAt(i)).hasOptions()) {
            restored.setSelectedIndex(restored.savedIndex);
          }
        }
        // A SongPlayerScreen parent resumes through onShow instead of a refresh; the backdrop is
        // dropped either way.
        if (this.parentScreen instanceof SongPlayerScreen) {
          ((SongPlayerScreen) this.parentScreen).onShow();
          this.screenshot = null;
        } else {
          this.closeParent();
        }
        return true;
      } else {
        if (keyCode == ScreenManager.leftSoftKey) {
          if (this.parentScreen instanceof SongPlayerScreen) {
            ((SongPlayerScreen) this.parentScreen).onHide();
            this.screenshot = null;
          } else {
            this.closeParent();
          }
          // The listener given to setListener receives the chosen item.
          this.onResult(new SelectionEvent(null, (MenuItem) this.items.elementAt(this.selectedIndex)));
          return true;
        } else if (keyCode == ScreenManager.keyClear) {
          // Clear steps to the previous option, wrapping from 0 to the last; only that row is
          // repainted.
          if (item.hasOptions()) {
            int index = item.getSelectedIndex();
            if (--index < 0) {
              index = item.getOptionCount() - 1;
            }
            item.setSelectedIndex(index);
            this.markDirty(0, this.selectedIndex * this.itemHeight, this.width, this.itemHeight);
          }
          return true;
        } else if (keyCode == ScreenManager.keyBackspace) {
          // Backspace steps to the next option, wrapping past the last back to 0.
          if (item.hasOptions()) {
            int index = item.getSelectedIndex();
            if (++index == item.getOptionCount()) {
              index = 0;
            }
            item.setSelectedIndex(index);
            this.markDirty(0, this.selectedIndex * this.itemHeight, this.width, this.itemHeight);
          }
          return true;
        } else {
          if (keyCode == ScreenManager.keyUp) {
            // Moving up within the list starts a slide from the old row. Wrapping from the top to
            // the last row jumps there without animation.
            if (this.selectedIndex > 0) {
              --this.selectedIndex;
              this.slideProgress = 0;
              this.slideUp = true;
            } else {
              this.selectedIndex = this.items.size() - 1;
              this.highlightOffset = this.selectedIndex * this.itemHeight;
              this.updateBounds();
            }
            return true;
          } else if (keyCode == ScreenManager.keyDown) {
            // Down works the same way; from the last row it jumps to row 0.
            if (this.selectedIndex < this.items.size() - 1) {
              ++this.selectedIndex;
              this.slideProgress = 0;
              this.slideUp = false;
            } else {
              this.selectedIndex = 0;
              this.highlightOffset = this.selectedIndex * this.itemHeight;
              this.updateBounds();
            }
            return true;
          } else if (keyCode == ScreenManager.keyFire) {
            if (this.parentScreen instanceof SongPlayerScreen) {
              ((SongPlayerScreen) this.parentScreen).onHide();
              this.screenshot = null;
            } else {
              this.closeParent();
            }
            this.onResult(new SelectionEvent(null, (MenuItem) this.items.elementAt(this.selectedIndex)));
            return true;
          } else {
            return false;
          }
        }
      }
    }
  }

  public final void pointerPressed(final int x, final int y) {
    // The bottom BAR_HEIGHT pixels of the canvas hold the soft keys. The right third arms cancel,
    // the left third arms confirm, and the middle third does nothing.
    if (y > ((Displayable) ScreenManager.getCanvas()).getHeight() - BAR_HEIGHT) {
      if (x > this.width - this.width / 3) {
        this.rightTouchArmed = true;
        this.updateBounds();
        return;
      }

      if (x < this.width / 3) {
        this.leftTouchArmed = true;
        this.updateBounds();
        return;
      }
    } else if (y > ((Displayable) ScreenManager.getCanvas()).getHeight() - this.height && x < 10 + this.menuWidth) {
      this.selectedIndex = (y - (((Displayable) ScreenManager.getCanvas()).getHeight() - this.height)) / this.itemHeight;
      this.itemTouchArmed = true;
      this.slideProgress = this.slideLength;
      this.updateBounds();
    }

  }

  public final void pointerReleased(final int x, final int y) {
    // A release acts only where the matching press armed it; the left region confirms through
    // keyFire.
    if (y > ((Displayable) ScreenManager.getCanvas()).getHeight() - BAR_HEIGHT) {
      if (x > this.width - this.width / 3 && this.rightTouchArmed) {
        this.keyPressed(ScreenManager.rightSoftKey);
        return;
      }

      if (x < this.width / 3 && this.leftTouchArmed) {
        this.keyPressed(ScreenManager.keyFire);
        return;
      }
    } else if (y > ((Displayable) ScreenManager.getCanvas()).getHeight() - this.height && x < 10 + this.menuWidth) {
      // Confirms only if the release falls on the same row the press selected.
      if (this.itemTouchArmed && this.selectedIndex == (y - (((Displayable) ScreenManager.getCanvas()).getHeight() - this.height)) / this.itemHeight) {
        this.keyPressed(ScreenManager.keyFire);
        this.itemTouchArmed = false;
        this.rightTouchArmed = false;
        this.leftTouchArmed = false;
        return;
      }
    } else {
      // A release above the list area cancels the menu.
      this.keyPressed(ScreenManager.rightSoftKey);
      this.itemTouchArmed = false;
      this.rightTouchArmed = false;
      this.leftTouchArmed = false;
      return;
    }

    // Any other release disarms all regions and repaints, so the pressed look disappears.
    this.itemTouchArmed = false;
    this.rightTouchArmed = false;
    this.leftTouchArmed = false;
    this.updateBounds();
  }

  public final void onResult(final SelectionEvent event) {
    // setListener must have been called before any selection is made.
    this.listener.onResult(event);
  }

  public final void setListener(final ResultListener listener) {
    this.listener = listener;
  }

  private int menuWidth = 0;

  public final void addCommand(final MenuItem item) {
    // Items already in the list are skipped, so height and width grow only once per item.
    if (!items.contains(item)) {
      this.items.addElement(item);
      this.setMenuHeight(this.height + this.itemHeight);
      final int labelWidth = this.itemFont.stringWidth(item.getLabel());
      // Width is the label plus 20; option items also add the widest option and 10. For example, a
      // label of 40 and a widest option of 30 give 100. Both the item width and the menu width are
      // capped at width - 10.
      int itemWidth = labelWidth + 20;
      if (item.hasOptions()) {
        int maxWidth = 0;

        for (int i = 0; i < item.getOptionCount(); ++i) {
          final int optionWidth;
          if (maxWidth < (optionWidth = this.itemFont.stringWidth(item.getOption(i)))) {
            maxWidth = optionWidth;
          }
        }

        itemWidth = itemWidth + maxWidth;
        itemWidth += 10;
        if (itemWidth > this.width - 10) {
          itemWidth = this.width - 10;
        }
      }

      if (this.menuWidth < itemWidth) {
        this.menuWidth = itemWidth;
      }

      if (this.menuWidth > this.width - 10) {
        this.menuWidth = this.width - 10;
      }

    }
  }

  public final void setSoftkey(final SoftkeyCommand command, final byte type) {
    if (type == MenuItem.LEFT_KEY) {
      this.leftLabel = command;
    }

    if (type == MenuItem.RIGHT_KEY) {
      this.rightLabel = command;
    }
  }

  public final void removeCommand(final MenuItem item) {
    // Height shrinks only if the item was actually in the list. A selection left past the end goes
    // back to row 0.
    if (this.items.removeElement(item)) {
      this.setMenuHeight(this.height - this.itemHeight);
    }
    if (this.selectedIndex >= this.items.size()) {
      this.selectedIndex = this.highlightOffset = 0;
    }
  }

  public final void clearCommands() {
    this.items.removeAllElements();
    this.menuWidth = 0;
    // Back to a bar-only component with no menu width.
    this.setMenuHeight(BAR_HEIGHT);
    this.selectedIndex = this.highlightOffset = 0;
  }

  public final int getItemCount() {
    return this.items.size();
  }

  protected final void paintContent(final Graphics graphics) {
    if (this.screenshot != null) {
        // The screenshot is drawn shifted up by this component's y so it lines up with the screen
        // behind the menu; the clip is restored afterward.
        saveGraphicsState(graphics);
      graphics.setColor(0);
      graphics.translate(0, -this.getMenuOffset());
      graphics.setClip(0, 0, this.screenshot.getWidth(), this.screenshot.getHeight());
      graphics.fillRect(0, 0, this.width, this.screenshot.getHeight());
      graphics.drawImage(this.screenshot, 0, 0, 20);
      graphics.translate(0, this.getMenuOffset());
        restoreGraphicsState(graphics);

    }

    // Draws the bar image at every x across the bar, including one extra column.
    for (int x = 0; x < this.width + 1; ++x) {
      graphics.drawImage(backgroundImage, x, this.height - BAR_HEIGHT, 20);
    }

    graphics.setColor(16777215);
    // Centres the soft-key labels vertically in the bar.
    final int labelY = this.height - BAR_HEIGHT + (BAR_HEIGHT - this.itemFont.getHeight() >> 1);
    graphics.setColor(16777215);
    // A pressed soft key is shown as a white third with black text.
    if (this.leftTouchArmed) {
      graphics.fillRect(0, this.height - BAR_HEIGHT + 1, this.width / 3, BAR_HEIGHT - 1);
      graphics.setColor(0);
    }

    if (this.leftLabel != null) {
      this.itemFont.drawString(graphics, this.leftLabel.getText(), 5, labelY);
    }

    graphics.setColor(16777215);
    if (this.rightTouchArmed) {
      graphics.fillRect(this.width - this.width / 3, this.height - BAR_HEIGHT + 1, this.width / 3, BAR_HEIGHT - 1);
      graphics.setColor(0);
    }

    if (this.rightLabel != null) {
      this.itemFont.drawString(graphics, this.rightLabel.getText(), this.width - 5 - this.itemFont.stringWidth(this.rightLabel.getText()), labelY);
    }

    // The origin moves to the bar's top edge to draw its top line. It then moves back to the
    // component's top, 5 pixels in, and 5 pixels up for the list.
    graphics.translate(0, this.height - BAR_HEIGHT);
    graphics.setClip(0, 0, this.width, BAR_HEIGHT);
    graphics.setColor(12698049);
    graphics.drawLine(0, 0, this.width, 0);
    graphics.translate(5, BAR_HEIGHT - this.height);
    graphics.translate(0, -5);
    // The clip keeps the list within menuWidth and above the bar.
    graphics.setClip(0, 0, this.menuWidth, this.height - BAR_HEIGHT + 2);
    if (this.items.size() > 0) {
      graphics.setColor(3092271);
      graphics.fillRect(0, this.menuY, this.width, this.height);
      graphics.setColor(16750848);
      // The highlight rectangle follows highlightOffset, so it slides along with the animation.
      graphics.fillRect(0, this.menuY + this.highlightOffset, this.menuWidth, this.itemHeight);

      for (int i = 0; i < this.items.size(); ++i) {
        final int rowY = this.menuY + this.itemHeight * i;
        this.currentItem = (MenuItem) this.items.elementAt(i);
        graphics.setColor(13421772);
        if (this.slideProgress < this.slideLength) {
          graphics.setColor(13421772);
        }

        // The selected label turns white only once a slide has finished.
        if (this.slideProgress > this.slideLength && i == this.selectedIndex) {
          graphics.setColor(16777215);
        }

        this.itemFont.drawString(graphics, this.currentItem.getLabel(), 9, rowY + (this.itemHeight >> 1) - (this.itemFont.getHeight() >> 1));
        graphics.setColor(3684408);
        // Each row's top edge is drawn as a separator, except at the highlight. At rest, neither
        // the selected row's nor the next row's top line is drawn. During a slide, only the
        // boundary between the two rows involved is left out.
        final boolean drawSeparator = i == this.selectedIndex + 1 ? this.slideProgress < this.slideLength && !this.slideUp : (i == this.selectedIndex ? this.slideProgress < this.slideLength && this.slideUp : true);
        if (drawSeparator) {
          graphics.drawLine(0, rowY, this.menuWidth, rowY);
        }

        graphics.setColor(16777215);
        if (this.currentItem.hasOptions()) {
          final int labelWidth = this.itemFont.stringWidth(this.currentItem.getLabel());
          // The left arrow sits just after the label, with the option text 6 pixels further on and
          // the right arrow 8 pixels from the menu's right edge. Every translate is undone in
          // reverse, so each later row starts from the same origin.
          int char2pos = 13 + (labelWidth + 1);
          // left arrow, selected option, right arrow
          graphics.translate(0, rowY);
          graphics.translate(char2pos, (this.itemHeight >> 1) - 3);
          graphics.drawLine(3, 0, 3, 6);
          graphics.drawLine(2, 1, 2, 5);
          graphics.drawLine(1, 2, 1, 4);
          graphics.drawLine(0, 3, 0, 3);
          graphics.translate(-char2pos, -(this.itemHeight >> 1) + 3);
          this.itemFont.drawString(graphics, this.currentItem.getSelectedOption(), char2pos + 6, (this.itemHeight >> 1) - (this.itemFont.getHeight() >> 1));
          graphics.translate(this.menuWidth - 8, (this.itemHeight >> 1) - 3);
          graphics.drawLine(0, 0, 0, 6);
          graphics.drawLine(1, 1, 1, 5);
          graphics.drawLine(2, 2, 2, 4);
          graphics.drawLine(3, 3, 3, 3);
          graphics.translate(-this.menuWidth + 8, -(this.itemHeight >> 1) + 3);
          graphics.translate(0, -rowY);
        }
      }
    }

    graphics.setColor(16777215);
    // White double frame around the list, moving with menuY.
    graphics.drawRoundRect(0, this.menuY, this.menuWidth - 1, this.height - BAR_HEIGHT + 1, 5, 5);
    graphics.drawRect(1, this.menuY + 1, this.menuWidth - 3, this.height - BAR_HEIGHT - 1);
  }

  public final void updateBounds() {
    // While sliding, only the two rows the highlight crosses are repainted: rows selected-1 and
    // selected when moving down, rows selected and selected+1 when moving up.
    if (this.slideProgress <= this.slideLength) {
      if (!this.slideUp) {
        super.setBounds(0, (this.selectedIndex - 1) * this.itemHeight, this.width, 2 * this.itemHeight);
        return;
      }

      if (this.slideUp) {
        super.setBounds(0, this.selectedIndex * this.itemHeight, this.width, 2 * this.itemHeight);
        return;
      }
    }

    super.updateBounds();
  }


  public final boolean handleKey(final int keyCode) {
    return this.keyPressed(keyCode);
  }

  /**
   * Repaints only this rectangle, used for a single row after its option changes.
   */
  private void markDirty(final int x, final int y, final int w, final int h) {
    this.setBounds(x, y, w, h);
  }

  private void setMenuHeight(final int menuHeight) {
    this.setHeight(menuHeight);
  }

  private int getMenuOffset() {
    return this.getY();
  }

  private void saveGraphicsState(final Graphics graphics) {
    this.saveClip(graphics);
  }

  private void restoreGraphicsState(final Graphics graphics) {
    this.restoreClip(graphics);
  }

  private boolean rightTouchArmed;
  private boolean leftTouchArmed;
  private boolean itemTouchArmed;


  static {
    backgroundImage = null;
  }

}
