package io.dratetor.amr;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records the microphone into an AMR-WB voice file. AudioRecord takes 16 kHz mono PCM on a worker
 * thread and AmrWbCodec turns every 20 ms of it into a frame. The file starts with the AMR-WB header
 * "#!AMR-WB\n", or, with encryption on, with the obfuscated header "#!BNS-XC\n" of the same length,
 * which ServerInteraction turns back into the plain one on upload. A recording stops through stop(),
 * or by itself at MAX_DURATION_MS, which then calls the listener's end().
 */
public class AudioEncoder {

    private static final String TAG = "amr-encoder";

    /**
     * At 16 kHz each 20 ms frame is 320 samples.
     */
    static final int SAMPLE_RATE = 16000;
    /**
     * Both headers are 9 ASCII bytes; AudioDecoder reads exactly that many bytes and accepts
     * either header.
     */
    static final byte[] AMR_WB_HEADER = "#!AMR-WB\n".getBytes();
    static final byte[] OBFUSCATED_HEADER = "#!BNS-XC\n".getBytes();

    /** The longest recording. */
    private static final int MAX_DURATION_MS = 60 * 1000;

    private static AudioEncoder mInstance;

    private volatile AudioListener listener;
    private Thread thread;
    private volatile boolean recording;
    /**
     * Written by the worker and read by stop() after the join, so stop() sees the final count.
     */
    private volatile int frameCount;
    /**
     * Set by the worker and rethrown by stop(); only the first failure is kept.
     */
    private volatile IOException error;

    private AudioEncoder() {
    }

    public static AudioEncoder getInstance() {
        if (mInstance == null) {
            synchronized (AudioEncoder.class) {
                if (mInstance == null) {
                    mInstance = new AudioEncoder();
                }
            }
        }
        return mInstance;
    }

    public void setListener(AudioListener listener) {
        this.listener = listener;
    }

    /**
     * Starts recording into the file at path; a recording still running is stopped first.
     * @param enableEncrypt writes the obfuscated header instead of the AMR-WB one
     */
    public synchronized void start(String path, boolean enableEncrypt) throws IOException {
        // stop() throws IllegalStateException when nothing is recording, so it is only called when
        // a worker exists.
        if (thread != null) {
            try {
                stop();
            } catch (IOException e) {
                // that recording has ended; its failure was logged
            }
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs() is not checked; if the folder cannot be made, opening the
            // file below throws.
            parent.mkdirs();
        }
        // At least ten frames of 16-bit PCM: 10 × 320 × 2 = 6400 bytes.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), AmrWbCodec.FRAME_SAMPLES * 2 * 10);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // An uninitialised recorder still holds native resources, hence release() before throwing.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            throw new IOException("microphone not available");
        }
        final OutputStream out;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            out.write(enableEncrypt ? OBFUSCATED_HEADER : AMR_WB_HEADER);
            audioRecord.startRecording();
        } catch (IOException | RuntimeException e) {
            audioRecord.release();
            throw e;
        }
        // Reset before the worker starts, so stop() reports only this recording's length and
        // error.
        frameCount = 0;
        error = null;
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(audioRecord, out);
            }
        }, "amr encoder");
        thread.start();
    }

    /**
     * Ends the recording (or the one that stopped by itself) and closes its file.
     * @return the length of the recording in seconds
     */
    public synchronized float stop() throws IOException {
        // Only a recording never started, or one already stopped, throws here; one that ended at
        // the limit still has its thread set, so stop() works for it and returns its length.
        Thread worker = thread;
        if (worker == null) {
            throw new IllegalStateException("no recording");
        }
        thread = null;
        recording = false;
        try {
            // Joining makes sure the file is closed and frameCount is final before the length is
            // returned.
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (error != null) {
            throw error;
        }
        // For example, 150 frames × 20 ms / 1000 = 3.0 seconds.
        return frameCount * AmrWbCodec.FRAME_MS / 1000f;
    }

    private void record(AudioRecord audioRecord, OutputStream out) {
        short[] pcm = new short[AmrWbCodec.FRAME_SAMPLES];
        byte[] frame = new byte[AmrWbCodec.FRAME_BYTES];
        int maxFrames = MAX_DURATION_MS / AmrWbCodec.FRAME_MS;
        int filled = 0;
        boolean full = false;
        try {
            // Samples of an unfinished frame when recording stops are dropped, so the length is
            // always a whole number of frames.
            while (recording) {
                // read() may return fewer samples than asked, so filled gathers them until a full
                // frame is ready.
                int read = audioRecord.read(pcm, filled, pcm.length - filled);
                if (read < 0) {
                    throw new IOException("microphone read error " + read);
                }
                filled += read;
                if (filled == pcm.length) {
                    // encode() returns how many bytes of frame hold the encoded frame; only those
                    // are written.
                    out.write(frame, 0, AmrWbCodec.encode(pcm, frame));
                    filled = 0;
                    // At 3000 frames the loop ends by itself and full is set, so end() is called
                    // once the file is closed.
                    if (++frameCount >= maxFrames) {
                        full = true;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            error = e;
        } finally {
            // Cleared on every way out, including the limit and errors, so the state never reads
            // as still recording.
            recording = false;
            audioRecord.stop();
            audioRecord.release();
            try {
                out.close();
            } catch (IOException e) {
                // An earlier read or write error is kept; a close failure is recorded only when
                // there was none.
                if (error == null) {
                    error = e;
                }
            }
        }
        if (error != null) {
            Log.e(TAG, "recording failed", error);
        }
        AudioListener audioListener = listener;
        // end() is only for reaching the limit; stop() and errors end the recording without it.
        if (full && audioListener != null) {
            audioListener.end();
        }
    }
}
