/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Bytes written on the server and read back, in the same order, by the client's copy. */
public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private DataInputStream reading;

    public RegistryFriendlyByteBuf writeUtf(String value) {
        try {
            new DataOutputStream(written).writeUTF(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public String readUtf() {
        try {
            if (reading == null) reading = new DataInputStream(new ByteArrayInputStream(written.toByteArray()));
            return reading.readUTF();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
