package et.song.jni.io;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import et.song.tg.face.ITg;

/**
 * Stand-in for et.song.jni.io.ETIO, the et.song library's IR output (JNI, opens the panel's IR
 * transmitter and writes codes to it). Here the transmitter is plain Java: open reports
 * openStatus (0 unless a run sets it below 0 for a transmitter that fails to open), and each code
 * written to an open ETIO is kept, in order, in SENT for a run or test to read.
 */
public class ETIO implements ITg {
    public static final List<byte[]> SENT = Collections.synchronizedList(new ArrayList<>());
    public static volatile int openStatus = 0;

    private volatile boolean opened;

    @Override
    public void open(OnOpenListener listener) {
        opened = openStatus >= 0;
        listener.onOpen(openStatus);
    }

    @Override
    public int write(byte[] data, int len) {
        if (!opened) {
            return -1;
        }
        SENT.add(Arrays.copyOf(data, len));
        return len;
    }

    @Override
    public void close() {
        opened = false;
    }
}
