/*
 * Sync service for NFe documents stored as the NFCe entity. The count and page queries both pass
 * the NFE_55 model code, so they select only model-55 documents. Results are written back one
 * record at a time through updateSinc. The constructor takes RepoNFe directly, so the cast in
 * getRepository always matches.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.repo.impl.nfe.RepoNFe;
import com.fenrevio.touchnfce.service.ServiceSincEntityAPI;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFe extends ServiceSincEntityAPI<NFCe, Long> {

    public ServiceNFe(RepoNFe repository) {
        super(repository);
    }

    @Override
    public RepoNFe getRepository() {
        return (RepoNFe) super.getRepository();
    }

    @Override
    public Long getCountForSinc(Date dataUltSinc) {
        // Adds the NFE_55 model code to the date filter so model-65 consumer notes sharing the
        // entity are left out of the count.
        return getRepository().getCountForSinc(dataUltSinc, EnumConstantsModeloDocFiscal.NFE_55.getCodigo());
    }

    @Override
    public void saveSinc(List<NFCe> data, List<PackObjectsSinc> res) {
        // Ignores data and applies each result's mentor id, status and origin serial via
        // updateSinc; an empty res leaves the database untouched.
        for (PackObjectsSinc p : res) {
            getRepository().updateSinc(p.getIdObjectMentor(), p.getStatus(), p.getSerialObjetoOrigem());
        }
    }

    /**
     * Delegates to the inherited save and returns the entity it yields, with no extra steps.
     */
    @Override
    public NFCe save(NFCe entity) {
        NFCe nfe = super.save(entity);
        return nfe;
    }

    /**
     * Zero-based paging restricted to NFE_55 documents, for example page 0 of size 50 returns the
     * first 50 model-55 records for lastSinc.
     */
    @Override
    public List<NFCe> getAllForSincZip(Date lastSinc, int atualPage, int regPerTime) {
        return getRepository().getForSinc(lastSinc, PageRequest.of(atualPage, regPerTime), EnumConstantsModeloDocFiscal.NFE_55.getCodigo());
    }

}
