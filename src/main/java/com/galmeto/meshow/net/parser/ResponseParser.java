package com.galmeto.meshow.net.parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole reply body as UTF-8 text and hands it to a parser.
 */
public final class ResponseParser {

    private ResponseParser() {
    }

    /**
     * Returns the parser's result, or -1 when the stream is null or cannot be read.
     */
    public static int parse(InputStream stream, BaseResponseParser parser) {
        if (stream == null || parser == null)
            return -1;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return parser.parse(out.toString("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
