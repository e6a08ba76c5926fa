/*
 * Blocks a second running copy with a marker file in the working directory: setNewBlock writes the
 * file, holds its stream open and registers a shutdown hook that calls freeBlock to close and
 * delete it.
 */
package com.fenrevio.touchnfce.lockinstance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BlockMoreInstanceApp {

    private final String FILE_BLOCK_NAME = "touch_nfce.block";
    private FileOutputStream fout = null;

    private BlockMoreInstanceApp() {
    }
    private static BlockMoreInstanceApp instance;

    public static BlockMoreInstanceApp getInstance() {
        if (instance == null) {
            instance = new BlockMoreInstanceApp();
        }
        return instance;
    }

    public void setNewBlock() throws IOException {
        File f = new File(FILE_BLOCK_NAME);
        fout = new FileOutputStream(f);
        fout.write("Suite Update Touch esta em execucao. Este arquivo sera deletado quando o mesmo for encerrado.".getBytes());
        Runtime.getRuntime().addShutdownHook(new ThreadBlockMoreInstanceApp());
    }

    public void freeBlock() throws IOException {
        if (fout != null) {
            fout.close();
        }
        File f = new File(FILE_BLOCK_NAME);
        f.deleteOnExit();
        f.delete();
    }

    /**
     * Reports a block only when the file exists and cannot be deleted; a file that deletes is
     * treated as left over and removed, so this check has a side effect.
     */
    public boolean checkForBlocks() {
        File f = new File(FILE_BLOCK_NAME);
        boolean ret = false;
        if (f.exists()) {
            ret = !f.delete();
        }
        return ret;
    }
}
