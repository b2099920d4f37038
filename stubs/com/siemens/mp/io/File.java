/*
 * Stand-in for the Siemens phone's file API (com.siemens.mp.io.File), which no registry serves.
 * It works on real files in the folder named by the system property "micromail.data"
 * (default: the working directory), with only the members MicroMail calls.
 */
package com.siemens.mp.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

public class File {

	/** open files by handle, shared by every instance like the phone's handles */
	private static final Hashtable open = new Hashtable();
	private static int nextHandle = 1;

	private static java.io.File file(String name) {
		String folder = System.getProperty("micromail.data");
		return new java.io.File(folder == null ? "." : folder, name);
	}

	private static RandomAccessFile handle(int fd) throws IOException {
		RandomAccessFile f = (RandomAccessFile) open.get(new Integer(fd));
		if (f == null)
			throw new IOException("file handle not open: " + fd);
		return f;
	}

	/** opens the file for reading and writing, creating it when absent */
	public int open(String name) throws IOException {
		RandomAccessFile f = new RandomAccessFile(file(name), "rw");
		synchronized (open) {
			int fd = nextHandle++;
			open.put(new Integer(fd), f);
			return fd;
		}
	}

	public void close(int fd) throws IOException {
		handle(fd).close();
		open.remove(new Integer(fd));
	}

	public void seek(int fd, int position) throws IOException {
		handle(fd).seek(position);
	}

	public int read(int fd, byte[] buffer, int offset, int count) throws IOException {
		return handle(fd).read(buffer, offset, count);
	}

	public int write(int fd, byte[] buffer, int offset, int count) throws IOException {
		handle(fd).write(buffer, offset, count);
		return count;
	}

	public int length(int fd) throws IOException {
		return (int) handle(fd).length();
	}

	/** deleting a file that does not exist does nothing */
	public void delete(String name) throws IOException {
		java.io.File f = file(name);
		if (f.exists() && !f.delete())
			throw new IOException("can't delete " + name);
	}

	public void rename(String from, String to) throws IOException {
		if (!file(from).renameTo(file(to)))
			throw new IOException("can't rename " + from + " to " + to);
	}

	/** 0 when the file is absent */
	public int exists(String name) {
		return file(name).exists() ? 1 : 0;
	}
}
