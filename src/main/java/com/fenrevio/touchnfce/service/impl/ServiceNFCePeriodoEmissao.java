/*
 * Sync service for NFCePeriodoEmissao records. It counts and pages the records for outbound
 * synchronisation, writes back the status of each result from the remote side, and finds the
 * latest emission period of an NFCeCaixa. Every query goes through RepoNFCePeriodoEmissao, which
 * it gets by casting the inherited repository. The class-level @Transactional runs each public
 * method in a Spring transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.NFCePeriodoEmissao;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoNFCePeriodoEmissao;
import com.fenrevio.touchnfce.service.ServiceSincEntityAPI;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceNFCePeriodoEmissao extends ServiceSincEntityAPI<NFCePeriodoEmissao, Long> implements Serializable {

    public ServiceNFCePeriodoEmissao(RepoBaseJPA<NFCePeriodoEmissao, Long> repository) {
        super(repository);
    }

    @Override
    public RepoNFCePeriodoEmissao getRepository() {
        return (RepoNFCePeriodoEmissao) super.getRepository();
    }

    /**
     * Page numbers are zero-based: atualPage 2 with regPerTime 50 requests rows 100 to 149 of the
     * repository's sync query for lastSinc.
     */
    @Override
    public List<NFCePeriodoEmissao> getAllForSincZip(Date lastSinc, int atualPage, int regPerTime) {
        return getRepository().getForSinc(lastSinc, PageRequest.of(atualPage, regPerTime));
    }

    @Override
    public Long getCountForSinc(Date dataUltSinc) {
        return getRepository().getCountForSinc(dataUltSinc);
    }

    /**
     * Only res is read; data is ignored. Each result passes its mentor id, status and origin
     * serial to updateSinc, one repository call per entry, so an empty res changes nothing.
     */
    @Override
    public void saveSinc(List<NFCePeriodoEmissao> data, List<PackObjectsSinc> res) {
        for (PackObjectsSinc p : res) {
            getRepository().updateSinc(p.getIdObjectMentor(), p.getStatus(), p.getSerialObjetoOrigem());
        }
    }

    /**
     * Passes the cash register straight to the repository; the repository query decides which
     * period counts as the last one and what is returned when none exists.
     */
    public NFCePeriodoEmissao getUltimoPeriodoEmissaoNFCe(NFCeCaixa caixa) {
        return getRepository().getUltimoPeriodoEmissao(caixa);
    }
}
