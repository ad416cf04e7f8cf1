/*
 * Small file helpers for size, existence, recursive delete and reading a whole file into memory;
 * none of them throws on a missing file.
 */
package com.elrivia.pregnant.doctor.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Size of the file in bytes, 0 when it does not exist.
	 */
	public static int getFileSize(String path) {
		if (path == null || path.length() == 0) {
			return 0;
		}
		File file = new File(path);
		// Only a regular file counts, so a directory or missing path gives 0; the long length is
		// narrowed to int.
		return file.isFile() ? (int) file.length() : 0;
	}

	/**
	 * Whether a file exists at path.
	 */
	public static boolean getFilePath(String path) {
		// True for directories too, since exists does not tell them apart.
		return path != null && path.length() > 0 && new File(path).exists();
	}

	/**
	 * Deletes the file, or the folder with everything in it.
	 */
	public static boolean delete(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			// Children go first because File.delete fails on a non-empty folder; their results are
			// ignored, and a leftover child makes the final delete return false.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		return file.delete();
	}

	/**
	 * The file's content, or null when it cannot be read.
	 */
	public static byte[] getBytes(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads 4096 bytes at a time until read returns -1 at the end of the file.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					// A failed close is ignored; the bytes already read are still returned.
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
