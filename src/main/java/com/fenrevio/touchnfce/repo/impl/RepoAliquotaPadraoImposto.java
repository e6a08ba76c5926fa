/*
 * Gives data access to AliquotaPadraoImposto entities keyed by Long ids, joining the RepoBaseJPA
 * operations with the methods declared in RepoCustomAliquotaPadraoImposto on one bean.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.AliquotaPadraoImposto;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.aliquotapadraoimposto.RepoCustomAliquotaPadraoImposto;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoAliquotaPadraoImposto
        extends RepoBaseJPA<AliquotaPadraoImposto, Long>,
        RepoCustomAliquotaPadraoImposto {
}
