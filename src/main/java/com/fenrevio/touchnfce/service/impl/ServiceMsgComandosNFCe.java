/*
 * Reads and closes queued NFCe command messages through RepoMsgComandosNFCe, casting the inherited
 * repository to that type in each method. The two lookups differ only in the sort order the
 * repository applies, and each passes the enum's code rather than the enum itself. A private
 * helper thins a command list by command code.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.basementor.constants.enums.msgcomandosnfce.EnumConstMsgComandoNFCe;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.MsgComandosNFCe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoMsgComandosNFCe;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class ServiceMsgComandosNFCe extends ServiceEntityAPI<MsgComandosNFCe, Long> {

    public ServiceMsgComandosNFCe(RepoBaseJPA<MsgComandosNFCe, Long> repository) {
        super(repository);
    }

    /**
     * Passes a fixed 0 as the first argument, together with the expiry date, the command code and
     * the company, so callers cannot choose that value.
     */
    public List<MsgComandosNFCe> getCommandsToExecuteAsc(Date dataExpiracao, EnumConstMsgComandoNFCe comando, Empresa emp) {
        RepoMsgComandosNFCe repo = (RepoMsgComandosNFCe) getRepository();
        return repo.getCommandsToExecuteAsc((short) 0, dataExpiracao, comando.getValue(), emp);
    }

    public List<MsgComandosNFCe> getCommandsToExecuteDesc(Date dataExpiracao, EnumConstMsgComandoNFCe comando, Empresa emp) {
        RepoMsgComandosNFCe repo = (RepoMsgComandosNFCe) getRepository();
        return repo.getCommandsToExecuteDesc((short) 0, dataExpiracao, comando.getValue(), emp);
    }

    /**
     * Targets FORCAR_SAIDA_SISTEMA commands with a fixed 1 and returns the count the repository
     * reports.
     */
    public Integer encerrarComandosPendentes() {
        RepoMsgComandosNFCe repo = (RepoMsgComandosNFCe) getRepository();
        return repo.encerrarComandosPendentes(EnumConstMsgComandoNFCe.FORCAR_SAIDA_SISTEMA.getValue(), (short) 1);
    }

    /**
     * Keeps the first command seen for each code, in input order. A later command with the same
     * code is kept only when its enum does not ask to run just the last command, so each such code
     * ends up with a single entry.
     */
    private List<MsgComandosNFCe> filterLastComands(List<MsgComandosNFCe> commands) {
        List<MsgComandosNFCe> temp = new LinkedList<>();
        List<MsgComandosNFCe> updateExecutado = new LinkedList<>();
        for (MsgComandosNFCe aux : commands) {
            EnumConstMsgComandoNFCe codCom = EnumConstMsgComandoNFCe.valueOfCodigo(aux.getComando());
            Optional<MsgComandosNFCe> found = temp.stream().filter(i -> ToolMethods.isEquals(i.getComando(), aux.getComando())).findFirst();
            if (!found.isPresent()) {
                temp.add(aux);
                continue;
            }
            if (!codCom.isExcecutarSomenteUltComando()) {
                temp.add(aux);
                continue;
            }
            updateExecutado.add(aux);
        }
        return temp;
    }

}
