/*
 * Sends a transfer request, phoneNumber|amount, under command TFC, but only when no other request
 * is pending; otherwise it returns silently. It sets the shared SmsHomeScreen.requestPending flag
 * and leaves clearing it to other code, such as PictureViewScreen.onAfterNotice.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class TransferSender {
    public final void sendTransfer(CommandHandler commandHandler, String phoneNumber, String amount) {
      boolean isPending;
      if (unnamed.SmsHomeScreen.requestPending) {
        isPending = true;
      } else {
        unnamed.SmsHomeScreen.requestPending = true;
        isPending = false;
      }
      
      if (isPending) {
        return;
      }  
      String data = new StringBuffer().append(phoneNumber).append("|").append(amount).toString();
      new StringBuffer().append("Chuyen khoan:").append(data).toString();
      
      try {
        send(commandHandler, "TFC", (byte)0, data.getBytes("UTF-8"));
      } catch (UnsupportedEncodingException e) {
        // Falls back to the platform default encoding so the request is still sent.
        send(commandHandler, "TFC", (byte)0, data.getBytes());
      }
    }
    
    private static void send(CommandHandler commandHandler, String commandCode, byte commandType, byte[] data) {
      SessionManager.activeSession.send(commandHandler, commandCode, (byte)0, data);
    }
}
