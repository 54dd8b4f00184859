package ixralin.btcommlib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public final class StreamUtils {

	private StreamUtils() {
	}

	/**
	 * Reads the stream to its end and returns its bytes; the stream is left open. A read failure
	 * is thrown as UncheckedIOException.
	 */
	public static byte[] readStream(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
