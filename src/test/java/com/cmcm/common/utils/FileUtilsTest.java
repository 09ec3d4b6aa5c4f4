package com.cmcm.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File zip(String... names) throws IOException {
        File file = tmp.newFile();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (String name : names) {
            out.putNextEntry(new ZipEntry(name));
            if (!name.endsWith("/")) {
                out.write(name.getBytes());
            }
            out.closeEntry();
        }
        out.close();
        return file;
    }

    @Test
    public void unzipsEntriesIntoFolders() throws IOException {
        File zip = zip("a.mp4", "sub/", "sub/b.mp4");
        assertEquals(3, FileUtils.getZipCount(zip.getPath()));
        File dest = new File(tmp.getRoot(), "out");
        assertTrue(FileUtils.unZipFiles(zip.getPath(), dest.getPath() + "/"));
        assertEquals("sub/b.mp4", new String(Files.readAllBytes(new File(dest, "sub/b.mp4").toPath())));
        assertTrue(new File(dest, "a.mp4").isFile());
    }

    @Test
    public void refusesEntryOutsideTargetAndCountsMissingZipAsEmpty() throws IOException {
        File zip = zip("../escaped.mp4");
        File dest = new File(tmp.getRoot(), "out");
        assertFalse(FileUtils.unZipFiles(zip.getPath(), dest.getPath() + "/"));
        assertFalse(new File(tmp.getRoot(), "escaped.mp4").exists());
        assertEquals(0, FileUtils.getZipCount(new File(tmp.getRoot(), "none.zip").getPath()));
    }
}
