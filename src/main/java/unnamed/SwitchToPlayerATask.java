/*
 * Timer task that closes player B, lowers the owning session's player count and then starts
 * playback A. If closing throws a MediaException, the stack trace is printed, the count is left as
 * it was, and playback A still starts.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.media.MediaException;

final class SwitchToPlayerATask extends TimerTask {
   private final SocketSession owner;

   SwitchToPlayerATask(SocketSession owner) {
      this.owner = owner;
   }

   public final void run() {
      try {
         SocketSession.closePlayer(SocketSession.getPlayerB(this.owner));
         SocketSession.decrementPlayerCount(this.owner);
      } catch (MediaException e) {
         e.printStackTrace();
      }

      this.owner.startPlaybackA();
   }
}
