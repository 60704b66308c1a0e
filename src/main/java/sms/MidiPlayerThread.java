package sms;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Phat nhac khoi dong (Config.splashData, tai ve cung anh khoi dong) mot lan.
 */
public final class MidiPlayerThread extends Thread implements PlayerListener {

    public MidiPlayerThread(SplashScreen splash) {
    }

    public final void run() {
        Player player = null;
        try {
            player = Manager.createPlayer(new ByteArrayInputStream(Config.splashData), "audio/midi");
            player.addPlayerListener(this);
            player.realize();
            player.prefetch();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (player != null) {
                player.close();
            }
        }
    }

    public final void playerUpdate(Player player, String event, Object data) {
        if (event.equals(PlayerListener.END_OF_MEDIA) || event.equals(PlayerListener.ERROR)) {
            player.close();
        }
    }
}
