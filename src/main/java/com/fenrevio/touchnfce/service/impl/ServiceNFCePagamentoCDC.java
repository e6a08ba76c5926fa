/*
 * Spring service bean for NFCePagamentoCDC entities with Long ids. It keeps the inherited
 * ServiceEntityAPI operations and exposes the repository as RepoNFCePagamentoCDC.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCePagamentoCDC;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoNFCePagamentoCDC;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCePagamentoCDC extends ServiceEntityAPI<NFCePagamentoCDC, Long> {

    public ServiceNFCePagamentoCDC(RepoBaseJPA<NFCePagamentoCDC, Long> repository) {
        super(repository);
    }

        /**
         * Casts the inherited repository to RepoNFCePagamentoCDC; this only succeeds when the bean
         * injected into the constructor is that type, otherwise a ClassCastException is thrown.
         */
        @Override
    public RepoNFCePagamentoCDC getRepository() {
        return (RepoNFCePagamentoCDC) super.getRepository();
    }

}
