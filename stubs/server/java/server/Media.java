/*
 * Part of the stand-in for the app's server: makes the placeholder pictures and videos of the seed
 * data in code ("seed/<name>_<w>x<h>.png" is a w x h picture, "seed/<name>.mp4" a tiny video file).
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * 种子数据用的占位图片和视频，按文件名现做。
 */
class Media {

    private static final Pattern SIZE = Pattern.compile("_(\\d+)x(\\d+)\\.");

    /** 文件名里的宽高，如 "seed/p1_480x320.png" 得 {480, 320}；没有时 {200, 200} */
    static int[] size(String key) {
        Matcher m = SIZE.matcher(key);
        return m.find() ? new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))} : new int[]{200, 200};
    }

    static String contentType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".gif")) return "image/gif";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    /** 现做占位文件：图片是一块按名字取色、中间一块浅色的 PNG，视频是只有文件头的 MP4 */
    static byte[] make(String key) throws IOException {
        return key.endsWith(".mp4") ? mp4() : png(size(key), key.hashCode());
    }

    private static byte[] png(int[] wh, int seed) throws IOException {
        int w = wh[0], h = wh[1];
        int r = 80 + (seed & 0x7f), g = 80 + ((seed >> 8) & 0x7f), b = 80 + ((seed >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + w * 3];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    boolean inner = x > w / 4 && x < w * 3 / 4 && y > h / 4 && y < h * 3 / 4;
                    row[1 + x * 3] = (byte) (inner ? 255 - r / 3 : r);
                    row[2 + x * 3] = (byte) (inner ? 255 - g / 3 : g);
                    row[3 + x * 3] = (byte) (inner ? 255 - b / 3 : b);
                }
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes("ISO-8859-1");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** ftyp + moov(mvhd)：结构完整、没有轨道的 MP4 */
    private static byte[] mp4() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(20);
        d.writeBytes("ftypisom");
        d.writeInt(0x200);
        d.writeBytes("isom");
        d.writeInt(8 + 108);
        d.writeBytes("moov");
        d.writeInt(108);
        d.writeBytes("mvhd");
        d.writeInt(0);                       // version, flags
        d.writeInt(0);                       // creation time
        d.writeInt(0);                       // modification time
        d.writeInt(1000);                    // timescale
        d.writeInt(0);                       // duration
        d.writeInt(0x10000);                 // rate 1.0
        d.writeShort(0x100);                 // volume 1.0
        d.write(new byte[10]);
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        for (int v : matrix) d.writeInt(v);
        d.write(new byte[24]);
        d.writeInt(1);                       // next track id
        return out.toByteArray();
    }
}
