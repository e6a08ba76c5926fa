/*
 * Spring service bean for ModeloFiscalPisCofins entities with the generic ServiceEntityAPI
 * operations; its class-level @Transactional makes each public method run in a Spring transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalPisCofins;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceModeloFiscalPisCofins extends ServiceEntityAPI<ModeloFiscalPisCofins, Long> {

    public ServiceModeloFiscalPisCofins(RepoBaseJPA<ModeloFiscalPisCofins, Long> repository) {
        super(repository);
    }

}
