package com.fenrevio.touchnfce;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Changes made "at the server" for a test: a targeted edit of one of the ERP stand-in's data files
 * (stubs/data/erp, read on every request), undone by close().
 */
public class ErpTeste {

    public static AutoCloseable trocar(String path, String de, String para) throws Exception {
        Path arq = Path.of("stubs/data/erp", path + ".json");
        String texto = Files.readString(arq);
        assertTrue(texto.contains(de), arq + ": " + de);
        Files.writeString(arq, texto.replace(de, para));
        return () -> Files.writeString(arq, Files.readString(arq).replace(para, de));
    }
}
