/*
 * Stand-in for the phone's WAV player in MicroEmulator 2.0.4 (ahead of its jar on the class path, for the test and
 * window runs; not part of the app). MicroEmulator's own player never tells its listeners "started" and always
 * reports state 0; the app times its speed sample from "started" to "endOfMedia" and closes players by their state.
 * This one plays the sound through a Java Sound clip, keeps the MIDP 2.0 states and tells both events.
 */
package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

import org.microemu.MIDletBridge;

class SampledAudioPlayer implements Player, LineListener {

    private final Vector listeners = new Vector();
    private Clip clip;
    private String type;
    private int state = UNREALIZED;

    /** Called by Manager.createPlayer: reads the whole sound into a clip. */
    boolean open(InputStream in, String type) {
        this.type = type;
        try {
            AudioInputStream sound = AudioSystem.getAudioInputStream(new BufferedInputStream(in));
            clip = (Clip) AudioSystem.getLine(new DataLine.Info(Clip.class, sound.getFormat()));
            clip.open(sound);
            clip.addLineListener(this);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void realize() {
        state = Math.max(state, REALIZED);
    }

    public void prefetch() {
        state = Math.max(state, PREFETCHED);
    }

    public void start() {
        if (clip != null && state != STARTED) {
            state = STARTED;
            clip.start();
        }
    }

    public void stop() {
        if (state == STARTED) {
            state = PREFETCHED;
            clip.stop();
        }
    }

    public void deallocate() {
        state = Math.min(state, REALIZED);
    }

    public void close() {
        state = CLOSED;
        MIDletBridge.removeMediaPlayer(this);
        if (clip != null) {
            clip.close();
        }
    }

    /** The clip's START is the player's "started"; a STOP while still started is the end of the sound. */
    public void update(LineEvent e) {
        String event = null;
        if (e.getType() == LineEvent.Type.START) {
            event = PlayerListener.STARTED;
        } else if (e.getType() == LineEvent.Type.STOP) {
            event = state == STARTED ? PlayerListener.END_OF_MEDIA : PlayerListener.STOPPED;
            state = state == STARTED ? PREFETCHED : state;
        }
        for (int i = 0; event != null && i < listeners.size(); i++) {
            ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, new Long(getMediaTime()));
        }
    }

    public long setMediaTime(long now) {
        clip.setMicrosecondPosition(now);
        return now;
    }

    public long getMediaTime() {
        return clip == null ? TIME_UNKNOWN : clip.getMicrosecondPosition();
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return clip == null ? TIME_UNKNOWN : clip.getMicrosecondLength();
    }

    public String getContentType() {
        return type;
    }

    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener l) {
        listeners.addElement(l);
    }

    public void removePlayerListener(PlayerListener l) {
        listeners.removeElement(l);
    }

    public Control getControl(String name) {
        return null;
    }

    public Control[] getControls() {
        return new Control[0];
    }
}
