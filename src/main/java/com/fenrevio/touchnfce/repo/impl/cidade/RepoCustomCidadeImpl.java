/*
 * Implements the city lookups with JPQL on the injected EntityManager. The description searches do
 * a case-insensitive substring match and return every hit. The code lookup compares against
 * codIbgeCompleto and returns a single Cidade.
 */
package com.fenrevio.touchnfce.repo.impl.cidade;

import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.UnidadeFederativa;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

public class RepoCustomCidadeImpl implements RepoCustomCidade {

    @PersistenceContext
    private EntityManager em;

    @Override
    public List<? extends Cidade> getCidadeFromDescricao(String nome) {
        // Both sides are lowercased and the term is wrapped in %, so "rio" matches "Rio Branco"; a
        // % or _ inside nome also acts as a wildcard, and a null nome becomes the text "%null%".
        String q = "select cid from " + Cidade.class.getCanonicalName() + " cid where lower(cid.descricao) LIKE lower(:descricao)";
        Query query = em.createQuery(q);
        query.setParameter("descricao", "%" + nome + "%");
        return query.getResultList();
    }

    @Override
    public Cidade findCidadeCodMunicipio(String codigoMunicipio) {
        String hql = "FROM Cidade c WHERE c.codIbgeCompleto = :codigoMunicipio";
        javax.persistence.Query q = em.createQuery(hql);
        q.setParameter("codigoMunicipio", codigoMunicipio);
        q.setMaxResults(1);
        // Unlike the other lookups here, this one does not catch NoResultException, so an unknown
        // code throws instead of returning null.
        return (Cidade) q.getSingleResult();
    }


    @Override
    public List<? extends Cidade> getCidadeFromDescricao(String descrica, UnidadeFederativa unidadeFederativa) {
        // The unit's identificador is concatenated into the query text instead of bound, so a null
        // unidadeFederativa throws NullPointerException; distinct drops any repeated cities the
        // join returns.
        Query query = em.createQuery("select distinct cid from " + Cidade.class.getCanonicalName()
                + " cid inner join cid.uf uf where lower(cid.descricao) LIKE lower(:descricao) and uf.identificador=" + unidadeFederativa.getIdentificador());
        query.setParameter("descricao", "%" + descrica + "%");
        List data = query.getResultList();
        return data;
    }
}
