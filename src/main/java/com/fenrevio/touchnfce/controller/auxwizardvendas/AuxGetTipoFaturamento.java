/*
 * Works out the billing type (a short) for a client at a given company. The unit overload just
 * moves on to the unit's client. The client's NFCe settings for that company decide the type, and
 * a stored value of 2 asks the user through a dialog. When nothing is found, the global option
 * selecionarTipoNota decides between the dialog and 0.
 */
package com.fenrevio.touchnfce.controller.auxwizardvendas;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.Cliente;
import com.fenrevio.touchnfce.model.ClienteNFCe;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.utils.UtilShowDialogTable;

public class AuxGetTipoFaturamento {

    /**
     * A null unit or a null client gives null. Any other input ends with a non-null value.
     */
    public Short getTipoFaturamento(UnidadeFatCliente unidade, Empresa empresa) {
        if (unidade == null) {
            return null;
        }
        return getTipoFaturamento(unidade.getCliente(), empresa);
    }

    public Short getTipoFaturamento(Cliente cliente, Empresa empresa) {
        if (cliente == null) {
            return null;
        }
        Short tipoFaturamento = null;
        // Only the first entry whose company matches is used, because the break ends the loop
        // after it.
        for (ClienteNFCe clienteNFCe : cliente.getClienteNFCe()) {
            if (!ToolMethods.isEquals(clienteNFCe.getEmpresa(), empresa)) {
                continue;
            }
            // tipo 2: the user picks the note type in a dialog
            if (ToolMethods.isEquals(clienteNFCe.getTipoFaturamento(), (short) 2)) {
                tipoFaturamento = UtilShowDialogTable.showTipoNotaSelected();
            } else {
                tipoFaturamento = clienteNFCe.getTipoFaturamento();
            }
            break;
        }
        // This runs if no entry matched, the stored type was null, or the dialog gave null. In
        // that last case, with the option set to 1, the dialog is shown a second time.
        if (tipoFaturamento == null) {
            if (ToolMethods.isEquals(StaticObjects.getOpcoes().getSelecionarTipoNota(), (short) 1)) {
                tipoFaturamento = UtilShowDialogTable.showTipoNotaSelected();
            } else {
                tipoFaturamento = (short) 0;
            }
        }
        // Guards against the fallback dialog giving null, so the result falls back to 0.
        if (tipoFaturamento == null) {
            tipoFaturamento = (short) 0;
        }
        return tipoFaturamento;
    }
}
