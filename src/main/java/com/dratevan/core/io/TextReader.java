package com.dratevan.core.io;

import java.io.InputStream;

/**
 * Reads the whole content of a stream as text.
 */
public interface TextReader {
	
	/**
	 * Reads the stream to its end.
	 *
	 * @param source the stream to read
	 * @return the text read, or null if reading failed
	 */
	public String readAll(final InputStream source);
	
}
