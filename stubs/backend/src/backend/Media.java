package backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Plain placeholder media for the backend stand-in: a WAV tone and an uncompressed AVI video of one
 * solid colour. They stand for what an AI service would make; the stand-in has no such service.
 */
public final class Media {

    private Media() {
    }

    /** A mono 8 kHz 16-bit PCM WAV: a sine tone of hz lasting the given milliseconds. */
    public static byte[] wav(int millis, double hz) {
        int rate = 8000;
        int samples = rate * millis / 1000;
        ByteBuffer data = le(samples * 2);
        for (int i = 0; i < samples; i++) {
            data.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        ByteBuffer fmt = le(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        return riff("WAVE", chunk("fmt ", fmt.array()), chunk("data", data.array()));
    }

    /** An AVI of width x height 24-bit frames, one frame a second, all of one colour. */
    public static byte[] avi(int width, int height, int seconds, int rgb) {
        int frames = Math.max(1, seconds);
        int stride = (width * 3 + 3) & ~3;
        byte[] frame = new byte[stride * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int o = y * stride + x * 3;
                frame[o] = (byte) rgb;
                frame[o + 1] = (byte) (rgb >> 8);
                frame[o + 2] = (byte) (rgb >> 16);
            }
        }
        ByteBuffer avih = le(56).putInt(1000000).putInt(frame.length).putInt(0).putInt(0x10).putInt(frames)
                .putInt(0).putInt(1).putInt(frame.length).putInt(width).putInt(height);
        ByteBuffer strh = le(56);
        strh.put("vids".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(0)
                .putInt(1).putInt(1).putInt(0).putInt(frames).putInt(frame.length).putInt(-1).putInt(0)
                .putShort((short) 0).putShort((short) 0).putShort((short) width).putShort((short) height);
        ByteBuffer strf = le(40).putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24)
                .putInt(0).putInt(frame.length);
        byte[] strl = list("strl", chunk("strh", strh.array()), chunk("strf", strf.array()));
        byte[] hdrl = list("hdrl", chunk("avih", avih.array()), strl);
        byte[][] chunks = new byte[frames][];
        ByteBuffer idx = le(16 * frames);
        for (int i = 0; i < frames; i++) {
            chunks[i] = chunk("00db", frame);
            idx.put("00db".getBytes(StandardCharsets.US_ASCII)).putInt(0x10).putInt(4 + i * chunks[i].length).putInt(frame.length);
        }
        return riff("AVI ", hdrl, list("movi", chunks), chunk("idx1", idx.array()));
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] chunk(String id, byte[] data) {
        ByteBuffer b = le(8 + data.length + (data.length & 1));
        b.put(id.getBytes(StandardCharsets.US_ASCII)).putInt(data.length).put(data);
        return b.array();
    }

    private static byte[] list(String type, byte[]... parts) {
        return group("LIST", type, parts);
    }

    private static byte[] riff(String type, byte[]... parts) {
        return group("RIFF", type, parts);
    }

    private static byte[] group(String id, String type, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        for (byte[] p : parts) {
            body.writeBytes(p);
        }
        return chunk(id, body.toByteArray());
    }
}
