/*
 * Task typed to a batch of notes that stores the batch and options; its execute returns null, so a
 * registered callback receives null.
 */
package com.fenrevio.touchnfce.tasks.impl;

import com.fenrevio.touchnfce.model.NFCeLoteNotas;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.tasks.AppTask;
import com.fenrevio.touchnfce.tasks.TaskResult;

public class AppTaskEnvioLoteNFce extends AppTask<NFCeLoteNotas> {

    private final NFCeLoteNotas loteNotas;
    private final NFCeOpcoes opcoes;

    public AppTaskEnvioLoteNFce(TaskResult result, NFCeOpcoes opcoes, NFCeLoteNotas nfCe) {
        super(result);
        this.loteNotas = nfCe;
        this.opcoes = opcoes;
    }

    @Override
    protected NFCeLoteNotas execute() throws Exception {
        return null;
    }

}
