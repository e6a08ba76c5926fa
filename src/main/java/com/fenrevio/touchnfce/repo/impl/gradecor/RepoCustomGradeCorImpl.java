/*
 * Finds a GradeCor linked to a given Produto through its produtoGrade. It returns null when the
 * product has no linked GradeCor.
 */
package com.fenrevio.touchnfce.repo.impl.gradecor;

import com.fenrevio.touchnfce.model.GradeCor;
import com.fenrevio.touchnfce.model.Produto;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

public class RepoCustomGradeCorImpl implements RepoCustomGradeCor {

    @PersistenceContext
    private EntityManager em;

    @Override
    public GradeCor getFirstAtiva(Produto produto) {
        // There is no order by, so when several match, the database picks which one is returned;
        // setMaxResults(1) keeps getSingleResult from throwing.
        Query query = em.createQuery("select g "
                + " from " + GradeCor.class.getCanonicalName() + " g "
                + "inner join g.produtoGrade p"
                + " where p.produto = :produto");
        query.setParameter("produto", produto);
        query.setMaxResults(1);
        try {
            return (GradeCor) query.getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

}
