/*
 * Plain JUnit test, without Robolectric, checking that copyFile moves every byte from one stream
 * to the other.
 */
package com.raltelio.algorithm;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copiesTheWholeFile() throws Exception {
        byte[] data = new byte[300_000];
        // Seed 7 makes the 300,000 random bytes the same on every run, so a failure can be
        // reproduced.
        new Random(7).nextBytes(data);
        File in = folder.newFile("in.bin");
        File out = folder.newFile("out.bin");
        Files.write(in.toPath(), data);

        // Both streams are handed over open; the comparison right after the call shows that all
        // bytes are written by the time copyFile returns.
        FileUtils.copyFile(new FileInputStream(in), new FileOutputStream(out));

        assertArrayEquals(data, Files.readAllBytes(out.toPath()));
    }
}
