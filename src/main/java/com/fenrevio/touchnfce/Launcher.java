/*
 * Delegates start-up to Main.main, passing the command-line arguments unchanged.
 */
package com.fenrevio.touchnfce;

public class Launcher {

    public static void main(String[] args) {
        Main.main(args);
    }

}
