/*
 * Gives data access to AliquotaReferenciaImposto entities keyed by Long ids, joining the
 * RepoBaseJPA operations with the methods declared in RepoCustomAliquotaReferenciaImposto on one
 * bean.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.AliquotaReferenciaImposto;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.aliquotareferenciaimposto.RepoCustomAliquotaReferenciaImposto;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoAliquotaReferenciaImposto
        extends RepoBaseJPA<AliquotaReferenciaImposto, Long>,
        RepoCustomAliquotaReferenciaImposto {
}
