// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.textfile.writter;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.textfile.writter.model.TextLineWritter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Collects lines of ';'-separated fields and writes them to a text file (UTF-8). */
public class ToolTextFileWritter {

    private final List<TextLineWritter> lines = new ArrayList<>();

    public TextLineWritter newLine() {
        TextLineWritter line = new TextLineWritter();
        lines.add(line);
        return line;
    }

    public void writeOnOutputStream(File file) {
        List<String> text = new ArrayList<>();
        lines.forEach(l -> text.add(l.toLine()));
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }
}
