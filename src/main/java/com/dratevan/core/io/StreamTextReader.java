/*
 * Reads a stream to its end one byte at a time, turning each byte into one char, and returns null
 * if reading throws.
 */
package com.dratevan.core.io;

import java.io.InputStream;

public class StreamTextReader implements TextReader {

	@Override
	public String readAll(InputStream stream) {
		String result = null;
		try {
			StringBuffer sb = new StringBuffer();
			int ch = -1;
			while (-1 != (ch = stream.read())) {
				sb.append((char) ch);
			}
			result = sb.toString();
		} catch (Exception e) {
		}
		return result;
	}

}
