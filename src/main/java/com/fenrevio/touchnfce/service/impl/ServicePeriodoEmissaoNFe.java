/*
 * Service that takes PeriodoEmissaoNFe records through the synchronisation flow. It counts and
 * pages out records for the last-sync date and stores each returned status by serial. It also
 * fetches the latest emission period for a given NFCeCaixa. The class has no @Transactional
 * annotation and implements Serializable.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.PeriodoEmissaoNFe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoPeriodoEmissaoNFe;
import com.fenrevio.touchnfce.service.ServiceSincEntityAPI;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class ServicePeriodoEmissaoNFe extends ServiceSincEntityAPI<PeriodoEmissaoNFe, Long> implements Serializable {

    public ServicePeriodoEmissaoNFe(RepoBaseJPA<PeriodoEmissaoNFe, Long> repository) {
        super(repository);
    }

    /**
     * The cast assumes the injected repository is a RepoPeriodoEmissaoNFe. Any other RepoBaseJPA
     * fails here with a ClassCastException.
     */
    @Override
    public RepoPeriodoEmissaoNFe getRepository() {
        return (RepoPeriodoEmissaoNFe) super.getRepository();
    }

    @Override
    public List<PeriodoEmissaoNFe> getAllForSincZip(Date lastSinc, int atualPage, int regPerTime) {
        return getRepository().getForSinc(lastSinc, PageRequest.of(atualPage, regPerTime));
    }

    @Override
    public Long getCountForSinc(Date dataUltSinc) {
        return getRepository().getCountForSinc(dataUltSinc);
    }

    /**
     * Only the stored rows are updated, with one repository call per result. The entities in data
     * are not changed, and an empty res list makes no call at all.
     */
    @Override
    public void saveSinc(List<PeriodoEmissaoNFe> data, List<PackObjectsSinc> res) {
        for (PackObjectsSinc p : res) {
            getRepository().updateSinc(p.getIdObjectMentor(), p.getStatus(), p.getSerialObjetoOrigem());
        }
    }

    /**
     * Delegates to getUltimoPeriodoEmissao. Which period counts as the latest is decided by that
     * repository query.
     */
    public PeriodoEmissaoNFe getUltimoPeriodoEmissaoNFe( NFCeCaixa caixa ) {
        return getRepository().getUltimoPeriodoEmissao( caixa );
    }
}
