/*
 * Handles sync for NFCeMovimentoCaixa records and sums movements by type for a cash session.
 * ServiceNFCeControleCaixa uses that sum to get the supply and withdrawal totals. The constructor
 * takes the concrete repository, which the getRepository cast relies on.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoMovimentoCaixa;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCeMovimentoCaixa;
import com.fenrevio.touchnfce.repo.impl.nfcemovimentocaixa.RepoNFCeMovimentoCaixa;
import com.fenrevio.touchnfce.service.ServiceSincEntityAPI;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceNFCeMovimentoCaixa extends ServiceSincEntityAPI<NFCeMovimentoCaixa, Long> {

    public ServiceNFCeMovimentoCaixa(RepoNFCeMovimentoCaixa repository) {
        super(repository);
    }


    public Double getTotal(NFCeControleCaixa controleCaixa, EnumConstNFCeTipoMovimentoCaixa tipoMovimentoCaixa) {
        // A null session or type, or a null sum from the repository (such as when nothing
        // matches), gives 0.0. Callers can therefore do arithmetic on the result without checking
        // it.
        if (controleCaixa != null && tipoMovimentoCaixa != null) {
            // The repository is queried with the enum's stored value, not the enum itself.
            Double ret = getRepository().getTotal(controleCaixa, tipoMovimentoCaixa.getValue());
            return ret != null ? ret : 0.0;
        }
        return 0.0;
    }

    @Override
    public RepoNFCeMovimentoCaixa getRepository() {
        return (RepoNFCeMovimentoCaixa) super.getRepository();
    }

    @Override
    public Long getCountForSinc(Date dataUltSinc) {
        return getRepository().getCountForSinc(dataUltSinc);
    }

    @Override
    public void saveSinc(List<NFCeMovimentoCaixa> data, List<PackObjectsSinc> res) {
        for (PackObjectsSinc p : res) {
            getRepository().updateSinc(p.getIdObjectMentor(), p.getStatus(), p.getSerialObjetoOrigem());
        }
    }

    @Override
    public List<NFCeMovimentoCaixa> getAllForSincZip(Date lastSinc, int atualPage, int regPerTime) {
        return getRepository().getForSinc(lastSinc, PageRequest.of(atualPage, regPerTime));
    }

    public List<NFCeMovimentoCaixa> getUltimosMovimentosEntrada() {
        return getRepository().getUltimosMovimentosEntrada();
    }

    public List<NFCeMovimentoCaixa> getUltimosMovimentosSaida() {
        // Forwards to getUltimosSaida, the repository's withdrawal counterpart of
        // getUltimosMovimentosEntrada.
        return getRepository().getUltimosSaida();
    }

}
