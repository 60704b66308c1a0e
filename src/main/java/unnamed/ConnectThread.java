package unnamed;

import java.io.IOException;

final class ConnectThread extends Thread {
   private final SongPlayerScreen owner;

   ConnectThread(SongPlayerScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      try {
         sms.Logger.send(owner.chatTitle, owner.chatSubtitle);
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
         sms.Logger.close();
      }

      SessionManager.activeSession.sendPlayRequest();
   }
}
