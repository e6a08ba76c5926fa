// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.file;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** File helpers; I/O failures are raised as ExceptionIO. */
public class ToolFile {

    public static String getUserDir() {
        return System.getProperty("user.dir");
    }

    public static File getUserDirFile() {
        return new File(getUserDir());
    }

    /** A new empty file in the system temp folder, removed when the JVM exits. */
    public static File createTempFile(String prefix, String suffix) {
        try {
            File f = File.createTempFile(prefix, suffix);
            f.deleteOnExit();
            return f;
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    public static byte[] getBytesFromFile(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    public static void writeBytesOnFile(File file, byte[] data) {
        try {
            Files.write(file.toPath(), data);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /** Writes the text in UTF-8, replacing the file. */
    public static void writeStringInFile(File file, String text) {
        writeBytesOnFile(file, text.getBytes(StandardCharsets.UTF_8));
    }
}
