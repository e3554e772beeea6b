// Stand-in for the AMR-WB speech codec (the native encoder and decoder of the amr_codec library).
// No package served here encodes AMR, so this one does not compress: a frame is the 20 ms of
// 16 kHz mono 16-bit PCM it was given, as 640 little-endian bytes. The files around it keep the
// AMR-WB file header and frame layout, so only the frame contents differ from real AMR-WB.
package io.dratetor.amr;

public final class AmrWbCodec {
    /** Samples in one frame: 20 ms at 16 kHz. */
    public static final int FRAME_SAMPLES = 320;
    public static final int FRAME_MS = 20;
    /** Bytes of one encoded frame. */
    public static final int FRAME_BYTES = FRAME_SAMPLES * 2;

    private AmrWbCodec() {
    }

    /** Encodes FRAME_SAMPLES samples of pcm into frame; returns the frame's length in bytes. */
    public static int encode(short[] pcm, byte[] frame) {
        for (int i = 0; i < FRAME_SAMPLES; i++) {
            frame[2 * i] = (byte) pcm[i];
            frame[2 * i + 1] = (byte) (pcm[i] >> 8);
        }
        return FRAME_BYTES;
    }

    /** Decodes one frame of FRAME_BYTES bytes into FRAME_SAMPLES samples of pcm. */
    public static void decode(byte[] frame, short[] pcm) {
        for (int i = 0; i < FRAME_SAMPLES; i++) {
            pcm[i] = (short) ((frame[2 * i] & 0xff) | (frame[2 * i + 1] << 8));
        }
    }
}
