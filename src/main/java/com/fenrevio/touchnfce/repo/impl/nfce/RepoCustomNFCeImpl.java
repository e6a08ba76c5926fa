/*
 * Implements the custom NFCe lookups through the injected EntityManager, mixing the Criteria API
 * with JPQL strings that embed the entity's canonical class name. Each method restricts results to
 * one cash register or cash control session and, for the search methods, to a company. The text
 * searches parse or wrap their aux argument before binding it. Status checks take the set of final
 * statuses from EnumConstNFeStatus.getStatusFinal().
 */
package com.fenrevio.touchnfce.repo.impl.nfce;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.NFCeCancelamento;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class RepoCustomNFCeImpl implements RepoCustomNFCe {

    @PersistenceContext
    private EntityManager em;

    /**
     * Returns the register's notes whose status is none of the final statuses, reaching the
     * register through the note's cash control session; all predicates passed to where are
     * combined with AND.
     */
    @Override
    public List<? extends NFCe> getNotasComInconsistencias(NFCeCaixa caixa) {

        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<NFCe> crit = builder.createQuery(NFCe.class);
        Root<NFCe> itemRoot = crit.from(NFCe.class);
        Join<NFCeCaixa, NFCeControleCaixa> jCont = itemRoot.join("nfCeControleCaixa");

        EnumConstNFeStatus[] finalStatus = EnumConstNFeStatus.getStatusFinal();
        List<Predicate> aux = new ArrayList<>();
        // One not-equal predicate per final status; if the enum reports none, only the register
        // condition remains.
        for (EnumConstNFeStatus st : finalStatus) {
            aux.add(builder.and(builder.notEqual(itemRoot.get("status"), st.getValue())));
        }
        aux.add(builder.and(builder.equal(jCont.get("nFCeCaixa"), caixa)));
        crit.where(aux.toArray(new Predicate[0]));

        return em.createQuery(crit).getResultList();
    }

    @Override
    public List<? extends NFCe> getNotas(NFCeControleCaixa nfceControleCaixa) {
        // Lists every note of one cash control session in ascending numero order.
        Query query = em.createQuery("SELECT nf FROM " + NFCe.class.getCanonicalName() + " nf WHERE nf.nfCeControleCaixa = :nfceControleCaixa ORDER BY nf.numero");
        query.setParameter("nfceControleCaixa", nfceControleCaixa);
        return query.getResultList();
    }

    /**
     * Finds the newest uncancelled note of the register whose status is NFCE_CRIADA_NAO_ENV, or
     * null.
     */
    @Override
    public NFCe getUltimaNFCeAbertaSemEnvio(NFCeCaixa nfCeCaixa) {
        EnumConstNFeStatus[] finalStatus = EnumConstNFeStatus.getStatusFinal();

        String hql = "select nf from " + NFCe.class.getCanonicalName() + " nf "
                + " inner join nf.nfCeCaixa caixa "
                + " left join nf.nfCeCancelamento canc "
                + " where canc.identificador is null and caixa=:nfeCaixa and (";
        // The loop closes the parenthesis opened above on the last final status, so it needs at
        // least one; with values A and B the text becomes (nf.status <> A and nf.status <> B).
        int tamanho = finalStatus.length;
        int cont = 1;
        for (EnumConstNFeStatus st : finalStatus) {
            if (cont != tamanho) {
                hql += "nf.status <> " + st.getValue() + " and ";
            } else {
                hql += "nf.status <> " + st.getValue() + ") ";
            }
            cont++;
        }
        // This exact-status condition is what selects the note; the exclusions above only add to
        // it.
        hql += " and (nf.status = " + EnumConstNFeStatus.NFCE_CRIADA_NAO_ENV.getValue() + ")";

        hql += " order by  nf.identificador desc";

        final Query query = em.createQuery(hql);
        query.setParameter("nfeCaixa", nfCeCaixa);
        // Reading one row through getResultList avoids NoResultException; an empty list becomes
        // null.
        query.setMaxResults(1);

        List lista = query.getResultList();

        if (lista != null && !lista.isEmpty()) {
            return (NFCe) lista.get(0);
        }
        return null;
    }

    @Override
    public List<? extends NFCe> getNotasByStatus(String aux, Empresa e, NFCeCaixa nfCeCaixa) {

        Query query = em.createQuery("select nf from " + NFCe.class.getCanonicalName()
                + " nf "
                + " inner join nf.nfCeCaixa caixa "
                + " left join nf.empresa emp "
                + " where nf.status=:STATUS and emp.identificador=:ID_EMPRESA and caixa=:nfeCaixa order by nf.numero");
        // aux must parse as an integer; otherwise new Integer throws NumberFormatException before
        // the query runs.
        query.setParameter("STATUS", new Integer(aux));
        query.setParameter("ID_EMPRESA", e.getIdentificador());
        query.setParameter("nfeCaixa", nfCeCaixa);

        return query.getResultList();
    }

    @Override
    public List<? extends NFCe> getNotasByValor(String aux, Empresa e, NFCeCaixa nfCeCaixa) {

        Query query = em.createQuery("select nf from " + NFCe.class.getCanonicalName()
                + " nf "
                + " inner join nf.nfCeCaixa caixa "
                + " left join nf.empresa emp "
                + " left join nf.totalizadores tot "
                + " where tot.valorTotalNFe=:VALOR_TOT and  emp.identificador=:ID_EMPRESA and caixa.identificador=:ID_NFCE_CAIXA order by nf.numero");
        // Exact equality on a parsed Double; text that is not a number throws
        // NumberFormatException.
        query.setParameter("VALOR_TOT", new Double(aux));
        query.setParameter("ID_EMPRESA", e.getIdentificador());
        query.setParameter("ID_NFCE_CAIXA", nfCeCaixa.getIdentificador());

        return query.getResultList();
    }

    @Override
    public List<? extends NFCe> getNotasByMotivo(String aux, Empresa e, NFCeCaixa nfCeCaixa) {

        // Searches cancellation records by justification and returns the note each one points to;
        // the company identifier is written into the text, while the other values are bound.
        String text = "select nf from " + NFCeCancelamento.class.getCanonicalName()
                + " nfCanc "
                + " left join nfCanc.nfce nf "
                + " inner join nf.nfCeCaixa caixa "
                + " left join nf.empresa emp "
                + " where lower(nfCanc.justificativa) LIKE lower(:MOTIVO) and "
                + "emp.identificador=" + e.getIdentificador()
                + " and caixa=:nfeCaixa order by nf.numero";

        Query query = em.createQuery(text);
        // Wrapping aux in % makes a case-insensitive contains match; any % or _ inside aux also
        // acts as a wildcard.
        query.setParameter("MOTIVO", "%" + aux + "%");
        query.setParameter("nfeCaixa", nfCeCaixa);

        return query.getResultList();
    }

    @Override
    public List<? extends NFCe> getNotasByCliente(String aux, Empresa e, NFCeCaixa nfCeCaixa) {

        // A note matches when either the linked customer's person name or the consumer name on the
        // note contains aux, ignoring case.
        String text = "select nf from " + NFCe.class.getCanonicalName()
                + " nf "
                + " inner join nf.nfCeCaixa caixa "
                + " left join nf.empresa emp "
                + " left join nf.unidadeFatCliente uniFat "
                + " left join nf.nfCeConsumidor nfCon "
                + " left join uniFat.cliente cli "
                + " left join cli.pessoa pes "
                + " where "
                + "(lower(pes.nome) LIKE lower(:NOME) "
                + "or lower(nfCon.nome) LIKE lower(:NOME)) "
                + "and "
                + "emp.identificador=" + e.getIdentificador()
                + " and caixa=:nfeCaixa order by nf.numero";

        Query query = em.createQuery(text);
        query.setParameter("NOME", "%" + aux + "%");
        query.setParameter("nfeCaixa", nfCeCaixa);

        return query.getResultList();
    }

    @Override
    public List<? extends NFCe> getNotasByDate(Date aux, Empresa e, NFCeCaixa nfCeCaixa) {

        Query query = em.createQuery("select nf from " + NFCe.class.getCanonicalName()
                + " nf "
                + " inner join nf.nfCeCaixa caixa "
                + " left join nf.empresa emp "
                + " where cast(nf.dataEmissao as date)= :DATA and emp.identificador=:EMPRESA and caixa=:nfeCaixa order by nf.numero");
        query.setParameter("DATA", aux);
        query.setParameter("EMPRESA", e.getIdentificador());
        query.setParameter("nfeCaixa", nfCeCaixa);

        return query.getResultList();
    }

}
