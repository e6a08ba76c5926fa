/*
 * Sync service for NFCePessoa records. It supplies the count and the paged list of records to
 * synchronise through RepoNFCePessoa, which it gets by casting the inherited repository. Unlike
 * the other sync services here, it carries no class-level @Transactional.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCePessoa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoNFCePessoa;
import com.fenrevio.touchnfce.service.ServiceSincEntityAPI;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCePessoa extends ServiceSincEntityAPI<NFCePessoa, Long> {

    public ServiceNFCePessoa(RepoBaseJPA<NFCePessoa, Long> repository) {
        super(repository);
    }

    @Override
    public RepoNFCePessoa getRepository() {
        return (RepoNFCePessoa) super.getRepository();
    }

    @Override
    public void saveSinc(List<NFCePessoa> data, List<PackObjectsSinc> res) {
        for (PackObjectsSinc sinc : res) {
        }
    }

    /**
     * Forwards the last-sync date unchanged; the repository query defines which records are
     * counted.
     */
    @Override
    public Long getCountForSinc(Date dataUltSinc) {
        return getRepository().getCountForSinc(dataUltSinc);
    }

    /**
     * PageRequest.of is zero-based, so atualPage 0 with regPerTime 100 returns the first 100
     * records of the sync query.
     */
    @Override
    public List<NFCePessoa> getAllForSincZip(Date lastSinc, int atualPage, int regPerTime) {
        return getRepository().getForSinc(lastSinc, PageRequest.of(atualPage, regPerTime));
    }

}
