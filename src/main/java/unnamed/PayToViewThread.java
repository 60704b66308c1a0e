/*
 * A background thread that pays for the current item by sending an SMS built from its log's code
 * and name. It then uploads the serialized log as a "LOG" request, and for items of type 2 it also
 * requests their detail. Any failure removes the last history entry, calls onAfterNotice and
 * returns before the detail request. The SMS sender is closed in every case.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

final class PayToViewThread extends Thread {
   private final CommandHandler message;
   private final ServiceListScreen connection;

   PayToViewThread(ServiceListScreen connection, CommandHandler message) {
      this.connection = connection;
      this.message = message;
   }

   public final void run() {
      super.run();

      try {
         sms.SmsSender.send(this.connection.currentItem.getLog().getCode(), this.connection.currentItem.getLog().getName());

         try {
            // The log is sent as UTF-8, falling back to the platform's default encoding if UTF-8
            // is unsupported.
            this.connection.sendRequest(this.message, "LOG", (byte)0, this.connection.currentItem.getLog().serialize().getBytes("UTF-8"));
         } catch (UnsupportedEncodingException e) {
            this.connection.sendRequest(this.message, "LOG", (byte)0, this.connection.currentItem.getLog().serialize().getBytes());
         }
      } catch (SecurityException e) {
         e.printStackTrace();
         this.connection.history.removeElementAt(this.connection.history.size() - 1);
         this.connection.onAfterNotice();
         return;
      } catch (IOException e) {
         e.printStackTrace();
         this.connection.onAfterNotice();
         this.connection.history.removeElementAt(this.connection.history.size() - 1);
         return;
      } catch (Exception e) {
         this.connection.onAfterNotice();
         this.connection.history.removeElementAt(this.connection.history.size() - 1);
         return;
      } finally {
         // Runs before the detail request, so the sender is closed whether the send succeeded or
         // not.
         sms.SmsSender.close();
      }

      if(this.connection.currentItem.getType() == 2) {
         this.connection.requestDetail(this.message, this.connection.currentItem);
      }

   }
}
