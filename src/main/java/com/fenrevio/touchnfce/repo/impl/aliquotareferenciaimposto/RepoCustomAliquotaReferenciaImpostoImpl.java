/*
 * Finds the AliquotaReferenciaImposto in force for a tax type on an emission date. It uses the
 * same validity-period rule as the default-rate lookups and returns one row, or null when none
 * matches.
 */
package com.fenrevio.touchnfce.repo.impl.aliquotareferenciaimposto;

import com.fenrevio.basementor.constants.enums.impostos.EnumConstantsTipoImp;
import com.fenrevio.touchnfce.model.AliquotaReferenciaImposto;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

public class RepoCustomAliquotaReferenciaImpostoImpl implements RepoCustomAliquotaReferenciaImposto {

    @PersistenceContext
    private EntityManager em;

    @Override
    public AliquotaReferenciaImposto getAliquotaReferenciaImposto(EnumConstantsTipoImp tipoImposto, Date dataEmissao) {
        // Open-ended rows need dataInicial on or before dataEmissao. Closed rows match
        // inclusive on both ends.
        String jpql = "" +
                "    select a from AliquotaReferenciaImposto a\n" +
                "    where a.tipoImposto = :tipoImposto\n" +
                "    and ((a.dataFinal is null and a.dataInicial<=:dataEmissao) or (:dataEmissao between a.dataInicial and a.dataFinal))\n";

        Query q = em.createQuery(jpql);
        // Binds the enum's getValue() rather than the enum itself, so tipoImposto is compared with
        // that raw value; a null tipoImposto throws NullPointerException before any query runs.
        q.setParameter("tipoImposto", tipoImposto.getValue());
        q.setParameter("dataEmissao", dataEmissao);
        // At most one row is read, so overlapping periods don't make getSingleResult throw, but
        // which of them is picked is unspecified.
        q.setMaxResults(1);
        try{
            return (AliquotaReferenciaImposto) q.getSingleResult();
        }catch(NoResultException ex){
            return null;
        }
    }
}
