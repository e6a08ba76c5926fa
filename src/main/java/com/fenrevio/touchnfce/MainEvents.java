/*
 * Routes key releases from the primary stage and from any added secondary windows to one current
 * ShortcutListener. It remembers the previous key so it can recognise Alt combinations and a
 * repeated Escape. The shared instance is stored and read through the static setInstance and
 * getInstance.
 */
package com.fenrevio.touchnfce;

import com.fenrevio.touchnfce.listeners.ShortcutListener;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

public class MainEvents {

    private ShortcutListener listener;
    private Stage stage;
    private static MainEvents instance;
    /**
     * Holds the last released key. It is reset to null after an Alt combination or a second
     * Escape, so the next key starts fresh.
     */
    private KeyCode lastKeyCode;

    private EventHandler bootHandler = new EventHandler<KeyEvent>() {
        @Override
        public void handle(KeyEvent event) {
            if (getListener() != null) {

                /* ALT seguido de outra tecla dispara o atalho combinado */
                if (lastKeyCode != null && lastKeyCode == KeyCode.ALT && event.getCode() != KeyCode.ALT){
                    getListener().evtAltControl(event);
                    lastKeyCode = null;
                } else if (lastKeyCode != null && lastKeyCode == KeyCode.ESCAPE && event.getCode() == KeyCode.ESCAPE){
                    getListener().evtKey(event);
                    lastKeyCode = null;
                } else if (event.getCode() != KeyCode.ESCAPE){
                    getListener().evtKey(event);
                    lastKeyCode = event.getCode();
                } else if (event.getCode() == KeyCode.ESCAPE){
                    getListener().firstEscapeKey(event);
                    lastKeyCode = event.getCode();
                }else{
                    lastKeyCode = event.getCode();
                }

            }
        }
    };

    public static void setInstance(MainEvents instance) {
        MainEvents.instance = instance;
    }

    public static MainEvents getInstance() {
        return instance;
    }

    protected MainEvents(Stage stage) {
        this.stage = stage;
        setHandler(stage);
    }

    private void setHandler(Stage stage) {
        // Listens to KEY_RELEASED, so combinations follow the order in which keys are let go, not
        // the order in which they are pressed.
        stage.addEventHandler(KeyEvent.KEY_RELEASED, bootHandler);
    }

    private void setHandler(Window stage) {
        stage.addEventHandler(KeyEvent.KEY_RELEASED, bootHandler);
    }

    public ShortcutListener getListener() {
        return listener;
    }

    public void setListener(ShortcutListener listener) {
        this.listener = listener;
    }

    /**
     * Each call adds another registration of the shared handler to the given window. The listener
     * is replaced for all windows at once, so the last listener set receives keys from every
     * registered window.
     */
    public void setListener(ShortcutListener listener, Stage secondary) {
        this.listener = listener;
        setHandler(secondary);
    }

    public void setListener(ShortcutListener listener, Window secondary) {
        this.listener = listener;
        setHandler(secondary);
    }
}
