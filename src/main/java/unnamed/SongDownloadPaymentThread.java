/*
 * Sends an SMS from the owner's chat title and subtitle on a separate thread. Only when that
 * succeeds does the active session send its play request. On any failure, recording is finished
 * and the player reset instead, and the sender is always closed.
 */
package unnamed;

import java.io.IOException;

final class SongDownloadPaymentThread extends Thread {
   private final SongPlayerScreen owner;

   SongDownloadPaymentThread(SongPlayerScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      try {
         sms.SmsSender.send(owner.chatTitle, owner.chatSubtitle);
      } catch (SecurityException e) {
         e.printStackTrace();
         SessionManager.activeSession.finishRecording();
         this.owner.resetPlayer();
         return;
      } catch (IOException e) {
         e.printStackTrace();
         SessionManager.activeSession.finishRecording();
         this.owner.resetPlayer();
         return;
      } catch (Exception e) {
         e.printStackTrace();
         SessionManager.activeSession.finishRecording();
         this.owner.resetPlayer();
         return;
      } finally {
         sms.SmsSender.close();
      }

      SessionManager.activeSession.sendPlayRequest();
   }
}
