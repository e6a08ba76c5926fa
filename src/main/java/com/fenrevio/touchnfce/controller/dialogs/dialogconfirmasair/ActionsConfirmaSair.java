/*
 * Callbacks the exit confirmation dialog runs before closing itself.
 */
package com.fenrevio.touchnfce.controller.dialogs.dialogconfirmasair;

public interface ActionsConfirmaSair {

    void confirma();

    void cancela();
}
