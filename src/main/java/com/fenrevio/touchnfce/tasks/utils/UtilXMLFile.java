/*
 * Writes a string into a named file inside a subdirectory of the directory returned by
 * ToolFile.getUserDirFile, creating missing directories, and returns the file.
 */
package com.fenrevio.touchnfce.tasks.utils;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.file.ToolFile;

import java.io.File;

public class UtilXMLFile {


    public static File saveOnFile(String dataFile, String DIR, String fileName) throws ExceptionIO {
        File f = ToolFile.getUserDirFile();
        f = new File(f.getAbsolutePath() + File.separator + DIR + File.separator + fileName);
        f.getParentFile().mkdirs();
        // The string is encoded with the platform default charset before it is written.
        ToolFile.writeBytesOnFile(f, dataFile.getBytes());
        return f;
    }

}
