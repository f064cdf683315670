package com.garlelin.serialport.stub;

import com.garlelin.serialport.SerialPort;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for SerialPort's native part (library serial_port, /dev/ttyMT1): the library is not
 * loaded, and the port's streams are those of the bus stand-in Rs485Bus. Registered for every run in
 * robolectric.properties.
 */
@Implements(value = SerialPort.class, isInAndroidSdk = false)
public class ShadowSerialPort {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void open() {
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected InputStream getFileInputStream() {
        return Rs485Bus.IN;
    }

    @Implementation
    protected OutputStream getFileOutputStream() {
        return Rs485Bus.OUT;
    }
}
