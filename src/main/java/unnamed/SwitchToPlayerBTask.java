/*
 * Timer task that closes player A, lowers the owning session's player count and then starts
 * playback B. If closing throws a MediaException, the stack trace is printed, the count is left as
 * it was, and playback B still starts.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.media.MediaException;

final class SwitchToPlayerBTask extends TimerTask {
   private final SocketSession owner;

   SwitchToPlayerBTask(SocketSession owner) {
      this.owner = owner;
   }

   public final void run() {
      try {
         SocketSession.closePlayer(SocketSession.getPlayerA(this.owner));
         SocketSession.decrementPlayerCount(this.owner);
      } catch (MediaException e) {
         e.printStackTrace();
      }

      this.owner.startPlaybackB();
   }
}
