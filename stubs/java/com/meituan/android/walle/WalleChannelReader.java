// Stand-in for Walle's channel reader (not served here): reads the channel from the installed
// APK's signing block (id 0x71777777, a JSON object with "channel"), null where there is none.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Searches backward from 22 bytes before the APK's end, within the largest zip comment size, for
 * the end-of-central-directory record. From that record it takes the central directory offset and
 * checks the signing block magic just before it. It then walks the block's length-prefixed
 * id-value pairs for CHANNEL_ID and returns that value's JSON "channel". Any exception gives null.
 */
public class WalleChannelReader {
    private static final int CHANNEL_ID = 0x71777777;

    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long length = apk.length();
            // End of central directory: the last record with signature 0x06054b50.
            for (long eocd = length - 22; eocd >= Math.max(0, length - 22 - 0xffff); eocd--) {
                apk.seek(eocd);
                if (Integer.reverseBytes(apk.readInt()) != 0x06054b50) {
                    continue;
                }
                apk.seek(eocd + 16);
                long centralDir = Integer.toUnsignedLong(Integer.reverseBytes(apk.readInt()));
                apk.seek(centralDir - 24);
                long blockSize = Long.reverseBytes(apk.readLong());
                byte[] magic = new byte[16];
                apk.readFully(magic);
                if (!"APK Sig Block 42".equals(new String(magic, StandardCharsets.US_ASCII))) {
                    return null;
                }
                byte[] block = new byte[(int) (blockSize - 24)];
                apk.seek(centralDir - blockSize);
                apk.readFully(block);
                ByteBuffer pairs = ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN);
                while (pairs.remaining() >= 12) {
                    long size = pairs.getLong();
                    int id = pairs.getInt();
                    byte[] value = new byte[(int) size - 4];
                    pairs.get(value);
                    if (id == CHANNEL_ID) {
                        return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                    }
                }
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
