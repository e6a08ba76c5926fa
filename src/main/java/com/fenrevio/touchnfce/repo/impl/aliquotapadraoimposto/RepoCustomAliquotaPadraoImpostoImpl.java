/*
 * Runs JPQL queries on the injected EntityManager to find the AliquotaPadraoImposto row for a
 * reference rate whose validity period covers an emission date. Both overloads apply the same date
 * rule. They differ only in whether the row must belong to a Cidade or to a UnidadeFederativa.
 * Each call returns one row, or null when no row matches, and keeps no state between calls.
 */
package com.fenrevio.touchnfce.repo.impl.aliquotapadraoimposto;

import com.fenrevio.touchnfce.model.AliquotaPadraoImposto;
import com.fenrevio.touchnfce.model.AliquotaReferenciaImposto;
import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.UnidadeFederativa;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

public class RepoCustomAliquotaPadraoImpostoImpl implements RepoCustomAliquotaPadraoImposto {

    /**
     * The container injects this EntityManager, and both lookups build their queries on it.
     */
    @PersistenceContext
    private EntityManager em;

    @Override
    public AliquotaPadraoImposto getAliquota(AliquotaReferenciaImposto aliquotaReferencia, Cidade cidade, Date dataEmissao) {
        // An open-ended row (dataFinal null) matches only if dataInicial is on or before
        // dataEmissao. A closed row matches with both ends inclusive. With dataInicial = 1st and
        // dataFinal = 31st, both the 1st and the 31st match.
        String jpql = " " +
                "   select a from AliquotaPadraoImposto a\n" +
                "    where a.aliquotaReferencia = :aliquotaReferencia\n" +
                "    and a.cidade=:cidade\n" +
                "    and ((a.dataFinal is null and a.dataInicial<=:dataEmissao) or (:dataEmissao between a.dataInicial and a.dataFinal))\n";
        Query q = em.createQuery(jpql);
        q.setParameter("aliquotaReferencia", aliquotaReferencia);
        q.setParameter("cidade", cidade);
        q.setParameter("dataEmissao", dataEmissao);
        // Caps the result at one row so that getSingleResult does not throw when validity periods
        // overlap; with no order by, the database decides which of the overlapping rows comes
        // back.
        q.setMaxResults(1);
        try{
            return (AliquotaPadraoImposto) q.getSingleResult();
        }catch(NoResultException ex){
            return null;
        }
    }

    @Override
    public AliquotaPadraoImposto getAliquota(AliquotaReferenciaImposto aliquotaReferencia, UnidadeFederativa uf, Date dataEmissao) {
        // Uses the same date rule as the city overload, but the row must belong to the given
        // unidadeFederativa instead of a cidade.
        String jpql = "" +
                "    select a from AliquotaPadraoImposto a\n" +
                "    where a.aliquotaReferencia = :aliquotaReferencia\n" +
                "    and a.unidadeFederativa=:unidadeFederativa\n" +
                "    and ((a.dataFinal is null and a.dataInicial<=:dataEmissao) or (:dataEmissao between a.dataInicial and a.dataFinal))\n";
        Query q = em.createQuery(jpql);
        q.setParameter("aliquotaReferencia", aliquotaReferencia);
        q.setParameter("unidadeFederativa", uf);
        q.setParameter("dataEmissao", dataEmissao);
        q.setMaxResults(1);
        try{
            return (AliquotaPadraoImposto) q.getSingleResult();
        }catch(NoResultException ex){
            return null;
        }
    }
}
