/*
 * Spring service bean for NFCePagamento entities with Long ids. It keeps the inherited
 * ServiceEntityAPI operations and exposes the repository as RepoNFCePagamento.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoNFCePagamento;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCePagamento extends ServiceEntityAPI<NFCePagamento, Long> {

    public ServiceNFCePagamento(RepoBaseJPA<NFCePagamento, Long> repository) {
        super(repository);
    }

    /**
     * Narrows the inherited repository to RepoNFCePagamento so callers can reach its specific
     * queries; the cast throws ClassCastException if the injected repository is some other
     * RepoBaseJPA.
     */
    @Override
    public RepoNFCePagamento getRepository() {
        return (RepoNFCePagamento) super.getRepository();
    }


}
