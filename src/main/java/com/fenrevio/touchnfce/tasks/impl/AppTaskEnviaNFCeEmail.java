/*
 * Sends a note by email in the background and returns the send log produced by the email helper.
 */
package com.fenrevio.touchnfce.tasks.impl;

import com.fenrevio.basementortools.tools.email.LogEmail;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.tasks.AppTask;
import com.fenrevio.touchnfce.tasks.TaskResult;
import com.fenrevio.touchnfce.tasks.utils.UtilEmail;

import java.util.LinkedList;
import java.util.List;

public class AppTaskEnviaNFCeEmail extends AppTask<LogEmail> {

    private NFCe nfce;
    private NFCeOpcoes opcoes;
    /**
     * Starts empty so the three-argument constructor adds no extra addresses; the four-argument
     * constructor replaces it with the caller's list as given.
     */
    private List<String> outrosEmails = new LinkedList<>();

    public AppTaskEnviaNFCeEmail(TaskResult result, NFCe nfce, NFCeOpcoes opcoes, List<String> outrosEmails) {
        super(result);
        this.nfce = nfce;
        this.opcoes = opcoes;
        this.outrosEmails = outrosEmails;
    }

    public AppTaskEnviaNFCeEmail(TaskResult result, NFCe nfce, NFCeOpcoes opcoes) {
        super(result);
        this.nfce = nfce;
        this.opcoes = opcoes;
    }

    @Override
    protected LogEmail execute() throws Exception {
        LogEmail log = UtilEmail.enviaNFePorEmail(nfce, opcoes, outrosEmails, true);
        return log;
    }
}
