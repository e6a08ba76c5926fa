/*
 * Spring service bean for NFCeTransp entities with Long ids. It adds only a repository getter
 * typed as RepoNFCeTransp.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeTransp;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoNFCeTransp;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeTransp extends ServiceEntityAPI<NFCeTransp, Long> {

    public ServiceNFCeTransp(RepoBaseJPA<NFCeTransp, Long> repository) {
        super(repository);
    }

    /**
     * The cast relies on the constructor having received a RepoNFCeTransp; any other RepoBaseJPA
     * would throw ClassCastException here.
     */
    @Override
    public RepoNFCeTransp getRepository() {
        return (RepoNFCeTransp) super.getRepository();
    }


}
