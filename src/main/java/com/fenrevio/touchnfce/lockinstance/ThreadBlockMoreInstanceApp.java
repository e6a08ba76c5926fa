/*
 * Shutdown-hook thread registered by setNewBlock; at exit it releases the marker file through the
 * singleton and logs any IOException instead of throwing.
 */
package com.fenrevio.touchnfce.lockinstance;

import com.fenrevio.basementorlogger.TLogger;

import java.io.IOException;

public class ThreadBlockMoreInstanceApp extends Thread {

    private static TLogger logger = TLogger.get(ThreadBlockMoreInstanceApp.class);

    @Override
    public void run() {
        try {
            BlockMoreInstanceApp.getInstance().freeBlock();
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
        }
    }
}
