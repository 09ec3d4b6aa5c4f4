/*
 * Extracts a zip archive into a directory, and lists or counts its entry names. The public
 * unZipFiles(String, String) reaches the private File-based extractor through _unZipFiles and
 * turns any exception into false. The listing methods likewise return null or 0 instead of
 * throwing.
 */
package com.cmcm.common.utils;

import android.support.annotation.Keep;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@Keep
public class FileUtils {

	public static boolean unZipFiles(String zipFilePath, String destZipDir) {
		try {
			Log.e("ZipFile", "--- zip path = "+zipFilePath + ", dest = " + destZipDir);
			_unZipFiles(zipFilePath, destZipDir);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

		return true;
	}

	private static void _unZipFiles(String zipFileString, String outPathString) throws IOException {
		File zipFile = new File(zipFileString);
		unZipFiles(zipFile, outPathString);
	}
	
	public static String[] getZipEntries(String zipFilePath) {
		try {
			List<String> nameList = new ArrayList<String>();
			ZipFile zp = new ZipFile(zipFilePath);
			Enumeration<? extends ZipEntry> entries = zp.entries();
			while (entries.hasMoreElements()) {
				ZipEntry block = (ZipEntry) entries.nextElement();
				nameList.add(block.getName());
			}
			zp.close();
			String[] nameArray = new String[nameList.size()];
			for(int i=0; i<nameList.size(); i++)
				nameArray[i] = nameList.get(i);
			return nameArray;
		} catch (Exception ex) {
			return null;
		}
	}

	public static int getZipCount(String zipFilePath) {
		String[] entries = getZipEntries(zipFilePath);
		// An unreadable archive and an empty one both give 0.
		if(entries == null)
			return 0;
		else
			return entries.length;
	}
	
	private static void unZipFiles(File zipFile, String descDir) throws IOException {
		File pathFile = new File(descDir);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}

		// The trailing separator stops a sibling such as "out2" from passing the prefix test as if
		// it were inside "out".
		String basePath = pathFile.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}

		ZipFile zip = new ZipFile(zipFile);
		for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
			ZipEntry entry = entries.nextElement();
			String zipEntryName = entry.getName();

			// The entry name is appended to descDir with no separator, so descDir must end with
			// "/". With "dir" and "a.txt" the path "dira.txt" falls outside the base and
			// extraction throws. Asterisks become slashes before the check.
			String outPath = (descDir + zipEntryName).replaceAll("\\*", "/");
			if (!new File(outPath).getCanonicalPath().startsWith(basePath)) {
				zip.close();
				throw new IOException("Entry is outside of the target dir: " + zipEntryName);
			}
			InputStream in = zip.getInputStream(entry);
			// Determine whether the path does not exist, if it does not exist, create a
			File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
			if (!file.exists()) {
				file.mkdirs();
			}
			// Determine whether the file is a folder
			if (new File(outPath).isDirectory()) {
				continue;
			}

			OutputStream out = new FileOutputStream(outPath);
			// Copies in 1 KB chunks until read returns no more data.
			byte[] buf1 = new byte[1024];
			int len;
			while ((len = in.read(buf1)) > 0) {
				out.write(buf1, 0, len);
			}
			in.close();
			out.close();
		}
		zip.close();
	}
}
