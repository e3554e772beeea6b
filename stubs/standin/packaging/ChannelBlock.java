// Stand-in for the packaging tool that writes a game's channel into its APK: it puts the channel file's JSON, as
// it is, under id 0x71777777 into an APK Signing Block right before the zip's central directory, and moves the
// central directory's offset in the end record. The build runs it on target/resources.ap_ (pom.xml, execution
// "channel-block"): java standin.packaging.ChannelBlock <channel file> <apk>.
package standin.packaging;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ChannelBlock {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;

    public static void main(String[] args) throws Exception {
        byte[] channel = Files.readString(Path.of(args[0])).trim().getBytes(StandardCharsets.UTF_8);
        byte[] apk = Files.readAllBytes(Path.of(args[1]));
        ByteBuffer zip = ByteBuffer.wrap(apk).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = apk.length - 22;
        while (eocd >= 0 && zip.getInt(eocd) != EOCD_SIGNATURE) eocd--;
        if (eocd < 0) throw new IllegalArgumentException("not a zip: " + args[1]);
        int centralDir = zip.getInt(eocd + 16);
        // The block: its size, the (length, id, value) pairs, the size again and the magic; the sizes count all
        // but the first size field.
        long size = 8 + 4 + channel.length + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) (8 + size)).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size).putLong(4 + channel.length).putInt(CHANNEL_BLOCK_ID).put(channel).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        zip.putInt(eocd + 16, centralDir + block.capacity());
        try (RandomAccessFile out = new RandomAccessFile(args[1], "rw")) {
            out.setLength(0);
            out.write(apk, 0, centralDir);
            out.write(block.array());
            out.write(apk, centralDir, apk.length - centralDir);
        }
        System.out.println("channel block written into " + args[1] + ": " + new String(channel, StandardCharsets.UTF_8));
    }
}
