/*
 * Starts the scheduler built by SchedulerUtil on the Swing event thread.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.touchnfce.scheduler.SchedulerUtil;

import javax.swing.SwingUtilities;

import org.quartz.SchedulerException;

public class UtilSincronizacao {

    public void initSincs() {
	// invokeLater returns immediately, so the scheduler starts later.
	SwingUtilities.invokeLater(this::initSinc);
    }

    private void initSinc() {
	try {
	    // A SchedulerException is only printed, and startup continues.
	    SchedulerUtil.getInstance().buildAndStart();
	} catch (SchedulerException e) {
	    e.printStackTrace();
	}
    }

}
