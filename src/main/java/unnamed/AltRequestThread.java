package unnamed;

import sms.Logger;

final class AltRequestThread extends Thread {
   private final SmsHomeScreen screen;
   private final CommandHandler handler;

   AltRequestThread(SmsHomeScreen screen, CommandHandler handler) {
      this.screen = screen;
      this.handler = handler;
   }

   public final void run() {
      PipeRecord notice = SmsHomeScreen.getPendingNotice();
      try {
         Logger.send(notice.link, notice.extra);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         Logger.close();
      }
      screen.sendRequest(handler, "ALT", (byte) 1, notice.name.getBytes());
   }
}
