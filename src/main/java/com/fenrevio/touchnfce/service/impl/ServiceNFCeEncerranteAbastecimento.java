/*
 * Serves NFCeEncerranteAbastecimento records. The sync count, the paged fetch and the status
 * write-back all go to the repository. It also offers a lookup by cash session and status, and the
 * latest record for a BicoBombaCombustivel.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.model.BicoBombaCombustivel;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoNFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.service.ServiceSincEntityAPI;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeEncerranteAbastecimento extends ServiceSincEntityAPI<NFCeEncerranteAbastecimento, Long> {

    @Override
    public RepoNFCeEncerranteAbastecimento getRepository() {
        return (RepoNFCeEncerranteAbastecimento) super.getRepository();
    }

    public ServiceNFCeEncerranteAbastecimento(RepoBaseJPA<NFCeEncerranteAbastecimento, Long> repository) {
        super(repository);
    }

    @Override
    public Long getCountForSinc(Date dataUltSinc) {
        return getRepository().getCountForSinc(dataUltSinc);
    }


    @Override
    public void saveSinc(List<NFCeEncerranteAbastecimento> data, List<PackObjectsSinc> res) {
        for (PackObjectsSinc p : res) {
            getRepository().updateSinc(p.getIdObjectMentor(), p.getStatus(), p.getSerialObjetoOrigem());
        }
    }

    @Override
    public List<NFCeEncerranteAbastecimento> getAllForSincZip(Date lastSinc, int atualPage, int regPerTime) {
        return getRepository().getForSinc(lastSinc, PageRequest.of(atualPage, regPerTime));
    }


    public List<NFCeEncerranteAbastecimento> getEncerrantesAbastecimentoByControleCaixa(NFCeControleCaixa controleCaixa, short status) {
        // The short status value is passed straight to the repository query without checking.
        return getRepository().getEncerrantesAbastecimentoByControleCaixa(controleCaixa, status);
    }

    public NFCeEncerranteAbastecimento getUltimoEncerrante(BicoBombaCombustivel bico) {
        // Asks for page 0 of size 1, so at most one row comes back; which row counts as last
        // depends on the repository query's ordering. Returns null when isWithData rejects the
        // list.
        List<NFCeEncerranteAbastecimento> ret = this.getRepository().getUltimoEncerrante(bico, PageRequest.of(0, 1));
        if (ToolMethods.isWithData(ret)) {
            return ret.get(0);
        }
        return null;
    }
}
