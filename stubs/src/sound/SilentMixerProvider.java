/*
 * Stand-in for the phone's speaker: a Java Sound mixer that plays nothing, for machines without a sound device.
 * MicroEmulator's players need one: SampledAudioPlayer (WAV) opens a Clip, MidiAudioPlayer's synthesizer a
 * SourceDataLine. Lines here take the sound and keep real time (a clip stops, with a STOP event, when its
 * length has passed; a write takes as long as its frames last), so players start, run and end as on a phone.
 * Registered in stubs/resources/META-INF/services/javax.sound.sampled.spi.MixerProvider.
 */
package sound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.*;
import javax.sound.sampled.spi.MixerProvider;

public class SilentMixerProvider extends MixerProvider {

    static final Mixer.Info INFO = new Mixer.Info("Silent", "portal stand-in", "Plays nothing", "1") {
    };
    static final Mixer MIXER = new SilentMixer();
    /** What was started so far: "clip <ms>" for a clip of that length, "line" for a source line (tests read it). */
    public static final List<String> started = java.util.Collections.synchronizedList(new ArrayList<String>());

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        if (info != null && info != INFO) {
            throw new IllegalArgumentException("not this provider's mixer");
        }
        return MIXER;
    }

    static class SilentMixer implements Mixer {
        private final Line.Info[] sources = {new Line.Info(Clip.class), new Line.Info(SourceDataLine.class)};

        public Info getMixerInfo() {
            return INFO;
        }

        public Line.Info[] getSourceLineInfo() {
            return sources;
        }

        public Line.Info[] getTargetLineInfo() {
            return new Line.Info[0];
        }

        public Line.Info[] getSourceLineInfo(Line.Info info) {
            return isLineSupported(info) ? new Line.Info[] {info} : new Line.Info[0];
        }

        public Line.Info[] getTargetLineInfo(Line.Info info) {
            return new Line.Info[0];
        }

        public boolean isLineSupported(Line.Info info) {
            Class<?> c = info.getLineClass();
            return c == Clip.class || c == SourceDataLine.class || c == DataLine.class;
        }

        public Line getLine(Line.Info info) throws LineUnavailableException {
            if (!isLineSupported(info)) {
                throw new IllegalArgumentException("not supported: " + info);
            }
            AudioFormat f = info instanceof DataLine.Info && ((DataLine.Info) info).getFormats().length > 0
                    ? ((DataLine.Info) info).getFormats()[0] : null;
            return new SilentLine(info, f);
        }

        public int getMaxLines(Line.Info info) {
            return AudioSystem.NOT_SPECIFIED;
        }

        public Line[] getSourceLines() {
            return new Line[0];
        }

        public Line[] getTargetLines() {
            return new Line[0];
        }

        public void synchronize(Line[] lines, boolean maintainSync) {
            throw new IllegalArgumentException("no synchronization");
        }

        public void unsynchronize(Line[] lines) {
        }

        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
            return false;
        }

        public Line.Info getLineInfo() {
            return new Line.Info(Mixer.class);
        }

        public void open() {
        }

        public void close() {
        }

        public boolean isOpen() {
            return true;
        }

        public Control[] getControls() {
            return new Control[0];
        }

        public boolean isControlSupported(Control.Type t) {
            return false;
        }

        public Control getControl(Control.Type t) {
            throw new IllegalArgumentException("no controls");
        }

        public void addLineListener(LineListener l) {
        }

        public void removeLineListener(LineListener l) {
        }
    }

    /** A clip (a sound held whole) and a source line (a sound written as it plays) in one. */
    static class SilentLine implements Clip, SourceDataLine {
        private final Line.Info info;
        private final List<LineListener> listeners = new ArrayList<>();
        private AudioFormat format;
        private boolean open, running;
        private int bufferSize = 8192;
        private long frames;        // clip length in frames
        private long position;      // frames played
        private long startedAt;     // when the clip was started, ms
        private long startPosition;
        private Thread timer;

        SilentLine(Line.Info info, AudioFormat format) {
            this.info = info;
            this.format = format;
        }

        private float frameRate() {
            float r = format == null ? AudioSystem.NOT_SPECIFIED : format.getFrameRate();
            return r > 0 ? r : 8000f;
        }

        private int frameSize() {
            int s = format == null ? AudioSystem.NOT_SPECIFIED : format.getFrameSize();
            return s > 0 ? s : 2;
        }

        private void event(LineEvent.Type type) {
            LineEvent e = new LineEvent(this, type, getLongFramePosition());
            List<LineListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners);
            }
            for (LineListener l : copy) {
                l.update(e);
            }
        }

        // Clip
        public void open(AudioFormat format, byte[] data, int offset, int size) {
            this.format = format;
            frames = size / frameSize();
            position = 0;
            open = true;
            event(LineEvent.Type.OPEN);
        }

        public void open(AudioInputStream stream) throws IOException {
            format = stream.getFormat();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = stream.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            open(format, b.toByteArray(), 0, b.size());
        }

        public int getFrameLength() {
            return (int) frames;
        }

        public long getMicrosecondLength() {
            return (long) (frames * 1000000L / frameRate());
        }

        public void setFramePosition(int frame) {
            position = frame;
        }

        public void setMicrosecondPosition(long micros) {
            position = (long) (micros * frameRate() / 1000000L);
        }

        public void setLoopPoints(int start, int end) {
        }

        public void loop(int count) {
            start();
        }

        // SourceDataLine
        public void open(AudioFormat format, int bufferSize) {
            this.format = format;
            this.bufferSize = bufferSize > 0 ? bufferSize : this.bufferSize;
            open = true;
            event(LineEvent.Type.OPEN);
        }

        public void open(AudioFormat format) {
            open(format, AudioSystem.NOT_SPECIFIED);
        }

        /** Takes the frames as fast as a speaker would play them. */
        public int write(byte[] b, int off, int len) {
            long n = len / frameSize();
            try {
                Thread.sleep((long) (n * 1000 / frameRate()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            position += n;
            return len;
        }

        // DataLine
        public synchronized void start() {
            if (running || !open) {
                return;
            }
            running = true;
            startedAt = System.currentTimeMillis();
            startPosition = position;
            started.add(frames > 0 ? "clip " + getMicrosecondLength() / 1000 : "line");
            event(LineEvent.Type.START);
            if (frames > 0) {
                final long left = (long) ((frames - position) * 1000 / frameRate());
                timer = new Thread(() -> {
                    try {
                        Thread.sleep(Math.max(0, left));
                    } catch (InterruptedException e) {
                        return;
                    }
                    synchronized (SilentLine.this) {
                        if (!running) {
                            return;
                        }
                        running = false;
                        position = frames;
                    }
                    event(LineEvent.Type.STOP);
                }, "silent-clip");
                timer.setDaemon(true);
                timer.start();
            }
        }

        public void stop() {
            synchronized (this) {
                if (!running) {
                    return;
                }
                position = getLongFramePosition();
                running = false;
                if (timer != null) {
                    timer.interrupt();
                }
            }
            event(LineEvent.Type.STOP);
        }

        public void drain() {
        }

        public void flush() {
        }

        public boolean isRunning() {
            return running;
        }

        public boolean isActive() {
            return running;
        }

        public AudioFormat getFormat() {
            return format;
        }

        public int getBufferSize() {
            return bufferSize;
        }

        public int available() {
            return bufferSize;
        }

        public int getFramePosition() {
            return (int) getLongFramePosition();
        }

        public synchronized long getLongFramePosition() {
            if (running && frames > 0) {
                long p = startPosition + (long) ((System.currentTimeMillis() - startedAt) * frameRate() / 1000);
                return Math.min(frames, p);
            }
            return position;
        }

        public long getMicrosecondPosition() {
            return (long) (getLongFramePosition() * 1000000L / frameRate());
        }

        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }

        // Line
        public Line.Info getLineInfo() {
            return info;
        }

        public void open() {
            open = true;
        }

        public void close() {
            if (running) {
                stop();
            }
            if (open) {
                open = false;
                event(LineEvent.Type.CLOSE);
            }
        }

        public boolean isOpen() {
            return open;
        }

        public Control[] getControls() {
            return new Control[0];
        }

        public boolean isControlSupported(Control.Type t) {
            return false;
        }

        public Control getControl(Control.Type t) {
            throw new IllegalArgumentException("no controls");
        }

        public void addLineListener(LineListener l) {
            synchronized (listeners) {
                listeners.add(l);
            }
        }

        public void removeLineListener(LineListener l) {
            synchronized (listeners) {
                listeners.remove(l);
            }
        }
    }
}
