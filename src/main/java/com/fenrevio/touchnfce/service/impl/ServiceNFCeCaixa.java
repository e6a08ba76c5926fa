/*
 * Service for NFCeCaixa entities that adds a lookup of caixas by company id.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoNFCeCaixa;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeCaixa extends ServiceEntityAPI<NFCeCaixa, Long> {

    public ServiceNFCeCaixa(RepoBaseJPA<NFCeCaixa, Long> repository) {
        super(repository);
    }

    /**
     * Casts the generic repository to RepoNFCeCaixa on each call, so the injected bean must be
     * that type or the call throws ClassCastException.
     */
    public List<NFCeCaixa> getByIDEmpresa(Long idEmpresa) {
        return ((RepoNFCeCaixa) getRepository()).getByIDEmpresa(idEmpresa);
    }

}
