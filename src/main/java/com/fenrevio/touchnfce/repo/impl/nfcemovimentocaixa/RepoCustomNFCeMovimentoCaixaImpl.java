/*
 * Lists recent cash movements of one type through the EntityManager; both methods run the same
 * JPQL and differ only in the movement type bound to the parameter.
 */
package com.fenrevio.touchnfce.repo.impl.nfcemovimentocaixa;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoMovimentoCaixa;
import com.fenrevio.touchnfce.model.NFCeMovimentoCaixa;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

public class RepoCustomNFCeMovimentoCaixaImpl implements RepoCustomNFCeMovimentoCaixa {

    @PersistenceContext
    private EntityManager em;

    @Override
    public List<NFCeMovimentoCaixa> getUltimosMovimentosEntrada() {
        // Restricts to supply entries, newest identifier first; at most 100 rows are returned.
        String q = "select p from " + NFCeMovimentoCaixa.class.getCanonicalName() + " p where p.tipoMovimento=:tipoMovimento order by p.identificador desc";
        Query query = em.createQuery(q);
        query.setParameter("tipoMovimento", EnumConstNFCeTipoMovimentoCaixa.ENTRADA_SUPRIMENTO.getValue());
        return query.setMaxResults(100).getResultList();
    }

    @Override
    public List<NFCeMovimentoCaixa> getUltimosSaida() {
        // Same query bound to withdrawal exits, also capped at the 100 newest.
        String q = "select p from " + NFCeMovimentoCaixa.class.getCanonicalName() + " p where p.tipoMovimento=:tipoMovimento order by p.identificador desc";
        Query query = em.createQuery(q);
        query.setParameter("tipoMovimento", EnumConstNFCeTipoMovimentoCaixa.SAIDA_SANGRIA.getValue());
        return query.setMaxResults(100).getResultList();
    }
}
