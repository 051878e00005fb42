// Stand-in for Minecraft's Resource: one data file, opened as a stream or reader.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Resource {
    private final Opener opener;

    public Resource(Opener opener) {
        this.opener = opener;
    }

    /** open */
    public InputStream m_215507_() throws IOException {
        return opener.open();
    }

    /** openAsReader */
    public BufferedReader m_215508_() throws IOException {
        return new BufferedReader(new InputStreamReader(opener.open(), StandardCharsets.UTF_8));
    }

    @FunctionalInterface
    public interface Opener {
        InputStream open() throws IOException;
    }
}
