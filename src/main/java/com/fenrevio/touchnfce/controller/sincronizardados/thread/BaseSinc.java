/*
 * Shared base for the sync runnables; it asks whether synchronization is locked for the current
 * company. checkLockSinc answers false when no company is loaded or when the lookup returns null.
 * It answers true only when the lookup's value passes ToolMethods.isAffirmative, and any exception
 * from the lookup reaches the caller's catch blocks.
 */
package com.fenrevio.touchnfce.controller.sincronizardados.thread;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.sinc.receive.impl.SincTravamentoSincronizacao;

public abstract class BaseSinc {

    protected Boolean checkLockSinc() throws Exception {
        Empresa empresa = StaticObjects.getEmpresa();
        if (empresa == null) {
            return false;
        }
        SincTravamentoSincronizacao sinc = new SincTravamentoSincronizacao();
        EnumConstantsMentorSimNao isLock = sinc.getData(empresa.getIdentificador());
        if(isLock != null) {
            return ToolMethods.isAffirmative(isLock.getValue());
        }
        return false;
    }

}
