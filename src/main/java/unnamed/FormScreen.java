/*
 * A base screen for list-based forms that maps soft keys, arrow, clear, backspace and fire keys
 * onto hooks that subclasses can override. Any key a hook does not consume falls through to the
 * content list. Pointer releases are matched against the press point saved by pointerPressed and
 * turned into soft key presses, taps or horizontal swipes. The static Config.busy flag decides how
 * strict tap detection is, and it is cleared after every release. Subclasses must assign content
 * before any key or pointer event arrives, because handleKey and onKeyReleased use it directly.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

import sms.Config;
import sms.SearchField;
import sms.ScreenManager;

public class FormScreen extends InputScreen {
   protected ScrollableItemList content;
   protected MenuItem mainMenuButton;
   protected MenuItem backButton;
   protected MessageItem commandBar;

   /**
    * Only mainMenuButton is added here; backButton is added later, when the left soft key is not
    * consumed by onMenuKey.
    */
   public FormScreen(SmsHomeScreen parent, String title) {
      super(parent, title);
      new MenuItem("Demo Messenger");
      this.mainMenuButton = new MenuItem("Về menu chính");
      this.backButton = new MenuItem("Back");
      this.commandBar = new MessageItem();
      this.addCommand(this.mainMenuButton);
   }

   /**
    * The left soft key always returns true: either onMenuKey consumes it, or both commands are
    * re-added and the base class handles the key. The clear, backspace and fire hooks run, and the
    * key still goes to the content list afterwards.
    */
   public boolean handleKey(int key) {
      if(key == ScreenManager.leftSoftKey) {
         if(this.onMenuKey()) {
            return true;
         } else {
            this.addCommand(this.mainMenuButton);
            this.addCommand(this.backButton);
            super.handleKey(ScreenManager.leftSoftKey);
            return true;
         }
      } else if(key == ScreenManager.rightSoftKey) {
         // While a request is in flight, the back key is ignored entirely and is not passed to the
         // content list.
         if(SmsHomeScreen.requestPending) {
            return false;
         }

         if(this.content.handleKey(key)) {
            return true;
         }

         if(this.onBackKey()) {
            return true;
         }
      } else if(key == ScreenManager.keyUp) {
         if(this.onUpKey()) {
            return true;
         }
      } else if(key == ScreenManager.keyDown) {
         if(this.onDownKey()) {
            return true;
         }
      } else if(key == ScreenManager.keyClear) {
         this.onSwipeRight();
      } else if(key == ScreenManager.keyBackspace) {
         this.onSwipeLeft();
      } else if(key == ScreenManager.keyFire) {
         this.onSelect();
      }

      // Up and down reach the list only when their hook returns false. The right soft key reaches
      // it a second time if neither the list nor onBackKey consumed it.
      return this.content.handleKey(key);
   }

   /**
    * Any exception from stopping the scroll or from the base handler is swallowed; the result is
    * always false.
    */
   public boolean onKeyReleased(int key) {
      try {
         this.content.stopScroll(key);
         super.onKeyReleased(key);
         return false;
      } catch (Exception e) {
         return false;
      }
   }

   protected void onSelect() {
   }

   protected void onSwipeLeft() {
   }

   protected void onSwipeRight() {
   }

   protected boolean onDownKey() {
      return false;
   }

   protected boolean onUpKey() {
      return false;
   }

   /**
    * By default, back returns to the previous screen and reports the key as consumed.
    */
   protected boolean onBackKey() {
      this.goBack();
      return true;
   }

   protected boolean onMenuKey() {
      return false;
   }

   public final SoftkeyBar getSoftKeyBar() {
      return this.getCommandMenu();
   }

   /**
    * Picking the main-menu command goes back one screen; any other item is handled by the base
    * class.
    */
   public void onResult(SelectionEvent event) {
      if(event.getItem() == this.mainMenuButton) {
         this.goBack();
      } else {
         super.onResult(event);
      }
   }

   /**
    * The press point is kept so that pointerReleased can measure how far the pointer moved.
    */
   public final void pointerPressed(int x, int y) {
      super.pointerPressed(x, y);
      pressX = x;
      pressY = y;
   }

   /**
    * The hit test takes the first visible child in child order whose bounds contain the point; if
    * none is hit, only the busy flag is reset.
    */
   public void pointerReleased(int x, int y) {
      int index = 0;

      BaseComponent target;
      while(true) {
         if(index < this.getChildCount()) {
            target = this.getChild(index);
            if(!target.isVisible() || !target.getBounds().contains(x, y)) {
               ++index;
               continue;
            }
         } else {
            target = null;
         }

         if(target != null) {
            if(target != this.getSoftKeyBar()) {
               // The soft key bar receives every release that lands on another child, so it can
               // clear its own pressed state.
               this.getSoftKeyBar().pointerReleased(x, y);
            }

            // Only hits on the input panel or the soft key bar are handled further, so the inner
            // else branch below deals with the input panel.
            if(target == this.inputPanel || this.getSoftKeyBar() != null && target == this.getSoftKeyBar()) {
               if(target != this.getSoftKeyBar()) {
                  target.setFocused(true);
               }

               if(this.getSoftKeyBar() != null && target == this.getSoftKeyBar()) {
                  // The bar has three zones: the left label width, a right strip of width
                  // getRightWidth measured from the canvas edge, and a 30 px band just left of
                  // centre. On a 240 px canvas, the band is x from 91 to 119.
                  if(x < this.getSoftKeyBar().getLeftWidth()) {
                     target.pointerReleased(x - target.getX(), y - target.getY());
                     this.handleKey(ScreenManager.leftSoftKey);
                  } else if(x > ((Displayable)ScreenManager.getCanvas()).getWidth() - this.getSoftKeyBar().getRightWidth()) {
                     target.pointerReleased(x - target.getX(), y - target.getY());
                     this.handleKey(ScreenManager.rightSoftKey);
                  } else if(x > ((Displayable)ScreenManager.getCanvas()).getWidth() / 2 - 30 && x < ((Displayable)ScreenManager.getCanvas()).getWidth() / 2 && this.getSoftKeyBar().isInputEnabled()) {
                     ScreenManager.getInstance().showMessageInput("", 2);
                  }
               } else {
                  target.pointerReleased(x - target.getX(), y - target.getY());
                  // When busy is false, any release selects. When busy is true, a select needs the
                  // release within 10 px of the press. Otherwise a move of more than 50 px
                  // sideways is a swipe, if the vertical drift stays within one row height
                  // (content height divided by LIST_ROW_COUNT). For example, a press at (100,50)
                  // released at (170,60) gives onSwipeRight.
                  if(this.content != null && this.content.isFocused() && this.content.hasItems()) {
                     if(!Config.busy) {
                        // y is made relative to the hit child before asking the list whether that
                        // row is visible.
                        if(this.content.isVisibleAt(y - target.getY())) {
                           FormScreen self = this;
                           this.onSelect();
                        }
                     } else if(Math.abs(x - pressX) <= 10 && Math.abs(y - pressY) <= 10) {
                        if(this.content.isVisibleAt(y - target.getY())) {
                           FormScreen self = this;
                           this.onSelect();
                        }
                     } else if(Math.abs(y - pressY) <= this.content.getHeight() / Config.LIST_ROW_COUNT) {
                        // mostly horizontal drag: treat as a swipe
                        if(x - pressX > 50) {
                           this.onSwipeRight();
                        }

                        if(pressX - x > 50) {
                           this.onSwipeLeft();
                        }
                     }
                  }

                  // A search field opens the message input with input type 0.
                  if(target instanceof SearchField) {
                     ScreenManager.getInstance().showMessageInput("", 0);
                  }
               }
            }
         }
         break;
      }

      // The flag is cleared on every release, whether or not anything was hit.
      Config.busy = false;
   }
}
