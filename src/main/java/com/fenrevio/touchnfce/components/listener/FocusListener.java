/*
 * Callback contract for reacting to a component gaining or losing focus.
 */
package com.fenrevio.touchnfce.components.listener;

public interface FocusListener {

    void onFocusGained();

    void onFocusLost();

}
