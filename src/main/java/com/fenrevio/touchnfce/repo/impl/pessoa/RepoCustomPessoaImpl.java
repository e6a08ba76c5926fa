/*
 * Implements the Pessoa name search as a JPQL query created on the injected EntityManager.
 */
package com.fenrevio.touchnfce.repo.impl.pessoa;

import com.fenrevio.touchnfce.model.Pessoa;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

public class RepoCustomPessoaImpl implements RepoCustomPessoa {


    @PersistenceContext
    private EntityManager em;

    @Override
    @SuppressWarnings("unchecked")
    public List<? extends Pessoa> getPessoaNome(String nome) {

        String q = "select p from " + Pessoa.class.getCanonicalName()
                + " p where lower(p.nome) LIKE lower(:nome)";


        Query query = em.createQuery(q);
        // Wraps the input in % so it matches anywhere in the name: "ana" becomes "%ana%", and
        // since both sides are lowered it matches "Mariana". A null nome becomes "%null%".
        query.setParameter("nome", "%" + nome + "%");

        return query.getResultList();
    }
}
