/*
 * Shows one content message as a scrollable list of wrapped lines and builds a soft-key menu of
 * actions for it. onItem parses an incoming message into optional share entries and dynamic menu
 * items, wraps its heading, body and content into labels and reveals the list. onMenuKey then
 * rebuilds the command list from that parsed state, the screen state code and the current Advert.
 * onResult sends a chosen entry to an SMS text box, a submit form, a server request ("SBM" or
 * "BUY"), a platform URL request or an image save, and commandAction finishes the text-box flows.
 * setContents must supply the page list and index before paging or before item actions that read
 * contents[contentIndex].
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import sms.Config;
import sms.SmsSender;
import sms.SMS;
import sms.ScreenManager;

public final class ContentScreen extends FormScreen implements CommandListener {
  /**
   * Share entries; onItem sets either one to null or recreates it, depending on flags in the
   * message text.
   */
  private MenuItem advertList = new MenuItem("Gửi cho bạn");
  private MenuItem secondList = new MenuItem("Gửi nội dung");
  /**
   * Menu entries built by onItem from the message text, one per segment. It is null until a
   * message parses, and onResult matches these before the fixed entries.
   */
  private MenuItem[]items = null;
  private MenuItem downloadImageItem = new MenuItem("Tải ảnh");
  private MenuItem downloadGameItem = new MenuItem("Tải game");
  private MenuItem chooseChannelItem = new MenuItem("Chọn trang");
  private MenuItem watchClipItem = new MenuItem("Xem Clip");
  private MenuItem watchMoreItem = new MenuItem("Xem thêm");
  /**
   * URL picked from the message extra by one of the three video download entries. It is opened at
   * once, or only if onActionMessage later receives key 80.
   */
  private String selectedUrl = "";
  private MenuItem download3gpItem;
  private MenuItem downloadMp4Item;
  private MenuItem downloadFlvItem;
  private TextBox textBox = null;
  private Command agreeCommand;
  private Command backCommand;
  private Command sendCommand;
  private Command sendContentCommand;
  /**
   * Entry whose action is in progress; onPurchase uses it to choose which thread to start.
   */
  private MenuItem currentItem = null;
  /**
   * Split from the chosen item's version string in onResult. The text before the first space is
   * the number passed to confirmSend, and the rest, leading space included, is the message body.
   */
  private String currentNo = "";
  private String currentContent = "";
  /**
   * Static, so saved file names keep increasing across every instance of this screen during the
   * run.
   */
  private static int imageCounter = 0;
  /**
   * Page list supplied by setContents and the current position in it; paging and several actions
   * index it, so it must be set before they run.
   */
  private int contentIndex;
  private ListItem[]contents;

    public ContentScreen(SmsHomeScreen owner, String title, byte state) {
      super(owner, title);
      this.downloadFlvItem = new MenuItem("Tải file flv");
      this.download3gpItem = new MenuItem("Tải file 3gp");
      this.downloadMp4Item = new MenuItem("Tải file mp4");
      this.agreeCommand = new Command("Đồng ý", 4, 0);
      this.backCommand = new Command("Trở lại", 2, 0);
      this.sendCommand = new Command("Gửi", 4, 0);
      this.sendContentCommand = new Command("Gửi", 4, 0);
      this.state = state;
      // The list fills the area below the input field and above the soft-key bar, and stays hidden
      // until onItem gives it labels.
      this.content = new ScrollableItemList(super.width, super.height - super.inputField.getHeight() - SoftkeyMenu.BAR_HEIGHT, super.largeFont);
      this.content.setPosition(0, super.inputField.getHeight());
      this.addChild(this.content);
      this.content.setVisible(false);
   }

   public final ScrollableItemList getList() {
      return this.content;
   }

    /**
     * Handles a selection in two stages: first the dynamic items from the message, whose source id
     * picks the action, then the fixed entries of this screen. Anything unrecognised is passed to
     * the parent class.
     */
    public final void onResult(SelectionEvent action) {

    if(this.items != null) {
    for(int i = 0; i < this.items.length; ++i) {
       if(action.getItem() == this.items[i]) {
          MenuItem item = this.items[i];
          this.currentItem = item;
          this.currentContent = "";
          int n;
          // The split is at the first space: "8x79 ABC" gives currentNo "8x79" and currentContent
          // " ABC", while a string without a space becomes currentNo with empty content.
          if((n = this.currentItem.source.version.indexOf(" ")) != -1) {
             this.currentContent = this.currentItem.source.version.substring(n);
             this.currentNo = this.currentItem.source.version.substring(0, n);
          } else {
             this.currentNo = this.currentItem.source.version;
          }

          StringBuffer trace = new StringBuffer();
          trace = trace.append("currentNo:").append(this.currentNo).append("|currentContent:").append(this.currentContent).append(".");
                // The source id chooses the action; id 6 and any id without a case do nothing
                // beyond the bookkeeping above.
                switch(item.source.id) {
         case 1:
             // For id 1 the size picks the flow. Size 2 asks for a phone number (TextBox
             // constraint 3 is PHONENUMBER, up to 100 characters) and sends on Agree; size 0
             // confirms sending to currentNo at once; size 1 asks for free text that Send appends
             // to currentContent before confirming. Other sizes do nothing.
             if(item.source.size == 2) {
                this.textBox = new TextBox(item.source.author, "", 100, 3);
            this.textBox.addCommand(this.agreeCommand);
            this.textBox.addCommand(this.backCommand);
            this.textBox.setCommandListener(this);
            ScreenManager.getDisplay().setCurrent(this.textBox);
         } else if(item.source.size == 0) {
             this.currentItem = item;
             this.confirmSend(this.currentNo);
         } else if(item.source.size == 1) {
             this.textBox = new TextBox(item.source.author, "", 150, 0);
            this.textBox.addCommand(this.sendCommand);
            this.textBox.addCommand(this.backCommand);
            this.textBox.setCommandListener(this);
            ScreenManager.getDisplay().setCurrent(this.textBox);
         }
            return;
         // Ids 2 and 5 open a submit form for the current page of contents.
         case 2:
         case 5:
            (new SubmitForm(this, item, this.contents[this.contentIndex], this.state)).show();
            return;
         // Ids 3 and 4 collect up to 200 characters, which commandAction sends as an SBM request
         // with the item id and page code.
         case 3:
         case 4:
            this.textBox = new TextBox("Nhập nội dung", "", 200, 0);
            this.textBox.addCommand(this.sendContentCommand);
            this.textBox.addCommand(this.backCommand);
            this.textBox.setCommandListener(this);
            ScreenManager.getDisplay().setCurrent(this.textBox);
            return;
         case 6:
            return;
         case 7:
            try {
                SMS.getInstance().platformRequest(item.source.path);
            } catch(ConnectionNotFoundException e) {
                e.printStackTrace();
            }
            return;
        // Id 9 sends SBM at once with the fields id|state|code followed by two empty fields; if
        // UTF-8 is unavailable, the platform default encoding is used instead.
        case 9:
            String s = item.source.id + "|" + this.state + "|" + this.contents[this.contentIndex].getCode() + "|" + "|";
            try {
                this.sendRequest(this, "SBM", (byte)0, s.getBytes("UTF-8"));
                return;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                this.sendRequest(this, "SBM", (byte) 0, s.getBytes());
                return;
            }
        default:
            break;
      }

         // Any matched dynamic item ends handling here, even when its case did nothing.
         return;
    }
    }
}

    if(action.getItem() == this.chooseChannelItem) {
      this.getCommandMenu().setFocused(true);
   } else if(action.getItem() == this.backButton) {
            this.goBack();
   } else if(action.getItem() == this.mainMenuButton) {
      if(this.parentScreen instanceof ServiceListScreen) {
         ((ServiceListScreen)this.parentScreen).goBack();
         ScreenManager.getScreens().removeElement(this);
      } else {
         this.goBack();
      }
   } else if(action.getItem() == this.downloadImageItem) {
      // Only an image line can be saved. The file is named after the page code plus the next
      // counter value, so code "A12" with a previous count of 4 gives "A125.jpg".
      if(this.content.focusedItem instanceof ImageLine) {
         ImageLine imageLine = (ImageLine)this.content.focusedItem;
            ++imageCounter;
         this.saveImage(this.contents[this.contentIndex].getCode() + imageCounter + ".jpg", imageLine.imageData);
      }
   } else if(action.getItem() == this.downloadGameItem) {
            this.currentItem = this.downloadGameItem;
            // A count of exactly 1 means there is a single code to confirm. Otherwise a non-empty
            // extra field is opened as a URL, and with neither nothing happens.
            if(this.commandBar.getCount() == 1) {
        this.confirmSend(this.commandBar.getCode());
            } else if(!this.commandBar.getExtra().equals("")) {
                try {
                    SMS.getInstance().platformRequest(this.commandBar.getExtra());
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
            }

  } else if(action.getItem() == this.advertList) {
      // Both share entries store the current message in ScreenManager.account and clear the phone
      // box. The first entry shows that box, the second opens ScreenManager's content input.
      ScreenManager.account = this.commandBar;
      ScreenManager.altPhoneBox.setString("");
      ScreenManager.getDisplay().setCurrent(ScreenManager.altPhoneBox);
  } else if(action.getItem() == this.secondList) {
      ScreenManager.account = this.commandBar;
      ScreenManager.altPhoneBox.setString("");
      ScreenManager.getInstance().showContentInput();
  } else if(action.getItem() == this.watchClipItem) {
            if(this.commandBar instanceof Advert) {
                try {
                    ("ADV clip: " + ((Advert)this.commandBar).getUrl()).toString();
                    SMS.getInstance().platformRequest(((Advert)this.commandBar).getUrl());
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if(action.getItem() == this.watchMoreItem) {
            if(this.commandBar instanceof Advert) {
                try {
                    ("WEB clip: " + ((Advert)this.commandBar).getLink()).toString();
                    SMS.getInstance().platformRequest(((Advert) this.commandBar).getLink());
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if(action.getItem() != this.download3gpItem && action.getItem() != this.downloadFlvItem && action.getItem() != this.downloadMp4Item) {
  super.onResult(action);
  } else {
    // The extra field holds the URLs as 3gp|flv|mp4. If the chosen position is missing,
    // selectedUrl keeps its previous value, which starts as an empty string.
    String[] urls = StringUtil.split(this.commandBar.getExtra(), "|", false);

              try {
                  if (action.getItem() == this.download3gpItem) {
                      this.selectedUrl = urls[0];
                  }
                  else if (action.getItem() == this.downloadFlvItem) {
                      this.selectedUrl = urls[1];
                  }
                  else {
                      this.selectedUrl = urls[2];
                  }
              } catch (ArrayIndexOutOfBoundsException e) {
              }

    // Without a code, or with a count other than 1, the server is asked to BUY with state|id|price
    // and the URL is not opened here. Otherwise a payment thread starts and the URL opens at once.
    if(this.commandBar.getCode().equals("") || this.commandBar.getCount() != 1)
    {
        String data = this.state + "|" + this.commandBar.getId() + "|" + this.commandBar.getPrice();
        try {
            this.sendRequest(this, "BUY", (byte) 0, data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            this.sendRequest(this, "BUY", (byte) 0, data.getBytes());
        }
    }
    else
    {
        (new DetailPaymentThread(this, this)).start();
        try {
            SMS.getInstance().platformRequest(this.selectedUrl);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
    }

  }

    public final void onActionMessage(String title, String error, byte key) {
        // Key 80 opens the URL stored by the last video download choice; every other key is
        // handled by the parent.
        if(key == 80) {
            try {
                SMS.getInstance().platformRequest(this.selectedUrl);
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            super.onActionMessage(title, error, key);
        }
    }

    public final void onPurchase() {
        super.onPurchase();
        // After the parent's handling, a game download in state 13 starts a payment thread. Any
        // other current item except the game entry starts an SMS action thread, and with no
        // current item nothing more happens.
        if(this.commandBar != null && this.state == 13 && this.currentItem == this.downloadGameItem) {
          (new DetailPaymentThread(this, this)).start();
       }
       else if(this.currentItem != null && this.currentItem != this.downloadGameItem) {
          (new ActionSmsThread(this)).start();
       }
    }

    public final void onBinary(String name, byte id, byte[] data) {
        super.onBinary(name, id, data);
        // Image data arriving for an item id is handed to the list so that line can draw it.
        this.content.setItemImageData(id, data);
    }

    /**
     * Parses a message into menu state and display labels. The text is split on ¡: parts 1 and 2
     * are flags, where "1" keeps each share entry, and part 3 is split on ± into one DetailAction
     * item per segment. A missing or null part stops parsing silently.
     */
    public final void onItem(String title, byte type, MessageItem message) {
        int i;
        this.commandBar = message;
        this.content.stopScroll(5);
        // Cleared first so that a failed parse leaves no items from the previous message.
        this.items = null;

        try {
            //tach ¡ lay quang cao
            String[] parts = StringUtil.split(this.commandBar.getText(), "\u00a1", false);


            if (!parts[1].equals("1")) {
                this.advertList = null;
            } else if (this.advertList == null) {
                this.advertList = new MenuItem("Gửi cho bạn");
            }
            if (!parts[2].equals("1")) {
                this.secondList = null;
            } else if (this.secondList == null) {
                this.secondList = new MenuItem("Gửi nội dung");
            }

            //tach ± lay danh sach menu
            String[] menuParts = StringUtil.split(parts[3], "\u00b1", false);
            this.items = new MenuItem[menuParts.length];
            for (i = 0; i < this.items.length; ++i) {
                (new StringBuffer()).append(i).append(" : ").append(menuParts[i]).toString();
                this.items[i] = new MenuItem(new DetailAction(menuParts[i]));
            }

           } catch (NullPointerException e) {
        } catch (IndexOutOfBoundsException e) {
        }

        String messageId = message.getHeading();
        String text;

        //hien thi tin nhan: CP noi dung + noi dung

        char breakChar = '\u00f6';
        // insert a marker every 15 characters of the body
        text = message.getBody();
        // Each insertion lengthens the text by one, so stepping by 16 puts a marker before the
        // body and after every 15 original characters. A 26-character body gets markers before
        // characters 0 and 15 and ends at 28 characters; an empty body gets none.
        for(int j = 0; j < text.length(); j += 16) {
            text = text.substring(0, j) + breakChar + text.substring(j);
        }

        String header = "\u00a7\u01091a4c8b" + messageId + '\u00BF' + breakChar + '\u0109' + "666666" + text + breakChar + '\u00E7' + '\u00a7' + '\u00a7';

        //hien thi noi dung
        text = message.getContent();

        // Content starting with ¡ keeps that character first and gets the six-character code after
        // it; state 20 selects "ffffff" and any other state "000000".
        if(text.indexOf("\u00a1") == 0) {
            if(this.state==20){
                text = "\u00a1\u0109" + "ffffff" + text.substring(1);
            }
            else {
                text = "\u00a1\u0109" + "000000" + text.substring(1);
            }

        }
        else {

            if(this.state==20){
                text = "\u0109" + "ffffff" + text;
            }
            else {
                text = "\u0109" + "000000" + text;
            }
            text = "\u0109" + "000000" + text; //default
        }

        Vector lines;
        try {
            // If wrapping fails, the method returns before the list is shown, without clearing
            // SmsHomeScreen.requestPending or calling stopProgress.
            lines = StringUtil.wrapLines(header + text);
        }catch(IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }
        String[] labels = new String[lines.size()];
        for(int j = 0; j < lines.size() ; j++) {
            labels[j] = (String)lines.elementAt(j);
        }
        //Display data lên
        SmsHomeScreen.requestPending = false;
        this.content.setSharedLabels(labels);
        this.content.setFocused(true);
        this.content.setVisible(true);

        // When contents is set and its length is not 1, the indicator shows contentIndex + 1 of
        // the total, so index 2 of 5 pages shows 3 of 5. Otherwise only the progress indicator is
        // stopped.
        if(this.contents != null && this.contents.length != 1) {
            this.showPageNumber();
            this.setCurrentPage(this.contentIndex + 1);
            this.setPageCount( this.contents.length);
        } else {
            this.stopProgress();
        }

    }

    public final void show() {
        super.show();
        // Page numbers are shown again only when there is more than one page.
        if(this.contents != null && this.contents.length > 1) {
            this.showPageNumber();
        }

    }

    public final boolean handleKey(int key) {
        if(super.handleKey(key)) {
            return true;
        } else {
            // Keys the parent ignores go to the command menu, but only while it has focus.
            return this.getCommandMenu() != null && this.getCommandMenu().isFocused()?this.getCommandMenu().handleKey(key):false;
        }
    }

    protected final void onSwipeLeft() {
        super.onSwipeLeft();
        // From a service list, a left swipe moves to the next page and stops at the last. Only
        // pages of kind 2 are reopened through the parent; other kinds just move the index.
        if(this.parentScreen instanceof ServiceListScreen) {
            if(this.contentIndex == this.contents.length - 1) {
                return;
            }

            ++this.contentIndex;
            if(this.contents[this.contentIndex].getKind() == 2) {
                ((ServiceListScreen)this.parentScreen).openItemOn(this, this.contents[this.contentIndex]);
            }
        }

    }

    protected final void onSwipeRight() {
        super.onSwipeRight();
        // Mirror of onSwipeLeft, stopping at the first page.
        if(this.parentScreen instanceof ServiceListScreen) {
            if(this.contentIndex == 0) {
                return;
            }

            --this.contentIndex;
            if(this.contents[this.contentIndex].getKind() == 2) {
                ((ServiceListScreen)this.parentScreen).openItemOn(this, this.contents[this.contentIndex]);
            }
        }

    }

    protected final boolean onUpKey() {
        // While the page selector has focus, Up returns focus to the content list instead of
        // moving.
        if(this.getCommandMenu().isFocused()) {
            this.content.setFocused(true);
            return true;
        } else {
            return super.onUpKey();
        }
    }

    protected final void onSelect() {
        if(this.getCommandMenu().isFocused()) {
            // The selector's value is 1-based, so value 3 selects index 2. The same page is not
            // reloaded, and the parent must be a ServiceListScreen here.
            int index = this.getCommandMenu().getValue() - 1;
            if(index != this.contentIndex) {
                this.contentIndex = index;
                if(this.contents[this.contentIndex].getKind() == 2) {
                    ((ServiceListScreen)this.parentScreen).openItemOn(this, this.contents[this.contentIndex]);
                }
            }

        } else {
            super.onSelect();
        }
    }

    protected final boolean onBackKey() {
        if(this.getCommandMenu().isFocused()) {
            // Back on the focused page selector is sent to it as the clear soft key.
            this.getCommandMenu().handleKey(ScreenManager.clearSoftKey);
            return true;
        } else {
            return super.onBackKey();
        }
    }

    protected final boolean onMenuKey() {
        // The menu is rebuilt on every open, in this order: video downloads for state 16, the two
        // share entries, the message items, and page choice when the selector is visible in input
        // mode. Next come the clip and web entries when the Advert has non-blank URLs, game
        // download for state 13 outside news mode, and image saving when a line is focused outside
        // state 16.
        this.clearCommands();
        if (this.state == 16) {
            this.addCommand(download3gpItem);
            this.addCommand(downloadFlvItem);
            this.addCommand(downloadMp4Item);
        }

        this.addCommand(this.advertList);

        this.addCommand(this.secondList);

        if(this.items != null) {
            for(int i = 0; i < this.items.length; ++i) {
                this.addCommand(this.items[i]);
            }
        }

        if(this.getCommandMenu().isInputMode() && this.getCommandMenu().isVisible()) {
            this.addCommand(this.chooseChannelItem);
        }

        if(this.commandBar instanceof Advert) {
            ("Clip:" + ((Advert)this.commandBar).getUrl().trim()).toString();
            if(!((Advert)this.commandBar).getUrl().trim().equals("")) {
                this.addCommand(this.watchClipItem);
            }

            ("Web:" + ((Advert)this.commandBar).getLink().trim()).toString();
            if(!((Advert)this.commandBar).getLink().trim().equals("")) {
                this.addCommand(this.watchMoreItem);
            }
        }

        if(this.state == 13 && !ServiceListScreen.newsMode) {
            this.addCommand(this.downloadGameItem);
        }

        if(this.content.focusedItem != null && this.state != 16) {
            this.addCommand(this.downloadImageItem);
        }

        return super.onMenuKey();
    }

    /**
     * Writes the bytes to Config.imagesDirUrl plus the name, deleting any existing file first so
     * its content is replaced. IO failures show a folder error and security failures a write
     * error, while other failures while opening are ignored. The stream and the connection are
     * closed afterwards whenever they were opened.
     */
    private void saveImage(String fileName, byte[] imageData) {
        FileConnection fileConnection = null;
        DataOutputStream stream = null;

        try {
            fileConnection = (FileConnection) Connector.open(Config.imagesDirUrl + fileName, Connector.READ_WRITE);
            if (!fileConnection.exists()) {
                fileConnection.create();
            } else {
                fileConnection.delete();
                fileConnection.create();
            }
            try {
                stream = fileConnection.openDataOutputStream();
                stream.write(imageData, 0, imageData.length);
                // The confirmation names the folder without the first eight characters of its URL.
                MessageDialog.showPrompt(this, "Ảnh đã được lưu vào thư mục " + Config.imagesDirUrl.substring(8), (byte) 103, new MenuItem("Đóng"));
            } catch (IOException ex) {
                this.showFolderError(2, (byte) 2);
            } catch (SecurityException ex) {
                showWriteError();
            } catch (Exception ex) {
                this.showFolderError(2, (byte) 2);
            }
        } catch (IOException ex) {
            this.showFolderError(2, (byte) 2);
       } catch (SecurityException ex) {
           showWriteError();
       } catch (Exception ex) {
          // other failures while opening the file are ignored
       } finally {
          try {
             if (stream != null) {
                stream.close();
             }

             if (fileConnection != null) {
                fileConnection.close();
            }
          } catch (Throwable ex) {
             ex.printStackTrace();
          }
      }

   }

   /**
    * Stores the page list by reference; index is the zero-based current page.
    */
   public final void setContents(ListItem[] contents, int index) {
      this.contentIndex = index;
      this.contents = contents;
   }

    /**
     * Completes the text-box flows started in onResult; every branch returns the display to the
     * game canvas.
     */
    public final void commandAction(Command command, Displayable displayable) {

        if (command == backCommand)
        {
            ScreenManager.currentScreen().show();
            ScreenManager.getDisplay().setCurrent(SMS.getGameCanvas());
        }
        else if (command == sendContentCommand)
        {
            ScreenManager.getDisplay().setCurrent(SMS.getGameCanvas());
            // The fields are the item id, the page code and the typed text, ending with a
            // separator.
            String data = currentItem.source.id + "|" + contents[contentIndex].getCode() + "|" + this.textBox.getString() + "|";
            try {
                this.sendRequest(this, "SBM", (byte)0, data.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                this.sendRequest(this, "SBM", (byte)0, data.getBytes());
            }
        }
        else if(command == this.sendCommand)
        {
            // Typed text is trimmed and joined with a space, so content " ABC" plus "hi" becomes "
            // ABC hi" before confirming to currentNo.
            this.currentContent = this.currentContent + " " + this.textBox.getString().trim();
            try
            {
                confirmSend(currentNo);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            ScreenManager.getDisplay().setCurrent(SMS.getGameCanvas());
        }
        else if(command == this.agreeCommand)
        {
            ScreenManager.getDisplay().setCurrent(SMS.getGameCanvas());
            SmsHomeScreen screen = ScreenManager.currentScreen();
            // A phone number must be 10 or 11 characters; anything else shows a warning for 1.5
            // seconds and sends nothing.
            if(this.textBox.getString().length() < 10 || this.textBox.getString().length() > 11)
            {
                Alert alert;
                (alert = new Alert("", "Số điện thoại không hợp lệ", null, null)).setType(AlertType.WARNING);
                alert.setTimeout(1500);
                ScreenManager.getDisplay().setCurrent(alert);
                return;
            }

            try
            {
                // Sends currentContent by SMS. On any failure the user gets no message and the
                // display returns to the canvas, and SmsSender.close runs in every case.
                SmsSender.send(this.textBox.getString(), currentContent);
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
                ScreenManager.getDisplay().setCurrent(SMS.getGameCanvas());
                return;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                ScreenManager.getDisplay().setCurrent(SMS.getGameCanvas());
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                ScreenManager.getDisplay().setCurrent(SMS.getGameCanvas());
                return;
            }
            finally
            {
                SmsSender.close();
            }
            ScreenManager.getDisplay().setCurrent(SMS.getGameCanvas());
            // The screen captured before sending is shown again, then a success alert that gives
            // way to the canvas.
            screen.show();

            Alert alert;
            (alert = new Alert("", "Đã gửi tin nhắn thành công", null, null)).setType(AlertType.INFO);
            alert.setTimeout(1500);
            ScreenManager.getDisplay().setCurrent(alert, SMS.getGameCanvas());
        }
    }

    public final void onChildFocused(BaseComponent component) {
        // The right soft key reads "Xóa" while the page selector has focus and "Back" otherwise,
        // which matches onBackKey sending the clear key.
        if (component == this.getCommandMenu()) {
            this.getCommandMenu().setRightLabel("Xóa");
        }

    }

    public final void onChildUnfocused(BaseComponent component) {
        if (component == this.getCommandMenu()) {
            this.getCommandMenu().setRightLabel("Back");
        }

    }

    /**
     * Gives package code read access to the number and body prepared for the current SMS.
     */
    static String getCurrentNo(ContentScreen contentScreen) {
        return contentScreen.currentNo;
    }

    static String getCurrentContent(ContentScreen contentScreen) {
        return contentScreen.currentContent;
    }
}
