/*
 * Sync service for NFCeAfericaoPreAbastecimento records. It reads counts and pages from
 * RepoNFCeAfericaoPreAbastecimento and writes sync results back, one repository update per
 * returned PackObjectsSinc. Its sync lookups take only the last-sync date and pass no model
 * filter.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeAfericaoPreAbastecimento;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoNFCeAfericaoPreAbastecimento;
import com.fenrevio.touchnfce.service.ServiceSincEntityAPI;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeAfericaoPreAbastecimento extends ServiceSincEntityAPI<NFCeAfericaoPreAbastecimento, Long> {

    public ServiceNFCeAfericaoPreAbastecimento(RepoBaseJPA<NFCeAfericaoPreAbastecimento, Long> repository) {
        super(repository);
    }

    /**
     * Depends on the injected RepoBaseJPA bean being RepoNFCeAfericaoPreAbastecimento; otherwise
     * this cast throws ClassCastException.
     */
    @Override
    public RepoNFCeAfericaoPreAbastecimento getRepository() {
        return (RepoNFCeAfericaoPreAbastecimento) super.getRepository();
    }

    @Override
    public Long getCountForSinc(Date dataUltSinc) {
        return getRepository().getCountForSinc(dataUltSinc);
    }

    @Override
    public void saveSinc(List<NFCeAfericaoPreAbastecimento> data, List<PackObjectsSinc> res) {
        for (PackObjectsSinc p : res) {
            getRepository().updateSinc(p.getIdObjectMentor(), p.getStatus(), p.getSerialObjetoOrigem());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<NFCeAfericaoPreAbastecimento> getAllForSincZip(Date lastSinc, int atualPage, int regPerTime) {
        return getRepository().getForSinc(lastSinc, PageRequest.of(atualPage, regPerTime));
    }

    /**
     * Returns the repository's raw list for one cash-control period unchanged.
     */
    @SuppressWarnings("unchecked")
    public List getEncerrantesAfericoesByControleCaixa(NFCeControleCaixa controleCaixa) {
        return getRepository().getEncerrantesAfericoesByControleCaixa(controleCaixa);
    }

}
