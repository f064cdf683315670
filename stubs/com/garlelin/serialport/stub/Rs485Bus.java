package com.garlelin.serialport.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the RS485 bus of modules behind /dev/ttyMT1 (opened by SerialPort through the
 * native library serial_port, which we don't have). Plain Java streams: each write is one frame;
 * it is kept in FRAMES and handed to the responder a run sets, whose answer (null: no module
 * answers) comes back as one read() chunk after the frame and the reply have taken their time on
 * the line at 9600 baud (about 1 ms a byte). With nothing to answer, read() blocks.
 */
public class Rs485Bus {
    public interface Responder {
        byte[] reply(byte[] frame);
    }

    public static final List<byte[]> FRAMES = Collections.synchronizedList(new ArrayList<>());
    public static volatile Responder responder;

    // Each entry: reply, time it is on the line, generation (a reset drops the older ones).
    private static final LinkedBlockingQueue<Object[]> REPLIES = new LinkedBlockingQueue<>();
    private static volatile int generation;

    public static final InputStream IN = new InputStream() {
        @Override
        public int read() throws IOException {
            byte[] b = new byte[1];
            return read(b) < 0 ? -1 : b[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            try {
                Object[] reply;
                do {
                    reply = REPLIES.take();
                    long wait = (Long) reply[1] - System.currentTimeMillis();
                    if (wait > 0) {
                        Thread.sleep(wait);
                    }
                } while ((Integer) reply[2] != generation);
                byte[] data = (byte[]) reply[0];
                int n = Math.min(len, data.length);
                System.arraycopy(data, 0, b, off, n);
                return n;
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
    };

    public static final OutputStream OUT = new OutputStream() {
        @Override
        public void write(int b) {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            byte[] frame = Arrays.copyOfRange(b, off, off + len);
            FRAMES.add(frame);
            Responder r = responder;
            byte[] reply = r == null ? null : r.reply(frame);
            if (reply != null) {
                REPLIES.add(new Object[]{reply, System.currentTimeMillis() + frame.length + reply.length, generation});
            }
        }
    };

    /**
     * Forgets the frames and any reply not yet read, and sets the responder for the next exchanges.
     */
    public static void reset(Responder r) {
        generation++;
        FRAMES.clear();
        REPLIES.clear();
        responder = r;
    }
}
