/*
 * Transactional service for PrevImpostosNCM records. It narrows the repository to
 * RepoPrevImpostosNCM and picks a single record for a given NCM and federative unit.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Ncm;
import com.fenrevio.touchnfce.model.PrevImpostosNCM;
import com.fenrevio.touchnfce.model.UnidadeFederativa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoPrevImpostosNCM;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServicePrevImpostosNcm extends ServiceEntityAPI<PrevImpostosNCM, Long> {

    public ServicePrevImpostosNcm(RepoBaseJPA<PrevImpostosNCM, Long> repository) {
        super(repository);
    }

    @Override
    public RepoPrevImpostosNCM getRepository() {
        return (RepoPrevImpostosNCM) super.getRepository();
    }

    /**
     * When several rows match the pair, the first one in the repository's order is returned. A
     * null or empty result gives null, so callers must check the value before using it.
     */
    public PrevImpostosNCM findByNCMAndUF(Ncm ncm, UnidadeFederativa unidadeFederativa) {
        List<PrevImpostosNCM> list = getRepository().findAllByNCMAndUF(ncm, unidadeFederativa);
        if ( list != null && !list.isEmpty() ){
            return list.get(0);
        }
        return null;
    }
}
