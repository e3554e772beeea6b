package io.dratetor.amr;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Plays an AMR-WB voice file (with the AMR-WB header or AudioEncoder's obfuscated one): a worker
 * thread decodes it frame by frame with AmrWbCodec and writes the PCM to an AudioTrack. When the
 * file has played to its end the listener's end() is called; stop() ends playing without it.
 */
public class AudioDecoder {

    private static final String TAG = "amr-decoder";

    private static AudioDecoder mInstance;

    /**
     * Volatile because the worker thread reads it when playing ends, while other threads may set
     * it.
     */
    private volatile AudioListener listener;
    private Thread thread;
    /**
     * The worker's loop runs while this is true; stop() clears it to end the loop, and volatile
     * lets the worker see that.
     */
    private volatile boolean playing;

    private AudioDecoder() {
    }

    public static AudioDecoder getInstance() {
        if (mInstance == null) {
            synchronized (AudioDecoder.class) {
                if (mInstance == null) {
                    mInstance = new AudioDecoder();
                }
            }
        }
        return mInstance;
    }

    public void setListener(AudioListener listener) {
        this.listener = listener;
    }

    /**
     * Starts playing the voice file at path; a file still playing is stopped first.
     */
    public synchronized void start(String path) throws IOException {
        // stop() joins the old worker, so at most one file plays and its AudioTrack is released
        // before a new one is made.
        stop();
        final InputStream in = new BufferedInputStream(new FileInputStream(path));
        // Both headers are the same length, so one read of that many bytes is enough to test
        // either.
        byte[] header = new byte[AudioEncoder.AMR_WB_HEADER.length];
        // The header is checked before any AudioTrack exists, so a bad or short file throws with
        // only the stream to close.
        if (!readFully(in, header)
                || !(Arrays.equals(header, AudioEncoder.AMR_WB_HEADER) || Arrays.equals(header, AudioEncoder.OBFUSCATED_HEADER))) {
            in.close();
            throw new IOException("not an AMR-WB file: " + path);
        }
        // At least four frames of 16-bit PCM: with 320-sample frames that is 4 × 320 × 2 = 2560
        // bytes.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(AudioEncoder.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT), AmrWbCodec.FRAME_SAMPLES * 2 * 4);
        final AudioTrack audioTrack;
        try {
            audioTrack = new AudioTrack(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build(),
                    new AudioFormat.Builder()
                            .setSampleRate(AudioEncoder.SAMPLE_RATE)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .build(),
                    bufferSize, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
            // A track that failed to initialise still holds native resources, hence release()
            // before throwing.
            if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                audioTrack.release();
                throw new IOException("audio output not available");
            }
            audioTrack.play();
        } catch (IOException | RuntimeException e) {
            in.close();
            throw e;
        }
        // Set before the worker starts, so its loop does not see a stale false and end at once.
        playing = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                play(in, audioTrack);
            }
        }, "amr decoder");
        thread.start();
    }

    /**
     * Stops playing, if a file is playing.
     */
    public synchronized void stop() {
        Thread worker = thread;
        if (worker == null) {
            return;
        }
        // Cleared first, so a second stop() returns at once.
        thread = null;
        playing = false;
        try {
            worker.join();
        } catch (InterruptedException e) {
            // Keeps the interrupt for the caller; stop() then returns without waiting for the
            // worker to finish.
            Thread.currentThread().interrupt();
        }
    }

    private void play(InputStream in, AudioTrack audioTrack) {
        byte[] frame = new byte[AmrWbCodec.FRAME_BYTES];
        short[] pcm = new short[AmrWbCodec.FRAME_SAMPLES];
        byte[] pcmBytes = new byte[AmrWbCodec.FRAME_SAMPLES * 2];
        int framesWritten = 0;
        boolean completed = false;
        try {
            while (playing) {
                // A short last frame is treated as the end of the file; its bytes are not played.
                if (!readFully(in, frame)) {
                    completed = true;
                    break;
                }
                AmrWbCodec.decode(frame, pcm);
                for (int i = 0; i < pcm.length; i++) {
                    // Little-endian 16-bit PCM, low byte first: 0x1234 becomes 0x34, 0x12.
                    pcmBytes[2 * i] = (byte) pcm[i];
                    pcmBytes[2 * i + 1] = (byte) (pcm[i] >> 8);
                }
                int written = audioTrack.write(pcmBytes, 0, pcmBytes.length);
                if (written < 0) {
                    throw new IOException("audio write error " + written);
                }
                // Counted in samples, the unit of getPlaybackHeadPosition() for mono 16-bit
                // output.
                framesWritten += pcm.length;
            }
            if (completed) {
                // let what is still buffered play out before telling the end
                long deadline = System.nanoTime() + 1000000000L * framesWritten / AudioEncoder.SAMPLE_RATE;
                while (playing && audioTrack.getPlaybackHeadPosition() < framesWritten
                        && System.nanoTime() < deadline) {
                    Thread.sleep(10);
                }
            }
        } catch (IOException e) {
            // A failed read, decode write or track write ends playing without calling end().
            completed = false;
            Log.e(TAG, "playing failed", e);
        } catch (InterruptedException e) {
            completed = false;
        } finally {
            // Runs on every way out of the loop, so the track is released and the file closed once
            // playing stops.
            audioTrack.stop();
            audioTrack.release();
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to read
            }
        }
        // Read once into a local so a concurrent setListener cannot change it between the null
        // check and the call.
        AudioListener audioListener = listener;
        if (completed && audioListener != null) {
            audioListener.end();
        }
    }

    /**
     * Loops because read() may fill only part of the buffer; returns false when the stream ends
     * first, discarding the partial bytes.
     */
    private static boolean readFully(InputStream in, byte[] buffer) throws IOException {
        int filled = 0;
        while (filled < buffer.length) {
            int read = in.read(buffer, filled, buffer.length - filled);
            if (read < 0) {
                return false;
            }
            filled += read;
        }
        return true;
    }
}
