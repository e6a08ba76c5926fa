/*
 * Contract of three JavaFX key-event handlers, one for each kind of key press.
 */
package com.fenrevio.touchnfce.listeners;

import javafx.scene.input.KeyEvent;

public interface ShortcutListener {

    void evtKey(KeyEvent event);

    void firstEscapeKey(KeyEvent event);

    void evtAltControl(KeyEvent event);
}
