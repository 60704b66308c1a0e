package unnamed;

import java.io.IOException;

final class SongDownloadPaymentThread extends Thread {
   private final SongChatScreen owner;

   SongDownloadPaymentThread(SongChatScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      try {
         sms.SmsSender.send(owner.chatTitle, owner.chatSubtitle);
      } catch (SecurityException e) {
         e.printStackTrace();
         SessionManager.activeSession.finishRecording();
         this.owner.sendReset();
         return;
      } catch (IOException e) {
         e.printStackTrace();
         SessionManager.activeSession.finishRecording();
         this.owner.sendReset();
         return;
      } catch (Exception e) {
         e.printStackTrace();
         SessionManager.activeSession.finishRecording();
         this.owner.sendReset();
         return;
      } finally {
         sms.SmsSender.close();
      }

      SessionManager.activeSession.sendPlayRequest();
   }
}
