/*
 * Extends a multipart HTTP entity so that writing it out reports progress. writeTo wraps the
 * target stream in a counting filter, and that filter gives the listener the running byte total
 * after each write.
 */
package com.torridor.discussions;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class AndroidMultiPartEntity extends MultipartEntity {
	private final ProgressListener listener;

	public AndroidMultiPartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	public AndroidMultiPartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	public AndroidMultiPartEntity(HttpMultipartMode mode, final String boundary, final Charset charset, final ProgressListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		// A new counting wrapper is made on each writeTo call, so the count restarts from zero; a
		// null listener makes the first write throw.
		super.writeTo(new CountingOutputStream(outstream, this.listener));
	}

	public static interface ProgressListener {
		void transferred(long num);
	}

	// Reports the running number of bytes written to the listener
	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		/**
		 * Running total of bytes passed to the wrapped stream since this wrapper was made.
		 */
		private long transferred;

		public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Writes the whole slice straight to the wrapped stream, skipping FilterOutputStream's
			// byte-by-byte loop; write(byte[]) also lands here, so those bytes are counted once.
			this.out.write(b, off, len);
			this.transferred += len;
			// The listener receives the total so far, not the chunk size: two 4096-byte chunks
			// report 4096 and then 8192.
			this.listener.transferred(this.transferred);
		}

		@Override
		public void write(int b) throws IOException {
			this.out.write(b);
			this.transferred++;
			this.listener.transferred(this.transferred);
		}
	}
}
