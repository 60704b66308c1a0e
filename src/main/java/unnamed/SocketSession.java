/*
 * Keeps one TCP connection to a server address picked at random, reads framed messages on its own
 * thread and routes each one by its type byte and three-letter tag to the current CommandHandler.
 * Outgoing packets go into messageQueue, where a QueueWorker thread picks them up and passes them
 * to writeMessage. Several responses replace the listener with a new screen, so later frames reach
 * that screen instead. Raw frames of CTG and type 0 responses are collected in cacheBuffer and
 * saved when a type 120 frame ends the response; later cacheable sends can be answered by
 * replaying them through processBatch. Song streaming alternates two players fed chunk by chunk
 * and switched by timers, after a muted sample has measured playback speed; tone and image
 * downloads write each chunk to a file and request the next.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import sms.Config;
import sms.IconRecord;
import sms.SMS;
import sms.ScreenManager;

/**
 * Socket session, thread-based.
 * Maintains a TCP connection to the media server.
 *
 * Responsibilities:
 * - Connect to server via SocketConnection
 * - Queue outgoing messages and send via background writer thread
 * - Read responses and deliver to registered CommandHandler
 * - Handle song streaming, image/file download, and cached responses
 */
public final class SocketSession extends Thread
  implements Runnable, PlayerListener {
  /**
   * Outgoing packets; it doubles as the lock that enqueue notifies and close notifies, and close
   * sets it to null, after which enqueue drops packets.
   */
  private Vector messageQueue = new Vector();
  private String serverUrl = null;
  private SocketConnection socket = null;
  private OutputStream outputStream = null;
  private InputStream inputStream = null;
  private CommandHandler listener = null;
  /**
   * Checked by the read loop and by readFully, readChunked and readRest, so setting it ends reads
   * early without an exception.
   */
  public boolean stopped = false;
  private Thread workerThread = null;
  private Thread connectThread = null;
  /**
   * Last packet handed to writeMessage; resend puts it back on the queue.
   */
  private Packet pendingMessage = null;

  /**
   * Tag and flag of the last send that was not cacheable; routeMessage passes a frame with the
   * same tag and type to onData and discards other unmatched frames.
   */
  private String lastType = "";
  private byte lastFlag = 0;
  /**
   * Bytes per millisecond, measured from the MSC type 7 sample read; Double.MAX_VALUE when the
   * read took no measurable time.
   */
  private double transferSpeed = 0.0;

  public short retryCount = 0;
  /**
   * Bytes requested per streaming chunk; set by computeBufferLimit and shrunk by sendBufferUpdate
   * to the bytes still missing.
   */
  public int bufferLimit = 10000;
  /**
   * Static, so the count is shared by every session; it counts payload bytes of the current stream
   * or download and is reset when a new one starts.
   */
  private static int bytesReceived = 0;
  private int expectedLength = 0;
  private int playTime = 0;
  /**
   * Value of bufferLimit after clamping, restored when a new stream or download starts so an
   * earlier shrink does not carry over.
   */
  private int baseBufferLimit;
  /**
   * Gates every streaming step; stopPlayback clears it, which stops chunk loading, the first-chunk
   * start and the player switches.
   */
  public boolean mediaEnabled = false;
  /**
   * True while a tone or image download is writing to fileOutput; finishRecording clears it.
   */
  public boolean active = false;
  /**
   * Payload of the frame being handled, reallocated by routeMessage to the frame's length before
   * any handler runs.
   */
  private byte[] buffer = null;
  private byte[] mediaData = null;
  private byte[] spareBuffer = null;
  /**
   * Total size of the song or file being streamed or downloaded, taken from its metadata frame; it
   * is the divisor of every percentage.
   */
  private int expectedTotal = 0;
  /**
   * Number of chunk players loaded and not yet counted down; playerUpdate ends the song once all
   * bytes arrived and this is 1.
   */
  private int playerCount = 0;

  /**
   * Each schedules one switch to the other player; stopPlayback cancels them and the start methods
   * create fresh ones, since a cancelled Timer cannot schedule again.
   */
  private Timer startTimer = new Timer();
  private Timer endTimer = new Timer();
  /**
   * playerA and playerB hold alternating song chunks; while one plays, the other is filled from
   * the next chunk.
   */
  private Player playerA = null;
  private Player playerB = null;
  /**
   * Plays the muted MSC sample only to time its duration.
   */
  private Player musicPlayer = null;
  private VolumeControl volumeControl;

  private FileConnection fileConnection = null;
  private DataOutputStream fileOutput = null;
  private String currentFile = "";

  private SongPlayerScreen screen;
  private String fileExtension = "";
  private int imageIndex;
  /**
   * 1 means the next chunk fills player A, 2 means player B; each load flips it.
   */
  private short playerSlot;
  private long startTime = 0L;
  private long endTime = 0L;
  private long duration = 0L;
  /**
   * Written by the player callback thread and polled by the reader thread, hence volatile;
   * sampleTimed releases the first-chunk wait, the ready flags release the start methods.
   */
  private volatile boolean sampleTimed = false;
  private volatile boolean playerAReady = false;
  private volatile boolean playerBReady = false;
  /**
   * Milliseconds before the timer switches to the other player; it only grows within a song, as
   * the start methods keep the larger value.
   */
  private long delay = 0L;
  private String[] fields;

  /**
   * Period of the watchdog in milliseconds; the first PingTask run comes one period after the
   * latest send.
   */
  private int timeout = 30000;
  /**
   * Static, so one watchdog exists across sessions; startWatchdog and close cancel the previous
   * one.
   */
  private static Timer watchdog = null;
  private static TimerTask watchdogTask = null;

  /** Batch mode: skip refresh and byte counting while replaying cached data */
  private boolean batchMode = false;
  /** Set while CTG data is being received */
  private boolean pendingCache = false;
  /** True until a CTT response has opened its screen */
  private boolean firstMessage = true;
  /** Accumulated raw bytes to store in the response cache */
  private static byte[] cacheBuffer;

  /**
   * Builds the URL from a random entry of serverAddresses and starts connectThread running run().
   * An empty array makes nextInt throw, and a null array throws too, so serverUrl stays null and
   * the handler gets onConnectFailed(1) without a thread being started.
   */
  public SocketSession(String[] serverAddresses, CommandHandler handler) {
    try {
      listener = handler;
      Random rng = new Random();
      int idx = rng.nextInt(serverAddresses.length);
      serverUrl = "socket://" + serverAddresses[idx];
    } catch (Exception e) {
      serverUrl = null;
    }

    // Clears the home screen's request guard so navigation is not left blocked by a request sent
    // on an earlier connection.
    SmsHomeScreen.requestPending = false;

    if (serverUrl != null && serverUrl.startsWith("socket://")) {
      synchronized (this) {
        stopped = false;
      }
      if (connectThread != null && connectThread.isAlive()) {
        connectThread.interrupt();
      }
      connectThread = new Thread(this);
      connectThread.setPriority(10);
      connectThread.start();
    } else {
      handler.onConnectFailed(1);
    }
  }

  public final void setListener(CommandHandler handler) {
    listener = handler;
  }

  public final void clearListener() {
    listener = null;
  }

  /**
   * Closes the connection and releases all resources.
   */
  public final void close() {
    // Closes the streams and the socket only on the first call, guarded by stopped; later calls
    // only repeat the reference clearing. stopped is set before the notify so a thread woken from
    // messageQueue sees it and can exit. Exceptions from the close calls are swallowed one by one
    // so one failing stream does not keep the socket open.
    try {
      if (!stopped) {
        synchronized (this) {
          stopped = true;
        }
        synchronized (messageQueue) {
          messageQueue.notify();
        }

        if (outputStream != null) {
          try {
            outputStream.close();
            synchronized (this) {
              outputStream = null;
            }
          } catch (Exception e) {}
        }

        if (inputStream != null) {
          try {
            inputStream.close();
            synchronized (this) {
              inputStream = null;
            }
          } catch (Exception e) {}
        }

        if (socket != null) {
          try {
            socket.close();
            socket = null;
          } catch (Exception e) {}
        }
      }

      // Interrupt and null threads
      if (connectThread != null && connectThread.isAlive()) {
        connectThread.interrupt();
      }
      if (workerThread != null && workerThread.isAlive()) {
        workerThread.interrupt();
      }
      // Once messageQueue is null, enqueue skips queuing, so sends after close are dropped
      // silently.
      if (messageQueue != null) messageQueue = null;
      if (socket != null) socket = null;
      if (outputStream != null) outputStream = null;
      if (inputStream != null) inputStream = null;

      // Release references
      if (listener != null) listener = null;
      if (workerThread != null) workerThread = null;
      if (connectThread != null) connectThread = null;
      if (pendingMessage != null) pendingMessage = null;
      if (buffer != null) buffer = null;
      if (mediaData != null) mediaData = null;
      if (startTimer != null) startTimer = null;
      if (endTimer != null) endTimer = null;
      if (playerA != null) playerA = null;
      if (playerB != null) playerB = null;
      if (musicPlayer != null) musicPlayer = null;
      if (volumeControl != null) volumeControl = null;
      if (fileConnection != null) fileConnection = null;
      if (fileOutput != null) fileOutput = null;
      if (screen != null) screen = null;
      if (fields != null) fields = null;

      // The watchdog is static, so closing any session also cancels a watchdog started by another
      // one.
      if (watchdog != null) {
        watchdog.cancel();
        watchdogTask.cancel();
      }
      watchdog = null;
      watchdogTask = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Main read loop. Runs on the connectThread.
   */
  public final void run() {
    // Runs on connectThread: opens the socket and streams, starts the writer thread and reports
    // onConnected; only then does it loop over incoming frames until stopped. Each setup failure
    // ends the thread after one listener callback; a failure inside the loop only calls
    // reportError and the loop tries the next header.
    try {
      try {
        socket = SocketOpener.openConnection(serverUrl);
        // A DELAY of 0 turns off batching of small writes, so short request packets go out at
        // once.
        socket.setSocketOption(SocketConnection.DELAY, 0);
        outputStream = socket.openOutputStream();
        inputStream = socket.openInputStream();

        // Start the queue-reader / writer thread
        final SocketSession session = this;
        QueueWorker writer = new QueueWorker(session);
        if (workerThread != null && workerThread.isAlive()) {
          workerThread.interrupt();
        }
        workerThread = new Thread(writer);
        workerThread.start();

        // Called only after both streams are open and the writer runs, so the handler may send
        // right away.
        listener.onConnected();
      } catch (SecurityException se) {
        listener.onConnectionDenied();
        return;
      } catch (IllegalArgumentException iae) {
        listener.onConnectFailed(1);
        return;
      } catch (ConnectionNotFoundException cnfe) {
        listener.onConnectFailed(1);
        return;
      } catch (InterruptedIOException ioe) {
        listener.onConnectFailed(1);
        return;
      } catch (IOException ie) {
        // A plain IOException maps to code 3 only when Config.platformCode is "2"; every other
        // setup failure reports code 1.
        if (Config.platformCode.equals("2")) {
          listener.onConnectFailed(3);
        } else {
          listener.onConnectFailed(1);
        }
        return;
      } catch (Exception e) {
        listener.onConnectFailed(1);
        return;
      }

      // The loop runs until close sets stopped; reads in progress then stop at their next check.
      stopped = false;

      while (!stopped) {
        try {
          // Read the 14-byte message header
          byte[] header = new byte[3];
          // Header layout, 14 bytes in all: 3 bytes, 1 type byte, 3 tag bytes, 2 bytes, then 5
          // bytes. A read() of -1 at end of stream becomes type -1, and the next readFully then
          // throws, which reaches reportError.
          readFully(inputStream, header);
          byte type = (byte) inputStream.read();
          byte[] tag = new byte[3];
          readFully(inputStream, tag);
          byte[] flagBytes = new byte[2];
          readFully(inputStream, flagBytes);
          byte[] overflowBytes = new byte[5];
          readFully(inputStream, overflowBytes);

          // Called before routing, so the handler sees each frame's arrival even when the frame is
          // discarded later.
          if (listener != null) {
            listener.onMessageReceived(listener);
          }

          // routeMessage must consume exactly this frame's payload plus any image bytes it
          // announces, or the next header is read out of step.
          MessageHeader msgHeader = new MessageHeader(header, type, tag, flagBytes, overflowBytes);
          routeMessage(msgHeader, inputStream);
        } catch (InterruptedIOException ie) {
          ie.printStackTrace();
          reportError();
        } catch (IOException ie2) {
          ie2.printStackTrace();
          reportError();
        } catch (NullPointerException ne) {
          ne.printStackTrace();
          reportError();
        } catch (Exception e) {
          e.printStackTrace();
          reportError();
        }
      }
    } catch (Throwable ignored) {
    }
  }

  /**
   * Computes the streaming buffer limit based on transfer speed,
   * then resets playback state for the next song.
   */
  private void computeBufferLimit() {
    // The limit is speed in bytes per millisecond times Config.retryLimit times 1024, clamped to
    // at least Config.maxCacheBytes and at most 614400. For example 20 bytes/ms with retryLimit 10
    // gives 204800; 100 bytes/ms gives 1024000, clamped to 614400. A Double.MAX_VALUE speed gives
    // Infinity, which the int cast turns into Integer.MAX_VALUE and the cap then brings to 614400.
    bufferLimit = (int) (transferSpeed * Config.retryLimit * 1024.0) > Integer.MAX_VALUE
      ? Integer.MAX_VALUE
      : (int) (transferSpeed * (double) Config.retryLimit * 1024.0);
    bufferLimit = bufferLimit < Config.maxCacheBytes ? Config.maxCacheBytes : bufferLimit;
    bufferLimit = bufferLimit > 614400 ? 614400 : bufferLimit;
    baseBufferLimit = bufferLimit;
    // View mode 2 is dropped to 0 once a chunk would exceed Config.maxCacheBytes.
    if (Config.viewMode == 2 && bufferLimit > Config.maxCacheBytes) {
      Config.viewMode = 0;
    }

    // Resets the stream so the first chunk counts from 0, fills player A and waits for a new
    // sample timing.
    bytesReceived = 0;
    bufferLimit = baseBufferLimit;
    playerCount = 0;
    playerSlot = 1;
    sampleTimed = false;
  }

  /**
   * Dispatches media/song streaming messages by command byte.
   */
  private void dispatchMessage(byte command, MessageHeader header) {
    // Command 0 is ignored; 1 is song metadata, 2 a streaming chunk, 3 download metadata, 4 and 5
    // download data, and anything else ends a download that is no longer active.
    if (command != 0) {
      if (command == 1) {
        // Metadata: total size and file extension
        screen = (SongPlayerScreen) listener;
        try {
          readFully(inputStream, buffer);
          String meta = new String(buffer, "UTF-8");
          int pipe1 = 0;
          // The total is the text before the first '|'. For "512000|mp3|x" the total is 512000;
          // indexOf('|', 1) also finds that first pipe, so the extension is "mp3", the text up to
          // the second pipe, which must exist.
          expectedTotal = Integer.parseInt(meta.substring(pipe1, meta.indexOf('|')));
          // Integer arithmetic: 512000 bytes, 16000 sampleBytes and a 2000 ms sample give 32 * 2 =
          // 64 seconds.
          playTime = (int) (expectedTotal / Config.sampleBytes * (duration / 1000L));
          int pipe2 = meta.indexOf('|', 1);
          int pipe3 = meta.indexOf('|', pipe2 + 1);
          fileExtension = meta.substring(pipe2 + 1, pipe3);
        } catch (IOException e) {
        }
      } else if (command == 2) {
        // Streaming chunk: load it into a player, start playback after the first chunk
        try {
          // bytesReceived equals this chunk's length only when it was 0 before, which marks the
          // first chunk after a reset.
          bytesReceived += header.getLength();
          if (bytesReceived == header.getLength()) {
            // First chunk
            screen.setLoadTime((int) ((double) bytesReceived / transferSpeed));
          }

          // The chunk is read into a new array, copied under that array's lock into a private one,
          // and the copy is what the player reads; mediaData is then set to null so the chunk can
          // be freed.
          if (mediaEnabled) {
            if (playerSlot == 1) {
              // Fill player A
              mediaData = new byte[header.getLength()];
              playerAReady = false;
              readFully(inputStream, mediaData);
              SocketSession session = this;
              try {
                if (session.mediaEnabled) {
                  // realize and prefetch run here on the reader thread, so the chunk is ready to
                  // start at once when the timer switches to it.
                  byte[] smallBuffer = new byte[session.mediaData.length];
                  ByteArrayInputStream bais;
                  synchronized (session.mediaData) {
                    System.arraycopy(session.mediaData, 0, smallBuffer, 0, session.mediaData.length);
                    bais = new ByteArrayInputStream(smallBuffer);
                  }
                  session.playerA = Manager.createPlayer(bais, mimeFor(session.fileExtension));
                  session.playerA.realize();
                  session.playerA.prefetch();
                  session.playerA.addPlayerListener(session);
                  session.mediaData = null;
                }
              } catch (MediaException me) {
                me.printStackTrace();
              } catch (IOException ext) {
                ext.printStackTrace();
              }
              // The ready flag is set last, after the slot flip, so a start method waiting on it
              // sees a fully loaded player or, after a media failure, at least the flag.
              playerSlot = 2;
              playerCount++;
              playerAReady = true;
            } else {
              // Fill player B
              playerBReady = false;
              mediaData = new byte[header.getLength()];
              readFully(inputStream, mediaData);
              SocketSession session = this;
              try {
                if (session.mediaEnabled) {
                  byte[] smallBuffer = new byte[session.mediaData.length];
                  ByteArrayInputStream bais;
                  synchronized (session.mediaData) {
                    System.arraycopy(session.mediaData, 0, smallBuffer, 0, session.mediaData.length);
                    bais = new ByteArrayInputStream(smallBuffer);
                  }
                  session.playerB = Manager.createPlayer(bais, mimeFor(session.fileExtension));
                  session.playerB.realize();
                  session.playerB.prefetch();
                  session.playerB.addPlayerListener(session);
                  session.mediaData = null;
                }
              } catch (MediaException me) {
              } catch (IOException me) {
              }
              playerSlot = 1;
              playerCount++;
              playerBReady = true;
            }

            // For example 102400 of 512000 bytes shows 20 percent.
            screen.setBufferedPercent(100 * bytesReceived / expectedTotal);
            // Start playback when first data arrives
            if (bytesReceived == header.getLength()) {
              // The reader thread blocks here, polling every 100 ms, until playerUpdate has timed
              // the muted sample; no further frames are read meanwhile.
              while (!sampleTimed) {
                try {
                  Thread.sleep(100L);
                } catch (InterruptedException ie) {
                  ie.printStackTrace();
                }
              }

              // Checked again because the wait may end after playback was stopped.
              if (mediaEnabled) {
                screen = (SongPlayerScreen) listener;
                screen.setDuration(playTime);
                startPlaybackA();
                screen.startTimer();
              }
            }
          }
        } catch (IOException ie) {
          reportError();
        }
      } else if (command == 3) {
        // Download file metadata: filename|size|extra fields
        if (listener instanceof SongPlayerScreen) {
          screen = (SongPlayerScreen) listener;
        }

        // Payload format is name|size|f0¡f1¡f2: the file goes to the tones directory, and f2 must
        // parse as an integer when f0 and f1 are both non-empty.
        try {
          readFully(inputStream, buffer);
          String fileInfo = new String(buffer, "UTF-8");
          buffer = null;
          String[] parts = StringUtil.split(fileInfo, "|", false);
          currentFile = parts[0];
          expectedTotal = Integer.parseInt(parts[1]);
          fields = StringUtil.split(parts[2], "¡", false);
          active = true;
          bytesReceived = 0;
          bufferLimit = baseBufferLimit;

          // Any failure to open the file ends the download at once; finishRecording still sends
          // MSC type 6.
          int result = openRecordFile(currentFile, 1);
          if (result == 1) {
            // With both fields set the screen shows them first and the first chunk is requested
            // later; otherwise the first chunk is requested immediately.
            if (fields[0].length() > 0 && fields[1].length() > 0) {
              if (screen != null) {
                screen.setChatInfo(fields[0], Integer.parseInt(fields[2]), fields[1]);
              }
            } else {
              sendPlayRequest();
            }
          } else {
            if (screen != null) {
              screen.showSaveError(result);
              screen.onShown();
            }
            finishRecording();
            return;
          }
        } catch (Exception e) {
          reportError();
          if (screen != null) {
            screen.onShown();
          }
          finishRecording();
        }
      } else if ((command == 4 || command == 5) && active) {
        // File download progress: data append, optional finish
        if (listener instanceof SongPlayerScreen) {
          screen = (SongPlayerScreen) listener;
        }

        try {
          // Counted before the data is read, so a failing read leaves the count ahead of the file.
          bytesReceived += header.getLength();
          // For command 4 the next chunk is requested before this one is written, so the server
          // can send while the device writes.
          if (command == 4 && active) {
            sendPlayRequest();
          }

          // buffer was sized to this frame's length in routeMessage.
          readFully(inputStream, buffer);
          if (buffer.length > 0) {
            fileOutput.write(buffer, 0, buffer.length);
          }

          // Progress is received over total, e.g. 30000 of 120000 bytes gives 25; command 5 is the
          // last chunk and closes the file.
          if (active && listener instanceof SongPlayerScreen) {
            listener.setProgress(bytesReceived * 100 / expectedTotal);
            if (command == 5 && active) {
              finishRecording();
              if (screen != null) {
                screen.onSongSaved();
              }
            }
          }
        } catch (IOException ie) {
          reportError();
          finishRecording();
        }
      } else {
        // Reached for unknown commands and for 4 or 5 when no download is active.
        if (!active) {
          finishRecording();
        }
      }
    }
  }

  /**
   * Handles image download messages.
   *
   * @param command
   *          2=metadata, 3=next request, 4=last
   */
  private void handleImageMessage(byte command) {
    // Command 2 carries the metadata, 3 a data chunk followed by a request for the next, 4 the
    // last chunk; other commands are not handled here.
    switch (command) {
      case 2:
        try {
          readFully(inputStream, buffer);
          String imgInfo = new String(buffer, "UTF-8");
          buffer = null;
          String[] parts = StringUtil.split(imgInfo, "|", false);
          currentFile = parts[0];
          // Same name|size|f0¡f1¡f2 layout as song downloads, but written to the images directory.
          expectedLength = Integer.parseInt(parts[1]);
          fields = StringUtil.split(parts[2], "¡", false);
          // When the file cannot be opened the method returns without ending the download;
          // openRecordFile has already shown the error.
          int result = openRecordFile(currentFile, 2);
          if (result != 1) {
            return;
          }

          // The chunk counter restarts with each image; sendImageRequest sends it and then
          // increments it.
          imageIndex = 0;
          active = true;
          // With both fields set, the screen keeps them as url and label and asks for confirmation
          // before the first request is sent.
          if (fields[0].length() > 0 && fields[1].length() > 0) {
            PictureViewScreen detail = (PictureViewScreen) listener;
            Integer.parseInt(fields[2]);
            detail.confirmSend(fields[0]);
            detail.url = fields[0];
            detail.label = fields[1];
          } else {
            sendImageRequest();
          }
        } catch (Exception e) {
          e.printStackTrace();
          reportError();
        }
        break;
      case 3:
      case 4:
        if (active) {
          try {
            if (command == 3) {
              sendImageRequest();
            }

            readFully(inputStream, buffer);
            if (buffer.length > 0) {
              fileOutput.write(buffer, 0, buffer.length);
            }

            if (active) {
              // Progress here is imageIndex, the number of requests sent so far, times 100 over
              // expectedLength.
              listener.setProgress(imageIndex * 100 / expectedLength);
            }

            // The last chunk closes the file, leaves the picture screen and shows a prompt naming
            // the images folder, with the first 8 characters of Config.imagesDirUrl cut off.
            if (command == 4) {
              finishRecording();

              PictureViewScreen detail = (PictureViewScreen) listener;
              detail.onExit();
              MessageDialog.showPrompt(detail,
                "Ảnh đã được lưu vào thư mục "
                  + Config.imagesDirUrl.substring(8),
                (byte) 103, new MenuItem("Đóng"));
            }
          } catch (IOException ie) {
            reportError();
            finishRecording();
          }
        }
    }
  }

  /**
   * Handles advertisement banner messages (ADV).
   * Passes the advert to the handler or shows it as a full-screen advert.
   */
  private void handleAdvertMessage(byte command, String tag) throws IOException {
    // The text part comes first; when it announces a size, that many image bytes follow in the
    // same frame.
    readFully(inputStream, buffer);
    String advInfo = new String(buffer, "UTF-8");
    Advert advert = StringUtil.parseAdvert(advInfo);
    if (advert.getSize() > 0) {
      byte[] imageData = new byte[advert.getSize()];
      readFully(inputStream, imageData);
      advert.setImageData(imageData);
    }

    try {
      // The advert timeout is given in seconds; any failure, or a result of 0 or less, falls back
      // to 300000 ms.
      Config.timeoutMillis = advert.getTimeout() * 1000;
    } catch (Exception e) {
      Config.timeoutMillis = 300000L;
    }

    if (Config.timeoutMillis <= 0L) {
      Config.timeoutMillis = 300000L;
    }

    // Priority 1 adverts go to the current handler; others open a full-screen advert unless an
    // advert, the song player, a dialog or a menu is already showing.
    if (advert.getPriority() == 1) {
      listener.onItem(tag, command, advert);
    } else {
      SmsHomeScreen current = ScreenManager.currentScreen();
      if (!(current instanceof AdScreen) && !(current instanceof SongPlayerScreen)
        && !(current instanceof MessageDialog)
        && !(current instanceof SoftkeyMenu)) {
        Config.display = advert;
        try {
          AdScreen.create(Config.display, (SmsHomeScreen) listener).startCountdown();
          // Reports the shown advert's code back with CPM; a NullPointerException here skips the
          // report without ending the frame.
          send(listener, "CPM", (byte) 0, Config.display.getCode().getBytes());
        } catch (NullPointerException ne) {
        }
      }
    }
  }

  /**
   * Handles detail items with an optional image (DTL, MBX).
   */
  private void handleDetailMessage(byte command, String tag) throws IOException {
    // Read in 200-byte steps so the handler's progress bar moves while large details arrive.
    readChunked(inputStream, buffer);
    String message = new String(buffer, "UTF-8");
    MessageItem item = StringUtil.parseMessageItem(message);
    if (item.getSize() > 0) {
      byte[] imageData = new byte[item.getSize()];
      readFully(inputStream, imageData);

      Image image;
      // If the image does not fit in memory the cache is freed and the item is dropped without
      // reaching the handler; its image bytes have already been consumed.
      try {
        image = Image.createImage(imageData, 0, imageData.length);
      } catch (OutOfMemoryError ome) {
        ome.printStackTrace();
        ResponseCache.freeMemory();
        return;
      }

      item.setIcon(image);
    }

    listener.onItem(tag, command, item);
  }

  /**
   * Handles type 0 item messages and adds their raw bytes to the cache buffer.
   */
  private void handleBinaryMessage(byte command, MessageHeader header, String tag, InputStream in)
      throws IOException {
    ListRow item = null;
    // The frame is stored as header bytes, payload, then image bytes, the same order the stream
    // delivered them, so processBatch can later replay it as if it came from the socket.
    readFully(in, buffer);
    if (cacheBuffer == null) {
      cacheBuffer = ResponseCache.concat(header.getHeaderBytes(), buffer);
    } else {
      byte[] prevImage = cacheBuffer;
      cacheBuffer = ResponseCache.concat(prevImage, header.getHeaderBytes());
      cacheBuffer = ResponseCache.concat(cacheBuffer, buffer);
    }

    String dataStr = new String(buffer, "UTF-8");
    try {
      item = StringUtil.parseListRow(dataStr);
    } catch (IndexOutOfBoundsException ie) {
      ie.printStackTrace();
      return;
    }

    // A row announces its image size; the image bytes follow the text in the same frame.
    if (item.getSize() > 0) {
      byte[] imageData = new byte[item.getSize()];
      readFully(in, imageData);
      cacheBuffer = ResponseCache.concat(cacheBuffer, imageData);

      Image image;
      // On OutOfMemoryError the cache is freed and the collector run before one more attempt; a
      // second failure propagates to the caller.
      try {
        image = Image.createImage(imageData, 0, imageData.length);
      } catch (OutOfMemoryError ome) {
        ResponseCache.freeMemory();
        System.gc();
        image = Image.createImage(imageData, 0, imageData.length);
      }

      item.setIcon(image);
    }

    listener.onItem(tag, command, item);
  }

  /**
   * Replays cached response data through the normal message routing,
   * without using the network.
   */
  private void processBatch(byte[] data) throws IOException {
    // Uses the same 14-byte header parsing as run but reads from the cached bytes instead of the
    // socket.
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
    byte type = 0;
    // batchMode stops refreshes and byte counting for every replayed frame until the loop ends.
    batchMode = true;
    while (in.available() > 0) {
      byte[] header = new byte[3];
      readFully(in, header);
      type = (byte) in.read();
      byte[] tag = new byte[3];
      readFully(in, tag);
      byte[] flagBytes = new byte[2];
      readFully(in, flagBytes);
      byte[] overflowBytes = new byte[5];
      readFully(in, overflowBytes);
      if (listener != null) {
        listener.onMessageReceived(listener);
      }
      MessageHeader msgHeader = new MessageHeader(header, type, tag, flagBytes,
          overflowBytes);
      routeMessage(msgHeader, in);
      // Cleared after each frame, since replayed type 0 frames append to cacheBuffer again and
      // that copy must not pile up.
      cacheBuffer = null;
    }

    batchMode = false;
    in.close();
    // The handler is told the CTG response is complete with the type of the last replayed frame,
    // as a live type 120 frame would do.
    listener.onResponseComplete("CTG", type);
  }

  /** Reads an icon definition (ICN) */
  private void readIconList() throws IOException {
    // The fifth '|' field gives the length of the icon image that follows the text in the same
    // frame.
    readFully(inputStream, buffer);
    String iconInfo = new String(buffer, "UTF-8");
    String[] parts = StringUtil.split(iconInfo, "|", false);
    int len = Integer.parseInt(parts[4]);
    byte[] iconData = new byte[len];
    readFully(inputStream, iconData);
    listener.onIcon(
        new IconRecord(buffer.length, iconInfo, iconData));
  }

  /** Applies a theme (THM server message) */
  private void applyTheme() throws IOException {
    // Payload is icon entries separated by '¡', each with its image length in the fifth '|' field,
    // and a last entry for the background with its length in the first field; all images follow in
    // that order.
    readFully(inputStream, buffer);
    String iconList = new String(buffer, "UTF-8");
    String[] items = StringUtil.split(iconList, "¡", false);
    int rsIndex = 0;

    try {
      try {
        // The store is dropped and rebuilt so no icon from an earlier theme remains.
        RecordStore.deleteRecordStore("Imedia_icon");
      } catch (RecordStoreNotFoundException rnfe) {
        // no icon store yet: it is created below
      }
      RecordStore rs = RecordStore.openRecordStore("Imedia_icon", true);

      // Creates records 1 to 18 holding a single space, so writes by record id can overwrite them
      // in place.
      for (int i = 1; i <= 18; i++) {
        String empty = " ";
        rs.addRecord(empty.getBytes(), 0, empty.length());
      }

      rs.closeRecordStore();
    } catch (RecordStoreNotFoundException rnfe) {
      rnfe.printStackTrace();
    } catch (RecordStoreException rse) {
      rse.printStackTrace();
    }

    // For "i1¡i2¡bg" the loop writes icons 0 and 1, leaving index 2 for the background.
    while (rsIndex < items.length - 1) {
      String[] fields = StringUtil.split(items[rsIndex], "|", false);
      byte[] imageData = new byte[Integer.parseInt(fields[4])];
      readFully(inputStream, imageData);
      IconRecord icon = new IconRecord(items[rsIndex].getBytes("UTF-8").length, items[rsIndex],
        imageData);
      SMS.writeBytesRecord("Imedia_icon", icon.getId(), icon.toBytes());
      try {
        // A half-second pause follows each icon write, on the reader thread, so no frames are read
        // meanwhile.
        Thread.sleep(500L);
      } catch (InterruptedException ie) {
        ie.printStackTrace();
      }

      rsIndex++;
    }
    // The background goes to record 1 of its own store.
    String[] bgFields = StringUtil.split(items[rsIndex], "|", false);
    byte[] bgData = new byte[Integer.parseInt(bgFields[0])];
    readFully(inputStream, bgData);
    SMS.writeBytesRecord("Imedia_bg", 1, bgData);

    ((SmsHomeScreen) listener).onExit();
    MessageDialog.showDialog((SmsHomeScreen) listener,
      "Bạn đã tải theme thành công!", (byte) 103, null, new MenuItem("Đóng"));
    notifyReady();
  }

  /** Applies splash screen + music (LDN) */
  private void applySplash() throws IOException {
    // The text holds two '¡' entries, image then music, each with its byte length in the first '|'
    // field; the bytes follow in that order.
    readFully(inputStream, buffer);
    String splashInfo = new String(buffer, "UTF-8");
    splashInfo = new String(buffer, "UTF-8");
    String[] items = StringUtil.split(splashInfo, "¡", false);
    String imageHeader = items[0] + ":" + items[1];

    String[] splashFields = StringUtil.split(items[0], "|", false);
    // Record 1 of the splash store holds the image, record 2 the music.
    byte[] imageData = new byte[Integer.parseInt(splashFields[0])];
    readFully(inputStream, imageData);
    SMS.writeBytesRecord("Imedia_splash", 1, imageData);

    String[] musicFields = StringUtil.split(items[1], "|", false);
    byte[] musicData = new byte[Integer.parseInt(musicFields[0])];
    readFully(inputStream, musicData);
    SMS.writeBytesRecord("Imedia_splash", 2, musicData);

    ((SmsHomeScreen) listener).onExit();
    MessageDialog.showDialog((SmsHomeScreen) listener,
      "Bạn đã tải ảnh và nhạc nền thành công!", (byte) 103, null, new MenuItem(
        "Đóng"));
    notifyReady();
  }

  /**
   * Notifies the current screen that data is ready and it can render.
   */
  private void notifyReady() {
    // Replayed cache data refreshes once through the caller instead of once per frame.
    if (batchMode) {
      return;
    }

    // A handler that is not an SmsHomeScreen only logs the ClassCastException and is not
    // refreshed.
    try {
      ((SmsHomeScreen) listener).refresh();
    } catch (ClassCastException ce) {
      ce.printStackTrace();
    }
  }

  /**
   * Main message router: dispatches by type byte and tag.
   * Handles navigation, caching, songs, images, ads, themes, etc.
   */
  private void routeMessage(MessageHeader header, InputStream in) throws IOException {
    // Checks run in a fixed order, type ranges first and tags after. A type of 70 therefore takes
    // the 60–70 branch, an ACC frame of type 75 goes to onActionMessage, and any type 0 frame
    // whose tag has no earlier branch, such as CTG or MSC, goes to handleBinaryMessage.
    byte type = header.getType();
    String id = header.getTag();
    new StringBuffer().append(type).append(":").append(id).append(":").append(header.getLength()).toString();
    // Every incoming frame restarts the request countdown at 60000 ms.
    SmsHomeScreen.requestTimeLeft = 60000;
    // A length of 0 gives an empty array, which the read helpers return from at once.
    buffer = new byte[header.getLength()];
    // Type 120 ends a response: NWS data saved without any CTG frame in the response goes to cache
    // slot 2, everything else to the general cache, and the CTG and CTT flags reset for the next
    // response.
    if (type == 120) {
      // End of response: store collected data in the cache and
      // reset the navigation flags.
      SmsHomeScreen.requestPending = false;
      listener.onResponseComplete(id, type);
      if (cacheBuffer != null) {
        if (id.equals("NWS") && !pendingCache) {
          ResponseCache.saveAs(cacheBuffer, (short) 2);
        } else {
          ResponseCache.save(cacheBuffer);
        }
      }
      cacheBuffer = null;
      notifyReady();
      pendingCache = false;
      firstMessage = true;
      return;
    }

    // Types 60 to 70 are text replies handled by the handler regardless of tag.
    if (60 <= type && type <= 70) {
      // Server response (60-70)
      readFully(in, buffer);
      String message = new String(buffer, "UTF-8");
      listener.handleResponse(message, type);
      return;
    }

    // Types 113 to 119 become dialogs.
    if (type >= 113 && type <= 119) {
      // Dialog message (113-119)
      readFully(in, buffer);
      String message = new String(buffer, "UTF-8");
      listener.onDialogMessage(message, type);
      return;
    }

    // Only 71 to 80 reach this branch, because 70 was taken above.
    if (type <= 80 && type >= 70) {
      // Message offering an action: renew, top up, sign in, open a link (70-80)
      readFully(in, buffer);
      String message = new String(buffer, "UTF-8");
      listener.onActionMessage(id, message, type);
      return;
    }

    // An MSG frame also clears the request guard, so the user can navigate again.
    if (id.equals("MSG")) {
      // Message offering a link or an SMS; also clears the navigation guard
      readFully(in, buffer);
      String message = new String(buffer, "UTF-8");
      SmsHomeScreen.requestPending = false;
      listener.onServerMessage(type, message);
      return;
    }

    if (id.equals("UPD")) {
      // Update info
      readFully(in, buffer);
      listener.onUpdateInfo(type, new String(buffer, "UTF-8"));
      return;
    }

    // UPI below does the same reads but refreshes before handing the data on; these four tags
    // refresh after.
    if (id.equals("ACC") || id.equals("LGH") || id.equals("CAC") || id.equals("LPK")) {
      // Account operations
      readFully(in, buffer);
      listener.onData(id, (int) type, buffer);
      notifyReady();
      return;
    }

    if (id.equals("UPI")) {
      // User profile info
      readFully(in, buffer);
      notifyReady();
      listener.onData(id, (int) type, buffer);
      return;
    }

    // Icon list from server
    if (id.equals("ICN")) {
      readIconList();
      notifyReady();
      return;
    }

    // The else-if chain below ends in a return on every branch.
    if (id.equals("IFN") || id.equals("IFS")) {
      readFully(in, buffer);
      listener.onBinary(id, type, buffer);
      notifyReady();
      return;
    } else if (id.equals("ALT")) {
      readFully(in, buffer);
      String message = new String(buffer, "UTF-8");
      listener.showNotice(new ServerNotice(message));
      return;
    } else if (id.equals("FBG")) {
      // Type 0 gives a bet item, 1 a list row and 2 a detail item; other types only refresh.
      readChunked(in, buffer);
      String message = new String(buffer, "UTF-8");
      if (type == 0) {
        BetInfo it = StringUtil.parseBetInfo(message);
        listener.onItem(id, type, it);
      } else if (type == 1) {
        ListRow it = StringUtil.parseListRow(message);
        listener.onItem(id, type, it);
      } else if (type == 2) {
        MessageItem it = StringUtil.parseMessageItem(message);
        listener.onItem(id, type, it);
      }

      notifyReady();
      return;
    } else if (id.equals("LDO")) {
      readChunked(in, buffer);
      String message = new String(buffer, "UTF-8");
      if (type == 0) {
        BetInfo it = StringUtil.parseBetInfo(message);
        listener.onItem(id, type, it);
      } else if (type == 1) {

      } else if (type == 2) {
        MessageItem it = StringUtil.parseMessageItem(message);
        listener.onItem(id, type, it);
      }

      notifyReady();
      return;
    }

    // Settings apply only for type 1; type 0 asks the handler to retry the connection.
    if (id.equals("CNF")) {
      // Server settings
      readFully(in, buffer);
      handleSettings(buffer, type);
      return;
    }

    // The YIP payload is read so the stream stays aligned, and nothing is done with it.
    if (id.equals("YIP")) {
      readFully(in, buffer);
      if (type == 1) {
        new String(buffer);
      }
      return;
    }

    // THM and LDN with other types fall through to the later checks.
    if (id.equals("THM") && type == 2) {
      applyTheme();
      return;
    }

    if (id.equals("LDN") && type == 2) {
      applySplash();
      return;
    }

    // All type 0 frames not matched above are item rows added to the response cache.
    if (type == 0) {
      handleBinaryMessage(type, header, id, in);
      return;
    }

    // --- Song/Video streaming (MSC tag) ---
    if (id.equals("MSC") && type == 7) {
      // Times only the read of the sample bytes; for 40000 bytes in 2000 ms the speed is 20 bytes
      // per millisecond.
      startTime = System.currentTimeMillis();
      readFully(in, buffer);
      endTime = System.currentTimeMillis();
      try {
        Thread.sleep(3000L);
      } catch (Exception e) {
      }

      // The reader thread sleeps 3 seconds before computing, holding back every following frame.
      transferSpeed = endTime - startTime > 0L
        ? (double) buffer.length / (endTime - startTime) : Double.MAX_VALUE;
      // Recomputes the chunk size and resets playback state before the muted sample is timed.
      computeBufferLimit();
      if (mediaEnabled) {
        measureSample(buffer);
      }

      return;
    } else if (id.equals("MSC")) {
      dispatchMessage(type, header);
      notifyReady();
      return;
    }

    // Image download from server
    if (id.equals("IMG") && type != 1 && type != 0) {
      handleImageMessage(type);
      notifyReady();
      return;
    } else if (id.equals("ACT")) {
      readFully(in, buffer);
      String status = new String(buffer, "UTF-8");
      return;
    } else if (id.equals("DTL")) {
      // Detail item
      handleDetailMessage(type, id);
      notifyReady();
      return;
    }

    if (id.equals("MBX") && type == 1) {
      // Mailbox item
      handleDetailMessage(type, id);
      notifyReady();
      return;
    }

    // --- Leaderboard, advertisement, details ---
    if (id.equals("BXH")) {
      readChunked(in, buffer);
      listener.onData(id, (int) type, buffer);
      notifyReady();
      return;
    } else if (id.equals("ADV")) {
      handleAdvertMessage(type, id);
      notifyReady();
      return;
    } else if (id.equals("TSC")) {
      readChunked(in, buffer);
      String d = new String(buffer, "UTF-8");
      MessageItem item = StringUtil.parseMessageItem(d);
      listener.onItem(id, type, item);
      notifyReady();
      return;
    } else if (id.equals("DTT")) {
      // Detail opens a theme picker, a ringback tone picker or a content screen
      readChunked(in, buffer);
      String d = new String(buffer, "UTF-8");
      MessageItem item = StringUtil.parseMessageItem(d);
      ListItem[] items;
      // State 21 opens a theme picker, 22 a ringback picker, any other a detail screen; in each
      // case the new screen becomes the listener, so the following frames go to it.
      if (item.getState() == 21) {
        ThemeScreen pickerScreen = new ThemeScreen((SmsHomeScreen) listener,
          "CHỌN THEME", false);
        items = new ListItem[1];
        items[0] = new ListItem(Config.pendingUrl, "");
        pickerScreen.setItems(items);
        pickerScreen.onItem(id, type, item);
        listener = pickerScreen;
        pickerScreen.onExit();
        Config.display = null;
      } else if (item.getState() == 22) {
        BackgroundMusicScreen musiclist = new BackgroundMusicScreen((SmsHomeScreen) listener,
          "CHỌN NHẠC CHỜ", false);
        items = new ListItem[1];
        items[0] = new ListItem(Config.pendingUrl, "");
        musiclist.setItems(items);
        musiclist.onItem(id, type, item);
        listener = musiclist;
        musiclist.onExit();
        Config.display = null;
      } else {
        ContentScreen contentScreen = new ContentScreen((SmsHomeScreen) listener,
          "CHI TIẾT", (byte) type);
        String[] items1 = new String[]{"ad"};
        contentScreen.setContents(new ListItem[]{new ListItem(items1[0], "")}, 0);
        contentScreen.onItem(id, type, item);
        listener = contentScreen;
        contentScreen.onExit();
        Config.display = null;
      }

      return;
    }

    // Only the first CTT frame after a type 120 end or a flush() creates a screen, chosen by the
    // category's service id; the rest go to that screen.
    if (id.equals("CTT")) {
      // CTT tag: the first one opens the screen for its category
      readFully(in, buffer);
      String message = new String(buffer, "UTF-8");
      CategoryItem ctgMsg = StringUtil.parseCategory(message);
      if (ctgMsg.getSize() > 0) {
        byte[] imageData = new byte[ctgMsg.getSize()];
        readFully(in, imageData);
        ctgMsg.setIcon(Image.createImage(imageData, 0, imageData.length));
      }

      // The new screen is built with the current listener as its parent, then replaces it.
      if (firstMessage) {
        firstMessage = false;
        ServiceListScreen newScreen = null;
        switch (ctgMsg.getServiceId()) {
          case 1:
            newScreen = new ServiceListScreen((SmsHomeScreen) listener,
              "TIN TỨC", (byte) 1, "NWS", true, false);
            break;
          case 2:
            newScreen = new SearchScreen((SmsHomeScreen) listener, false);
            break;
          case 3:
            newScreen = new FootballBetForm((SmsHomeScreen) listener,
              false);
            break;
          case 4:
            newScreen = new ServiceListScreen((SmsHomeScreen) listener,
              "TRUYỆN", (byte) 4, "STR", false, false);
            break;
          case 5:
            newScreen = new StockTradingForm((SmsHomeScreen) listener,
              false);
            break;
          case 6:
            newScreen = new ImagePickerScreen(
              (SmsHomeScreen) listener, false);
            break;
          case 7:
            newScreen = new MusicListScreen((SmsHomeScreen) listener,
              false);
            break;
          case 8:
            newScreen = new ServiceListScreen((SmsHomeScreen) listener,
              "CẨM NANG", (byte) 8, "AVS", true, false);
            break;
          case 9:
            newScreen = new ServiceListScreen((SmsHomeScreen) listener,
              "ĂN CHƠI", (byte) 9, "LOC", true, false);
            break;
          case 12:
            newScreen = new RingbackScreen((SmsHomeScreen) listener,
              false);
            break;
          case 13:
            newScreen = new GameListScreen((SmsHomeScreen) listener,
              false);
            break;
          case 16:
            newScreen = new VideoClipScreen((SmsHomeScreen) listener,
              false);
            break;
          case 17:
            newScreen = new MyZoneScreen((SmsHomeScreen) listener,
              false);
            break;
          case 21:
            newScreen = new ThemeScreen(null, "CHỌN THEME",
              false);
            break;
          case 22:
            newScreen = new BackgroundMusicScreen(
              (SmsHomeScreen) listener, "CHỌN NHẠC CHỜ", false);
            break;
          default:
            break;
        }

        newScreen.onExit();
        listener = newScreen;
        Config.display = null;
      }

      // Every CTT frame, first or not, reaches the current listener's onCategory.
      listener.onCategory(ctgMsg);
      return;
    }

    // CTG frames mark the response as category data, so the type 120 end stores it in the general
    // cache, and collect header, text and image bytes exactly as handleBinaryMessage does.
    if (id.equals("CTG")) {
      pendingCache = true;
      readFully(in, buffer);
      if (cacheBuffer == null) {
        cacheBuffer = ResponseCache.concat(header.getHeaderBytes(), buffer);
      } else {
        byte[] prevImage = cacheBuffer;
        cacheBuffer = ResponseCache.concat(prevImage, header.getHeaderBytes());
        cacheBuffer = ResponseCache.concat(cacheBuffer, buffer);
      }

      String message = new String(buffer, "UTF-8");
      CategoryItem ctgMsg = StringUtil.parseCategory(message);
      if (ctgMsg.getSize() > 0) {
        byte[] imageData = new byte[ctgMsg.getSize()];
        readFully(in, imageData);
        cacheBuffer = ResponseCache.concat(cacheBuffer, imageData);
        Image image;
        try {
          image = Image.createImage(imageData, 0, imageData.length);
        } catch (OutOfMemoryError ome) {
          ResponseCache.freeMemory();
          System.gc();
          image = Image.createImage(imageData, 0, imageData.length);
        }

        ctgMsg.setIcon(image);
      }

      listener.onCategory(ctgMsg);
      return;
    } else if (lastType.equals(id) && lastFlag == type) {
      // Response to the last plain request
      readChunked(in, buffer);
      // The reply matches the tag and flag recorded by the last send that was not cacheable.
      listener.onData(id, (int) type, buffer);
      notifyReady();
    } else {
      // Frames no branch wants are still read in full so the next header lines up.
      readFully(in, buffer);
    }

    // Only the last two branches get here; the others return early and leave buffer for the next
    // frame to replace.
    buffer = null;
  }

  /**
   * Decodes and applies server configuration.
   *
   * @param msgType
   *          1 = parse and store settings, 0 = notify the handler
   */
  private void handleSettings(byte[] rawData, byte msgType) {
    // Type 1 payload is '|'-separated: menus, servers joined by '&', an unused field, then fields
    // 3 to 11 for date, share text, config URL, banners, tones, max cache bytes, retry limit,
    // sample bytes and hotline. Fewer than 12 fields makes the indexing throw, which the read loop
    // reports through reportError.
    try {
      String message = new String(rawData, "UTF-8");
      if (msgType == 1) {
        String[] settings = StringUtil.split(message, "|", false);
        Config.configMenus = settings[0];
        String newServers = settings[1];
        String[] servers = StringUtil.split(newServers, "&",
          true);
        if (servers.length > 0) {
          Config.serverAddresses = servers;
          // Servers are stored with '|' after each, so "h1&h2" is saved as "h1|h2|".
          String serversString = "";
          for (int i = 0; i < Config.serverAddresses.length; i++) {
            serversString = serversString + Config.serverAddresses[i] + "|";
          }
          SMS.writeStringRecord("Setting", Config.serverAddressesRecord, serversString);
        }

        Config.serverDate = settings[3];
        Config.shareText = settings[4];
        Config.configUrl = settings[5];
        SMS.writeStringRecord("Setting", Config.configUrlRecord,
          Config.configUrl);
        Config.configBanners = settings[6];
        Config.configTones = settings[7];
        // These three numbers feed computeBufferLimit and the playback timing; a non-number throws
        // before the later fields are set.
        Config.maxCacheBytes = Integer.parseInt(settings[8]);
        Config.retryLimit = Integer.parseInt(settings[9]);
        Config.sampleBytes = Integer.parseInt(settings[10]);
        Config.hotlineNumber = settings[11];
        SMS.writeStringRecord("Setting", Config.hotlineNumberRecord,
          Config.hotlineNumber);
        listener.onSettingsLoaded("CNF", msgType);
      } else if (msgType == 0) {
        listener.retryConnection(listener);
      }
    } catch (UnsupportedEncodingException ignored) {
    }
  }

  /** Returns MIME type for the given file extension (mp3, amr, mid, wav, 3gp, jts) */
  private static String mimeFor(String extension) {
    // Lower-cased first, so "MP3" and "mp3" both match.
    String ext = extension.toLowerCase();
    if (ext.equals("mp3")) {
      return "audio/mpeg";
    } else if (ext.equals("amr")) {
      return "audio/amr";
    } else if (ext.equals("mid")) {
      return "audio/midi";
    } else if (ext.equals("wav")) {
      return "audio/x-wav";
    } else if (ext.equals("3gp")) {
      return "video/3gpp";
    } else {
      // An unknown extension yields the empty string.
      return ext.equals("jts") ? "audio/x-tone-seq" : "";
    }
  }

  /**
   * Starts playback on player A.
   * Waits until player A is loaded if it is not ready yet.
   */
  public final void startPlaybackA() {
    // Runs on the reader thread for the first chunk and, through SwitchToPlayerATask, from
    // startTimer after that.
    try {
      if (!mediaEnabled) {
        return;
      }
      // Waits in 50 ms steps for the chunk load, at most 1200 steps, about 60 seconds; after that
      // the screen is reset and start is still attempted, with any exception swallowed below.
      if (!playerAReady) {
        screen.showLoading();
        screen.onExit();
        int i = 0;
        while (!playerAReady) {
          Thread.sleep(50L);
          i++;
          if (i > 1200) {
            screen.resetPlayer();
            break;
          }
        }
      }
      screen.startTimer();
      screen.hideLoading();
      playerA.start();
      volumeControl = (VolumeControl) ((Controllable) playerA).getControl("VolumeControl");
      if (volumeControl != null) {
        // The stored volume is multiplied by 10 before being passed to setLevel.
        volumeControl.setLevel((PlayerControlBar.volume) * 10);
      }
      // One chunk plays for bufferLimit * duration / sampleBytes ms; the switch is scheduled 1000
      // ms before that. For 160000 bytes, a 10000 ms sample and 16000 sampleBytes this is 99000
      // ms, used only if it exceeds the current delay.
      long del = (long) this.bufferLimit * this.duration
          / (long) Config.sampleBytes - 1000L;
      this.delay = this.delay < del ? del : this.delay;
      // The next chunk is requested as soon as this one starts, so it can load into the idle
      // player while this one plays.
      sendBufferUpdate();
      // With every byte received no switch is scheduled, and playerUpdate ends the song.
      if (bytesReceived >= expectedTotal) {
        return;
      } else {
        startTimer = new Timer();
        startTimer.schedule(new SwitchToPlayerBTask(this), delay);
      }
    } catch (Exception e) {
      ;
    }
  }

  /**
   * Starts playback on player B.
   * Waits until player B is loaded if it is not ready yet.
   */
  public final void startPlaybackB() {
    // Same as startPlaybackA with the roles of the players swapped; its switch back to A runs on
    // endTimer.
    try {
      if (!mediaEnabled) {
        return;
      }
      if (!playerBReady) {
        screen.showLoading();
        screen.onExit();
        int i = 0;
        while (!playerBReady) {
          Thread.sleep(50L);
          i++;
          if (i > 1200) {
            screen.resetPlayer();
            break;
          }
        }
      }
      screen.startTimer();
      screen.hideLoading();
      playerB.start();
      volumeControl = (VolumeControl) ((Controllable) playerB).getControl("VolumeControl");
      if (volumeControl != null) {
        volumeControl.setLevel((PlayerControlBar.volume) * 10);
      }
      // Same chunk-length formula as in startPlaybackA.
      long del = (long) this.bufferLimit * this.duration
          / (long) Config.sampleBytes - 1000L;
      this.delay = this.delay < del ? del : this.delay;
      sendBufferUpdate();
      if (bytesReceived >= expectedTotal) {
        return;
      } else {
        endTimer = new Timer();
        endTimer.schedule(new SwitchToPlayerATask(this), delay);
      }
    } catch (Exception e) {
      ;
    }
  }

  /**
   * Opens or creates a file in the tones/images directory.
   *
   * @param filename
   *          filename on device
   * @param destination
   *          1 = tones, 2 = images
   * @return 1=success, 2=IO error, 3=other error
   */
  private int openRecordFile(String filename, int destination) {
    // Returns 1 on success, 2 for I/O or permission failures and 3 for anything else; on failure
    // the handler has been shown a folder or write error, except for other exceptions while
    // opening, which return 3 silently.
    int result = 1;
    try {
      // The listener must be an SmsHomeScreen for the error paths, which cast it.
      fileConnection = (FileConnection) Connector.open(new StringBuffer().append(
        destination == 1 ? Config.tonesDirUrl : Config.imagesDirUrl).append(filename).toString(),
        Connector.READ_WRITE);
      // An existing file is deleted and created again, so a download always starts from an empty
      // file.
      if (!fileConnection.exists()) {
        fileConnection.create();
      } else {
        fileConnection.delete();
        fileConnection.create();
      }
      try {
        fileOutput = fileConnection.openDataOutputStream();
      } catch (IOException ie) {
        ((SmsHomeScreen) listener).showFolderError(2,
          destination == 1 ? (byte) 1 : (byte) 2);
        result = 2;
      } catch (SecurityException se) {
        ((SmsHomeScreen) listener).showWriteError();
        result = 2;
      } catch (Exception e) {
        ((SmsHomeScreen) listener).showFolderError(2,
          destination == 1 ? (byte) 1 : (byte) 2);
        result = 3;
      }
    } catch (IOException ie) {
      ((SmsHomeScreen) listener).showFolderError(2,
        destination == 1 ? (byte) 1 : (byte) 2);
      result = 2;
      return result;
    } catch (SecurityException se) {
      ((SmsHomeScreen) listener).showWriteError();
      result = 2;
      return result;
    } catch (Exception e) {
      result = 3;
    } finally {
      // Runs on every return path, including the early returns inside the catch blocks.
      if (result != 1) {
        closeFile();
      }
    }

    return result;
  }

  /** Closes the current file output stream and file connection */
  private void closeFile() {
    try {
      if (fileOutput != null) {
        fileOutput.close();
      }
      if (fileConnection != null) {
        fileConnection.close();
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  /** Requests the next download chunk (MSC type 4) */
  public final void sendPlayRequest() {
    // Does nothing outside an active download.
    if (active) {
      // Asks for "offset|count" with count capped at the bytes still missing: with 100000 total,
      // 90000 received and Config.minCacheBytes 20000, it sends "90000|10000".
      int requested = Config.minCacheBytes;
      if (requested > expectedTotal - bytesReceived) {
        requested = expectedTotal - bytesReceived;
      }
      byte[] message = (bytesReceived + "|" + requested).getBytes();
      send(listener, "MSC", (byte) 4, message);
    }
  }

  /** Requests the next streaming chunk (MSC type 2) */
  private void sendBufferUpdate() {
    // Sends nothing once every byte has arrived.
    if (mediaEnabled && bytesReceived < expectedTotal) {
      // The shrink stays in bufferLimit, so later chunk timings use the smaller size: with 512000
      // total and 450000 received, a 100000 limit becomes 62000.
      if (bufferLimit > expectedTotal - bytesReceived) {
        bufferLimit = expectedTotal - bytesReceived;
      }
      byte[] message = (bytesReceived + "|" + this.bufferLimit).getBytes();
      send(listener, "MSC", (byte) 2, message);
    }
  }

  /** Sends next image download request (IMG type 3) */
  public final void sendImageRequest() {
    if (active) {
      // The cast keeps only the low 8 bits, so index 128 is sent as the byte -128.
      byte[] message = new byte[]{(byte) imageIndex};
      send(listener, "IMG", (byte) 3, message);
      imageIndex++;
    }
  }

  /**
   * PlayerListener callback.
   * Measures the duration of the sample player; finishes playback when
   * the last chunk has ended.
   */
  public final void playerUpdate(Player source, String event, Object eventData) {
    // Called on the players' event thread. The muted sample is timed from its started event to its
    // endOfMedia; for chunk players only endOfMedia matters.
    try {
      // Compared by reference with the literals, which matches when the player passes the
      // PlayerListener constants.
      if (event == "started" && source.equals(this.musicPlayer)) {
        this.startTime = System.currentTimeMillis();
      }
      if (event != "endOfMedia") {
        return;
      }
      if (source.equals(this.musicPlayer)) {
        this.endTime = System.currentTimeMillis();
        this.duration = this.endTime - this.startTime;
        // The song length in seconds scales the sample duration by total bytes over sample bytes:
        // 480000 total, 10000 ms and 160000 sampleBytes give 30.
        this.playTime = (int) ((long) expectedTotal * this.duration / (long) (Config.sampleBytes * 1000));
        // delay is how long one chunk of bufferLimit bytes plays, in milliseconds.
        this.delay = (long) this.bufferLimit * this.duration
            / (long) Config.sampleBytes;
        // Releases the reader thread waiting on the first chunk in dispatchMessage.
        this.sampleTimed = true;
        closePlayer(this.musicPlayer);
        return;
      }
      // The song ends only when every byte has arrived and the player that ended is the only one
      // still counted.
      if (bytesReceived >= expectedTotal && this.playerCount == 1) {
        this.stopPlayback();
        this.screen = (SongPlayerScreen) listener;
        this.screen.onShown();
        if (source.equals(this.musicPlayer)) {
          closePlayer(this.musicPlayer);
        }
        this.screen.onSongEnded();
      }
    } catch (MediaException me) {
      this.screen = (SongPlayerScreen) listener;
      this.screen.resetPlayer();
    }
  }

  /** Closes all player resources (called when song ends or stops) */
  public final void stopPlayback() {
    try {
      // Clearing mediaEnabled first makes any start method or chunk load still in progress stop
      // its work.
      mediaEnabled = false;
      playerCount = 0;
      closePlayer(this.playerA);
      closePlayer(this.playerB);
      // After close() the timers are null; the resulting exception is caught below after both
      // players are closed.
      startTimer.cancel();
      endTimer.cancel();
      mediaData = null;
    } catch (MediaException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** Stops, deallocates and closes a player instance if it exists. */
  public static void closePlayer(Player p) throws MediaException {
    // 400, 300, 200 and 100 are the standard Player states STARTED, PREFETCHED, REALIZED and
    // UNREALIZED. The state is read again before each step, so a started player is stopped, then
    // deallocated, then closed.
    if (p != null) {
      if (p.getState() == 400) {
        p.stop();
      }
      if (p.getState() == 300) {
        p.deallocate();
      }
      if (p.getState() == 200 || p.getState() == 100) {
        p.close();
      }
    }
  }

  /**
   * Restores player volume to the user's configured level.
   */
  public final void restoreVolume() {
    // Same level rule as the start methods; does nothing before a player has given a
    // VolumeControl.
    if (volumeControl != null) {
      volumeControl.setLevel((PlayerControlBar.volume) * 10);
    }
  }

  /**
   * Closes the output file and sends a completion message (MSC type 6).
   */
  public final void finishRecording() {
    // Any exception, such as a failing close, skips the remaining steps, including the MSC type 6
    // notice, and is swallowed.
    try {
      if (fileOutput != null) {
        fileOutput.close();
      }
      if (fileConnection != null) {
        fileConnection.close();
      }
      active = false;
      listener.setProgress(100);
      // Tells the server the download ended, with an empty body.
      send(listener, "MSC", (byte) 6, new byte[0]);
    } catch (Exception e) {}
  }

  /**
   * Reapplies user's volume setting.
   */
  public final void applyVolume() {
    // Same as restoreVolume.
    if (volumeControl != null) {
      volumeControl.setLevel((PlayerControlBar.volume) * 10);
    }
  }

  /**
   * Connection error handler. Called when the writer/reader detects failure.
   */
  public final void reportError() {
    // No retry after close, since the stream errors close causes would otherwise trigger
    // reconnects; the listener must be an SmsHomeScreen.
    if (!stopped) {
      ((SmsHomeScreen) listener).retryConnection(listener);
    }
  }

  /** Adds a packet to the outgoing queue. */
  public final void enqueue(Packet packet) {
    // The poll counter grows even if the packet is later rejected or dropped.
    SmsHomeScreen.pollCount++;
    // Oversized packets throw before reaching the queue.
    if (packet.getHeader().getLength() > 2147483633) {
      throw new IllegalArgumentException("Message too long 2147483633 bytes");
    }
    // notify wakes one thread waiting on the queue, which then takes the new packet.
    if (messageQueue != null) {
      synchronized (messageQueue) {
        messageQueue.addElement(packet);
        messageQueue.notify();
      }
    }
  }

  /**
   * Packs data into a message and sends it via the queue. Cacheable
   * requests are answered from the cache when possible.
   *
   * @param h
   *          response handler
   * @param tag
   *          3-char command tag (e.g., "ACC", "CTG")
   * @param flag
   *          type byte
   * @param data
   *          raw message bytes
   */
  public final void send(CommandHandler h, String tag,
                         byte flag, byte[] data) {
    // Restarts through SessionManager when the active session has stopped; this call still
    // continues on this instance.
    if (SessionManager.activeSession.stopped) {
      SessionManager.start(h);
    }

    // Every send restarts the request countdown at Config.REQUEST_TIMEOUT.
    SmsHomeScreen.requestTimerOn = true;
    SmsHomeScreen.requestTimeLeft = Config.REQUEST_TIMEOUT;

    // Every packet carries the same service codes and icon config in its header, plus the payload
    // length encoded by SessionManager.
    byte[] lengthBytes = SessionManager.encodeLength(data.length);
    MessageHeader msgHeader = new MessageHeader(tag.getBytes(), flag,
        Config.serviceCodes, Config.configIcons, lengthBytes);
    Packet message = new Packet(msgHeader, data);
    byte[] result = null;
    // CTG requests, and type 0 requests whose tag appears in the hyphen-joined list, are looked up
    // in the cache first. A hit is replayed at once on the caller's thread through processBatch
    // and nothing is sent; a miss registers the request so its response can be stored, then sends
    // it.
    if (tag.equals("CTG")) {
      result = ResponseCache.lookup(message);
      if (result != null) {
        new StringBuffer().append("data != null ").append(result.length).toString();
        try {
          // processBatch delivers the replayed frames to the listener already in place, since
          // listener is set to h only on the send paths.
          processBatch(result);
        } catch (IOException ie) {
          ie.printStackTrace();
        }
        return;
      } else {
        ResponseCache.register(message);
        listener = h;
        enqueue(message);
        startWatchdog();
        return;
      }
    } else if (flag == 0
               && "NWS-FBL-STR-MSC-SEC-AVS-LOC-RBT-VDO"
                   .indexOf(tag) != -1) {
      // The list check is a substring search, so "MSC" with flag 0 is cacheable while "MSC" with
      // flag 2 goes down the plain path.
      result = ResponseCache.lookup(message);
      if (result != null) {
        new StringBuffer().append("data != null ").append(result.length).toString();
        try {
          processBatch(result);
        } catch (IOException ie) {
          ie.printStackTrace();
        }

        return;
      } else {
        ResponseCache.register(message);
        listener = h;
        enqueue(message);
        startWatchdog();
        return;
      }
    } else {
      // Plain requests record their tag and flag so routeMessage can match the reply to them.
      listener = h;
      lastType = tag;
      lastFlag = flag;
      enqueue(message);
      startWatchdog();
    }
  }

  /** Cancels any existing watchdog and starts a new repeating one. */
  private void startWatchdog() {
    // Both the timer and its task are cancelled so no earlier PingTask runs after the restart.
    if (watchdog != null) {
      watchdog.cancel();
      watchdogTask.cancel();
    }

    watchdog = new Timer();
    watchdogTask = new PingTask(this);
    // Repeats every timeout ms until the next send or close replaces or cancels it.
    watchdog.schedule(watchdogTask, timeout, timeout);
  }

  /**
   * Writes a packet to the output stream (called by the queue worker).
   */
  public final void writeMessage(Packet packet) throws IOException {
    // Called from the writer thread; after close, or before the stream opens, the packet is
    // dropped, and write errors propagate to the caller.
    if (!stopped && outputStream != null) {
      // Recorded before writing, so resend can repeat a packet whose write failed.
      pendingMessage = packet;
      outputStream.write(packet.toBytes());
      packet.toString();
      outputStream.flush();
    }
  }

  /** Reads up to {@code data.length} bytes from the stream, stopping early if the session stops */
  private void readFully(InputStream stream, byte[] data) throws IOException {
    // read may return fewer bytes than asked, so it loops until the array is full.
    int bytesRead = 0;
    while (bytesRead < data.length) {
      // When the session stops mid-read, the method returns with the array only partly filled and
      // no exception.
      if (stopped) {
        break;
      }
      int read = stream.read(data, bytesRead, data.length - bytesRead);
      // End of stream before the array is full throws, which the read loop turns into reportError.
      if (read == -1) {
        throw new IOException("Input stream closed");
      }
      bytesRead += read;
    }
    // Replayed cache bytes are not counted as network traffic.
    if (batchMode)
      return;
    SessionManager.totalBytesRead += bytesRead;
  }

  /** Lets the next CTT response open its screen again */
  public final void flush() {
    // Called by other code so the next CTT frame opens a new screen again.
    firstMessage = true;
  }

  /** Resends the last pending packet */
  public final void resend() {
    // Puts back only the last packet written; packets still waiting in the queue are not affected.
    if (pendingMessage != null) {
      enqueue(pendingMessage);
    }
  }

  /**
   * Reads data in 200-byte chunks, updating progress after each.
   */
  private void readChunked(InputStream stream, byte[] data) throws IOException {
    // Reads 200 bytes at a time and then hands what is left to readRest. For 650 bytes: full reads
    // end at 200, 400 and 600, since each read starts below 450, and readRest fetches the last 50.
    // Arrays of 200 bytes or fewer skip the loop.
    int bytesRead = 0;
    int remaining = data.length;
    // While bytesRead < length - 200, a 200-byte read always fits in the array.
    while (bytesRead < remaining - 200) {
      if (stopped) {
        break;
      }

      int read = stream.read(data, bytesRead, 200);
      if (read == -1) {
        throw new IOException("Input stream closed");
      }

      bytesRead += read;
      // For 650 bytes the first step reports 200 * 100 / 650 = 30 percent.
      listener.setProgress(bytesRead * 100 / remaining);
    }

    // readRest adds its count to the traffic total even in batch mode.
    readRest(stream, data, bytesRead);
    listener.setProgress(100);
    if (batchMode)
      return;
    SessionManager.totalBytesRead += bytesRead;
  }

  /**
   * Reads the remaining bytes after a chunked read.
   */
  private void readRest(InputStream stream, byte[] data, int offset) throws IOException {
    // Continues from offset until the array is full, stopping early only if the session stops.
    int bytesRead = offset;
    while (bytesRead < data.length) {
      if (stopped) {
        break;
      }
      int read = stream.read(data, bytesRead, data.length - bytesRead);
      if (read == -1) {
        throw new IOException("Input stream closed");
      }

      bytesRead += read;
    }
    SessionManager.totalBytesRead += bytesRead;
  }

  /**
   * Plays the downloaded sample silently to measure its duration.
   */
  private void measureSample(byte[] audioData) {
    // Plays the sample at volume 0 so the user hears nothing while playerUpdate times it; it is
    // always read as MP3, whatever the song's extension.
    try {
      if (!mediaEnabled) {
        return;
      }

      musicPlayer = Manager.createPlayer(new ByteArrayInputStream(audioData),
        mimeFor("mp3"));
      musicPlayer.realize();
      musicPlayer.prefetch();
      musicPlayer.addPlayerListener(this);
      volumeControl = (VolumeControl) ((Controllable) musicPlayer).getControl("VolumeControl");
      if (volumeControl != null) {
        // volumeControl now points at the muted sample player until a chunk player starts and
        // replaces it.
        volumeControl.setLevel(0);
      }
      musicPlayer.start();

      SongPlayerScreen screen = (SongPlayerScreen) listener;
      // The listener must be a SongPlayerScreen; any failure is only logged.
      screen.sendSongInfo();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Static accessor that gives package code player A of a session.
   */
  static Player getPlayerA(SocketSession session) {
    return session.playerA;
  }

  /**
   * Post-decrement: a count of 2 returns 2 and leaves 1.
   */
  static int decrementPlayerCount(SocketSession session) {
    return session.playerCount--;
  }

  static Player getPlayerB(SocketSession session) {
    return session.playerB;
  }

  /**
   * Gives package code the session's queue; it is null after close.
   */
  static Vector getMessageQueue(SocketSession session) {
    return session.messageQueue;
  }

}
