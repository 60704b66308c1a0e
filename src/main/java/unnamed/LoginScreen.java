/*
 * A single screen class serves both as the login form (mode 0) and as the registration form (mode
 * 1); the constructor builds the matching fields in the content list. Selections and commands lead
 * to submitLogin, submitRegister or submitRecovery. These read the field values by their position
 * in the list and start an AuthRequests call, whose outcome returns through handleResponse.
 * Account, password and the two option flags live in static Config fields and are stored in the
 * "Setting" records. The submit methods depend on the fixed item order that the builders create.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import sms.Config;
import sms.MainMenuScreen;
import sms.SMS;
import sms.ScreenManager;

public final class LoginScreen extends FormScreen {
   /**
    * 0 selects the login form and 1 the registration form. Any other value builds no fields and
    * falls through to the inherited behaviour.
    */
   private int mode = 0;
   private MenuItem registerButton;
   private MenuItem loginButton;
   private MenuItem recoverButton;
   private MenuItem trialButton;
   private MenuItem hotlineButton;
   private MenuItem cancelButton;
   private MenuItem okButton;
   private LabeledTextField accountField;
   private LabeledTextField passwordField;
   private RadioButton autoLoginButton;
   private RadioButton savePasswordButton;
   private MenuItem loginNowButton;
   public MenuItem cancelLoginButton;
   private CharFont dbzFont;
   /**
    * Nonzero only in landscape: two thirds of the width minus the horizontal padding. For example,
    * a width of 320 with padding 20 gives 640/3 - 20 = 193.
    */
   private int fieldWidth;
   private int fieldPadX;
   private int fieldPadY;
   private boolean landscape;
   private LabeledTextField newAccountField;
   private LabeledTextField newPasswordField;
   private LabeledTextField phoneField;
   private LabeledTextField emailField;
   /**
    * Registration and recovery input is kept here, so that a successful registration can copy it
    * into Config.
    */
   private String typedAccount;
   private String typedPassword;
   /**
    * Set when recovery is requested, so that onSettingsLoaded repeats recovery instead of login or
    * registration.
    */
   private boolean pendingSubmit;

   public LoginScreen(SmsHomeScreen parent, int screenMode) {
      super(parent, Config.appName);
      this.registerButton = new MenuItem("Đăng ký");
      this.loginButton = new MenuItem("Đăng nhập");
      this.recoverButton = new MenuItem("Lấy lại mật khẩu");
      this.trialButton = new MenuItem("Dùng thử");
      this.hotlineButton = new MenuItem("Hotline");
      this.cancelButton = new MenuItem("Không");
      this.okButton = new MenuItem("Có");
      this.loginNowButton = new MenuItem("Có");
      this.cancelLoginButton = new MenuItem("Không");
      this.dbzFont = ScreenManager.getFont("/Medium.fnt");
      this.fieldWidth = 0;
      this.fieldPadX = 20;
      this.fieldPadY = 15;
      this.landscape = false;
      this.typedAccount = "";
      this.typedPassword = "";
      this.pendingSubmit = false;
      this.getBackground().setFill(new ColorFill(1579032));
      this.mode = screenMode;
      // The inherited single-line input is removed; text is entered through the message input that
      // each field opens.
      this.removeChild(this.inputField);
      // The list starts below a header one font height plus 5 px tall and ends at the soft key
      // bar; the hotline text is drawn in that header.
      int headerHeight = 5 + this.dbzFont.getHeight();
      int screenWidth = ((Displayable)ScreenManager.getCanvas()).getWidth();
      int listHeight = this.height - SoftkeyMenu.BAR_HEIGHT - headerHeight;
      this.content = new BodyPanel(this, screenWidth, listHeight, this.largeFont, screenWidth, listHeight);
      this.content.setPosition(0, headerHeight);
      this.content.setBackgroundColor(1579032);
      this.content.setSelectionMode(ScrollableItemList.SELECT_MULTI);
      this.addChild(this.content);
      this.content.setFocused(true);
      this.clearCommands();
      this.addCommand(this.loginButton);
      this.getCommandMenu().setRightLabel("Thoát");
      this.backButton = null;
      this.mainMenuButton = null;
      // Landscape is decided once here, and later field and button widths depend on it.
      if(((Displayable)ScreenManager.getCanvas()).getWidth() > ((Displayable)ScreenManager.getCanvas()).getHeight()) {
         this.landscape = true;
         this.fieldWidth = (this.width << 1) / 3 - this.fieldPadX;
      }

      // The registration fields are appended as account, password, phone and email. submitRegister
      // reads exactly indices 0 to 3 in that order.
      if(screenMode == 0) {
         this.buildLoginForm();
      } else if(screenMode == 1) {
         LoginScreen screen = this;
         this.content.clear();
         if(screen.newAccountField == null) {
            screen.newAccountField = new LabeledTextField("Tên tài khoản ĉ" + Colors.marker + '*', "", ScreenManager.getFont("/Medium.fnt"), screen.fieldPadX, screen.fieldPadY, screen);
            screen.newAccountField.setLevel(13421772);
            screen.newAccountField.setVisible(true);
            screen.newAccountField.setWidth(screen.content.getWidth());
         }

         screen.content.appendItem(screen.newAccountField);
         if(screen.newPasswordField == null) {
            screen.newPasswordField = new LabeledTextField("Mật khẩu ĉ" + Colors.marker + '*', "", ScreenManager.getFont("/Medium.fnt"), screen.fieldPadX, screen.fieldPadY, screen);
            screen.newPasswordField.setLevel(13421772);
            screen.newPasswordField.setWidth(screen.content.getWidth());
         }

         screen.content.appendItem(screen.newPasswordField);
         if(screen.phoneField == null) {
            screen.phoneField = new LabeledTextField("Số điện thoại", "", ScreenManager.getFont("/Medium.fnt"), screen.fieldPadX, screen.fieldPadY, screen);
            screen.phoneField.setLevel(13421772);
            screen.phoneField.setConstraints(2);
            screen.phoneField.setWidth(screen.content.getWidth());
         }

         screen.content.appendItem(screen.phoneField);
         if(screen.emailField == null) {
            screen.emailField = new LabeledTextField("Email", "", ScreenManager.getFont("/Medium.fnt"), screen.fieldPadX, screen.fieldPadY, screen);
            screen.emailField.setLevel(13421772);
            screen.emailField.setWidth(screen.content.getWidth());
         }

         screen.content.appendItem(screen.emailField);
         // In registration mode the left soft key reaches onMenuKey, which submits the form.
         screen.getCommandMenu().setLeftLabel("Đăng ký");
         screen.getCommandMenu().setRightLabel("Trở lại");
      }

      ResponseCache.freeMemory();
   }

   /**
    * Rebuilds the login list. Existing fields are reused, but their text is refreshed from Config
    * each time. Screens 176 px wide or narrower get tighter padding, which only affects fields
    * that have not been created yet.
    */
   private void buildLoginForm() {
      Widget spacer;
      if(this.landscape) {
         spacer = new LandscapeClippedItem(this, this.width, 0);
      } else {
         spacer = new ClippedItem(this, this.width, 0);
      }

      spacer.height = 20;
      if(((Displayable)ScreenManager.getCanvas()).getWidth() <= 176) {
         this.fieldPadX = 10;
         this.fieldPadY = 8;
         spacer.height = 10;
      }

      this.content.clear();
      this.content.setSelectionMode(ScrollableItemList.SELECT_MULTI);
      if(this.accountField == null) {
         if(this.landscape) {
            this.accountField = new LabeledItem("Tài khoản", "", ScreenManager.getFont("/Medium.fnt"), this.fieldPadX, this);
         } else {
            this.accountField = new LabeledTextField("Tài khoản", "", ScreenManager.getFont("/Medium.fnt"), this.fieldPadX, this.fieldPadY, this);
         }

         this.accountField.setLevel(13421772);
         this.accountField.setWidth(this.content.getWidth());
      }

      // A stored single space is treated as no saved value.
      if(Config.account.equals(" ")) {
         Config.account = "";
      }

      this.accountField.setText(Config.account);
      if(this.passwordField == null) {
         if(this.landscape) {
            this.passwordField = new LabeledItem("Mật khẩu", "", ScreenManager.getFont("/Medium.fnt"), this.fieldPadX, this);
         } else {
            this.passwordField = new LabeledTextField("Mật khẩu", "", ScreenManager.getFont("/Medium.fnt"), this.fieldPadX, this.fieldPadY, this);
         }

         this.passwordField.setLevel(13421772);
         this.passwordField.setConstraints(65536);
         this.passwordField.setWidth(this.content.getWidth());
      }

      if(Config.password.equals(" ")) {
         Config.password = "";
      }

      this.passwordField.setText(Config.password);
      if(this.autoLoginButton == null) {
         if(this.landscape) {
            int labelWidth = this.width - this.fieldWidth;
            this.autoLoginButton = new RadioButton("0", "Đăng nhập tự động", labelWidth);
         } else {
            this.autoLoginButton = new RadioButton("0", "Đăng nhập tự động");
            this.autoLoginButton.setFont(this.smallFont);
         }

         this.autoLoginButton.setTextColor(16777215);
         this.autoLoginButton.setWidth(this.content.getWidth());
         this.autoLoginButton.setSelected(Config.autoLogin);
      }

      if(this.savePasswordButton == null) {
         if(this.landscape) {
            int labelWidth = this.width - this.fieldWidth;
            this.savePasswordButton = new RadioButton("1", "Lưu mật khẩu", labelWidth);
         } else {
            this.savePasswordButton = new RadioButton("1", "Lưu mật khẩu");
            this.savePasswordButton.setFont(this.smallFont);
         }

         this.savePasswordButton.setTextColor(16777215);
         this.savePasswordButton.setWidth(this.content.getWidth());
         this.savePasswordButton.setSelected(Config.savePassword);
      }

      Widget loginItem;
      if(this.landscape) {
         loginItem = new LoginButtonsItem("Button", "Đăng nhập", this.fieldWidth, this.fieldPadX);
      } else {
         loginItem = new LoginButtonsItem("Button", "Đăng nhập", this.fieldPadX);
      }

      // vertical offset that centers the form in the list
      int topOffset;
      // Half the free height is the top offset, clamped at 0; both option rows are assumed to have
      // the auto-login row's height. For example, 260 - 2*40 - 2*20 - 20 - 30 = 90 gives 45.
      if((topOffset = this.content.getHeight() - (this.accountField.height << 1) - (this.autoLoginButton.height << 1) - spacer.height - loginItem.height >> 1) < 0) {
         topOffset = 0;
      }

      // After the clear, the account field is item 0, followed by password, auto-login and
      // save-password at 1 to 3. submitLogin depends on this order.
      this.content.insertItem(this.accountField, topOffset);
      this.content.appendItem(this.passwordField);
      this.content.appendItem(this.autoLoginButton);
      this.content.appendItem(this.savePasswordButton);
      this.content.addItem(spacer);
      this.content.appendItem(loginItem);
      this.content.setSelectedIndex(0);
      this.addCommand(this.registerButton);
      this.addCommand(this.recoverButton);
      this.addCommand(this.hotlineButton);
      this.addCommand(this.trialButton);
   }

   public final void onExit() {
      ScreenManager.clearDrawQueue();
      ScreenManager.clearScreens();
      super.onExit();
   }

   /**
    * The right label reads as clear while the input holds text; otherwise it shows exit in login
    * mode and back in registration mode.
    */
   public final void updateMenuLabel(int length) {
      super.updateMenuLabel(length);
      if(length > 0) {
         this.getCommandMenu().setRightLabel("Xóa");
      } else if(this.mode == 0) {
         this.getCommandMenu().setRightLabel("Thoát");
      } else {
         this.getCommandMenu().setRightLabel("Trở lại");
      }

   }

   /**
    * In login mode, returning false lets the base screen open the command menu.
    */
   protected final boolean onMenuKey() {
      if(this.mode == 0) {
         return false;
      } else if(this.mode == 1) {
         this.submitRegister();
         return true;
      } else {
         return super.onMenuKey();
      }
   }

   protected final boolean onBackKey() {
      if(this.mode == 0) {
         // Usage is shown in whole KB, with a minimum of 1. For example, 500 bytes shows 1 and
         // 5000 bytes shows 4.
         MessageDialog.showDialog(this, "Bạn đã sử dụng: " + (SessionManager.totalBytesRead / 1024L > 1L?SessionManager.totalBytesRead / 1024L:1L) + "KB, " + "bạn có muốn thoát khỏi ứng dụng không? ", (byte)103, this.okButton, this.cancelButton);
         return true;
      } else {
         return super.onBackKey();
      }
   }

   /**
    * The option rows at index 2 and 3 store the opposite of the button's current state and write
    * it to the settings record straight away. Turning off password saving also blanks the stored
    * password.
    */
   protected final void onSelect() {
      Widget item = this.content.getCurrentItem();
      if(this.mode == 0) {
         if(item instanceof RadioButton) {
            if(this.content.getSelectedIndex() == 2) {
               Config.autoLogin = !((RadioButton)item).isSelected();
               SMS.writeStringRecord("Setting", Config.autoLoginRecord, String.valueOf(Config.autoLogin));
            } else if(this.content.getSelectedIndex() == 3) {
               Config.savePassword = !((RadioButton)item).isSelected();
               SMS.writeStringRecord("Setting", Config.savePasswordRecord, String.valueOf(Config.savePassword));
               if(!Config.savePassword) {
                  SMS.writeEncodedRecord("Setting", Config.passwordRecord, "", "UTF-8");
               }
            }
         } else if(item instanceof LabeledTextField) {
            // The entered text comes back through onMessage into the currently selected field.
            ScreenManager.getInstance().showMessageInput(((LabeledTextField)item).getLabel(), ((LabeledTextField)item).getInputType());
         } else if(item instanceof LoginButtonsItem) {
            // Button index 0 logs in; any other index opens a registration-mode screen on top of
            // this one.
            if(((LoginButtonsItem)item).getSelectedIndex() == 0) {
               this.submitLogin();
            } else {
               (new LoginScreen(this, 1)).onExit();
            }
         }
      } else if(this.mode == 1 && item instanceof LabeledTextField) {
         ScreenManager.getInstance().showMessageInput(((LabeledTextField)item).getLabel(), ((LabeledTextField)item).getInputType());
      }

   }

   public final void onMessage(String text) {
      Widget item;
      if((item = this.content.getCurrentItem()) instanceof LabeledTextField) {
         ((LabeledTextField)item).setText(text);
      }

      this.content.refresh();
   }

   /**
    * The values are copied into Config before validation, so blank input still overwrites the
    * stored account and password in memory. The flags are written to the records only once both
    * fields are non-blank.
    */
   private void submitLogin() {
      SmsHomeScreen.autoSend = false;
      this.pendingSubmit = false;
      Config.account = ((LabeledTextField)this.content.getItemAt(0)).getValue();
      Config.password = ((LabeledTextField)this.content.getItemAt(1)).getValue();
      Config.autoLogin = ((RadioButton)this.content.getItemAt(2)).isSelected();
      Config.savePassword = ((RadioButton)this.content.getItemAt(3)).isSelected();
      if(Config.account.trim().equals("")) {
         MessageDialog.showPrompt(this, "Tên tài khoản không được để rỗng!", (byte)103, new MenuItem("Trở lại"));
      } else if(Config.password.trim().equals("")) {
         MessageDialog.showPrompt(this, "Mật khẩu không được để rỗng!", (byte)103, new MenuItem("Trở lại"));
      } else {
         SMS.writeStringRecord("Setting", Config.autoLoginRecord, String.valueOf(Config.autoLogin));
         SMS.writeStringRecord("Setting", Config.savePasswordRecord, String.valueOf(Config.savePassword));
         (new AuthRequests()).login(this, Config.account, Config.password, false);
      }
   }

   /**
    * Logs in with whatever credentials Config already holds, without validation, and with the last
    * argument true. autoSend marks this path for onSettingsLoaded.
    */
   private void submitAutoLogin() {
      SmsHomeScreen.autoSend = true;
      this.pendingSubmit = false;
      Config.pageIndex++;
      (new AuthRequests()).login(this, Config.account, Config.password, true);
   }

   /**
    * Only account and password must be non-blank; phone and email may be empty.
    */
   private void submitRegister() {
      this.pendingSubmit = false;
      this.typedAccount = ((LabeledTextField)this.content.getItemAt(0)).getValue();
      this.typedPassword = ((LabeledTextField)this.content.getItemAt(1)).getValue();
      String phone = ((LabeledTextField)this.content.getItemAt(2)).getValue();
      String email = ((LabeledTextField)this.content.getItemAt(3)).getValue();
      if(this.typedAccount.trim().equals("")) {
         MessageDialog.showPrompt(this, "Tên tài khoản không được để rỗng!", (byte)103, new MenuItem("Trở lại"));
      } else if(this.typedPassword.trim().equals("")) {
         MessageDialog.showPrompt(this, "Mật khẩu không được để rỗng!", (byte)103, new MenuItem("Trở lại"));
      } else {
         (new AuthRequests()).register(this, this.typedAccount, this.typedPassword, phone, email);
      }
   }

   /**
    * Index 0 is the account field in both forms.
    */
   private void submitRecovery() {
      this.typedAccount = ((LabeledTextField)this.content.getItemAt(0)).getValue();
      if(this.typedAccount.trim().equals("")) {
         MessageDialog.showPrompt(this, "Tên tài khoản không được để rỗng!", (byte)103, new MenuItem("Trở lại"));
      } else {
         (new AuthRequests()).recoverPassword(this, this.typedAccount);
      }
   }

   /**
    * Replays the pending action: recovery first, otherwise login or registration by mode. In login
    * mode, autoSend repeats the unvalidated call from submitAutoLogin.
    */
   public final void onSettingsLoaded(String text, byte type) {
      if(this.pendingSubmit) {
         this.submitRecovery();
         this.pendingSubmit = false;
      } else if(this.mode == 0) {
         if(SmsHomeScreen.autoSend) {
            (new AuthRequests()).login(this, Config.account, Config.password, true);
         } else {
            this.submitLogin();
         }
      } else if(this.mode == 1) {
         this.submitRegister();
      }

   }

   public final void handleResponse(String response, int code) {
      // Clearing this lets FormScreen act on the back key again.
      SmsHomeScreen.requestPending = false;
      (new StringBuffer()).append(code).append(":").append(response).toString();
      if(code == 70) {
         switch (this.mode) {
            case 0:
               String savedPassword = Config.password;
               // The account is always saved; the password record gets an empty string unless
               // saving is enabled.
               if(!Config.savePassword) {
                  savedPassword = "";
               }

               SMS.writeEncodedRecord("Setting", Config.passwordRecord, savedPassword, "UTF-8");
               SMS.writeEncodedRecord("Setting", Config.accountRecord, Config.account, "UTF-8");
               ScreenManager.clearScreens();

               try {
                  String[] parts;
                  // The response is split on "|" into phone and account, so "abc|joe" sets
                  // userPhone to "abc" and account to "joe". A malformed response is printed, and
                  // whatever was assigned before the failure stays.
                  Config.userPhone = (parts = StringUtil.split(response, "|", false))[0];
                  Config.account = parts[1];
               } catch (Exception e) {
                  e.printStackTrace();
               }

               (new MainMenuScreen()).onHide();
               return;
            case 1:
               // Registration success puts the new credentials into Config and returns to the
               // login screen. That screen's form is rebuilt so the fields show them, and its
               // loginNowButton leads to submitLogin through onResult.
               Config.account = this.typedAccount;
               Config.password = this.typedPassword;
               this.goBack();
               ((LoginScreen)this.parentScreen).buildLoginForm();
               MessageDialog.showDialog(this.parentScreen, response, (byte)103, ((LoginScreen)this.parentScreen).loginNowButton, new MenuItem("Không"));
               return;
            default:
               this.onExit();
               return;
         }
      } else {
         // For any code other than 70, the screen is closed and the response text is shown as a
         // prompt.
         this.onExit();
         MessageDialog.showPrompt(this, response, (byte)103, new MenuItem("Trở lại"));
      }

   }

   /**
    * Always returns false; scrolling is stopped only while the list has focus.
    */
   public final boolean onKeyReleased(int key) {
      super.onKeyReleased(key);
      if(this.content.isFocused()) {
         this.content.stopScroll(key);
      }

      return false;
   }

   /**
    * The exit-confirm "yes" quits the application, and so does the main-menu item. The
    * cancel-login choice closes the active session, and plain cancel just dismisses. Login choices
    * submit the form, and the remaining commands open registration, recovery, trial or a phone
    * call to the hotline. A failed call request is only printed.
    */
   public final void onResult(SelectionEvent event) {
      if(event.getItem() != this.mainMenuButton && event.getItem() != this.okButton) {
         if(event.getItem() == this.cancelLoginButton) {
            SessionManager.activeSession.close();
         } else {
            if(event.getItem() == this.cancelButton) {
               return;
            }

            if(event.getItem() != this.loginButton && event.getItem() != this.loginNowButton) {
               if(event.getItem() == this.registerButton) {
                  (new LoginScreen(this, 1)).onExit();
               } else if(event.getItem() == this.recoverButton) {
                  // Set before submitting, so that a later onSettingsLoaded repeats recovery.
                  this.pendingSubmit = true;
                  this.submitRecovery();
               } else if(event.getItem() == this.trialButton) {
                  this.submitAutoLogin();
               } else if(event.getItem() == this.hotlineButton) {
                  try {
                     ((MIDlet)SMS.getInstance()).platformRequest("tel:" + Config.hotlineNumber);
                  } catch (ConnectionNotFoundException e) {
                     e.printStackTrace();
                  }
               } else {
                  super.onResult(event);
               }
            } else {
               this.submitLogin();
            }
         }
      } else {
         SMS.quit();
      }

   }

   protected final void paintContent(Graphics g) {
      g.setColor(1579032);
      g.fillRect(0, 0, this.width, this.height);
      this.saveClip(g);
      // The list is drawn inside the saved clip; the clip is restored before the hotline text,
      // which lies in the header above the list.
      super.paintContent(g);
      this.restoreClip(g);
      g.setColor(16711680);
      String hotline = "Hotline: " + Config.hotlineNumber;
      // Right-aligned with a 5 px margin from the right edge, 5 px from the top.
      this.dbzFont.drawString(g, hotline, this.width - this.dbzFont.stringWidth(hotline) - 5, 5);
   }

   // accessors for the layout items built with this screen
   static int getFieldWidth(LoginScreen screen) {
      // Lets layout items built for this screen read its landscape field width and padding.
      return screen.fieldWidth;
   }

   static int getFieldPadX(LoginScreen screen) {
      return screen.fieldPadX;
   }
}
