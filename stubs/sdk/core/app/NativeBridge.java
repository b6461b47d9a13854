package sdk.core.app;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the bridge to the native library: keeps each reported event and the current proxy,
 * and reads real files for the byte streams (a handle is the file's path).
 */
public final class NativeBridge {
    public static final List<List<String>> events = new ArrayList<>();
    public static String proxy;

    private NativeBridge() {
    }

    public static synchronized void reportEvent(String eventId, String... keysAndValues) {
        List<String> event = new ArrayList<>();
        event.add(eventId);
        event.addAll(Arrays.asList(keysAndValues));
        events.add(event);
    }

    public static synchronized void applyProxy(String address) {
        proxy = address;
    }

    public static synchronized void clearProxy() {
        proxy = null;
    }

    public static byte[] open(String fileName) {
        return new File(fileName).isFile() ? fileName.getBytes(StandardCharsets.UTF_8) : null;
    }

    public static int size(byte[] handle) {
        return (int) file(handle).length();
    }

    public static int readBytes(byte[] handle, int position, byte[] buffer, int offset, int length) {
        try (RandomAccessFile in = new RandomAccessFile(file(handle), "r")) {
            in.seek(position);
            return Math.max(in.read(buffer, offset, length), 0);
        } catch (IOException e) {
            return 0;
        }
    }

    public static int seek(byte[] handle, int position) {
        return position >= 0 && position <= size(handle) ? position : -1;
    }

    public static void release(byte[] handle) {
    }

    private static File file(byte[] handle) {
        return new File(new String(handle, StandardCharsets.UTF_8));
    }
}
