/*
 * Builds a Criteria API query that selects one active dynamic price condition for a company. The
 * parts string names which criterion types apply. Each named type adds an equality against its
 * value from the data map, and each unnamed type adds an is-null check, so a condition matches
 * only when its filled columns are the ones supplied. Among matches the highest identifier wins,
 * and no match gives null.
 */
package com.fenrevio.touchnfce.repo.impl.tabelaprecosdinamica;

import com.fenrevio.basementor.constants.enums.tabelaprecosdinamica.EnumTabelaPrecosDinamicaTipo;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.TabelaPrecosDinamica;
import com.fenrevio.touchnfce.model.TabelaPrecosDinamicaCond;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.SessionFactory;

public class RepoCustomTabelaPrecosDinamicaImpl implements RepoCustomTabelaPrecosDinamica {

    @PersistenceContext
    private EntityManager em;

    /**
     * Looks up the Hibernate SessionFactory bean through Main.getBean instead of injection.
     */
    public SessionFactory getSessionFactory() {
        return Main.getBean(org.hibernate.SessionFactory.class);
    }

    @Override
    public TabelaPrecosDinamicaCond getTabela(HashMap<EnumTabelaPrecosDinamicaTipo, Object> data, Empresa empresa, String parte, TabelaPrecosDinamica tabDin) {
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<TabelaPrecosDinamicaCond> cq = cb.createQuery(TabelaPrecosDinamicaCond.class);

        Root<TabelaPrecosDinamicaCond> root = cq.from(TabelaPrecosDinamicaCond.class);

        // These joins are inner, so a condition with no parent table or no company link never
        // matches.
        Join jTab = root.join("tabelaPrecoDinamica");
        Join jEmp = jTab.join("empresas");

        String[] aux = ToolString.splitString(parte);

        // Records every criterion type named in parte; the second loop reads it to decide which
        // columns must be null.
        List<EnumTabelaPrecosDinamicaTipo> added = new LinkedList<>();
        List<Predicate> predicates = new LinkedList<>();

        for (String string : aux) {
            EnumTabelaPrecosDinamicaTipo temp = EnumTabelaPrecosDinamicaTipo.get(string);
            // A null type from EnumTabelaPrecosDinamicaTipo.get makes the switch throw
            // NullPointerException.
            Object entity = data.get(temp);
            added.add(temp);
            switch (temp) {
                // Client and representative persons share the pessoa column, and both group types
                // share grupoPessoas. Naming both types of a pair adds two equalities on one
                // column.
                case PESSOA_CLIENTE_1 -> predicates.add(cb.equal(root.get("pessoa"), entity));
                case GRUPO_PESSOAS_CLIENTE_2 -> predicates.add(cb.equal(root.get("grupoPessoas"), entity));
                case PESSOA_REPRESENTANTE_3 -> predicates.add(cb.equal(root.get("pessoa"), entity));
                case GRUPO_PESSOAS_REPRESENTANTE_4 -> predicates.add(cb.equal(root.get("grupoPessoas"), entity));
                case CLASSIFICACAO_CLIENTE_5 -> predicates.add(cb.equal(root.get("classificacaoClientes"), entity));
                case CATEGORIA_CLIENTE_6 -> predicates.add(cb.equal(root.get("categoriaPessoa"), entity));
                case REGIAO_TAB_PRECO_CLIENTE_7 -> predicates.add(cb.equal(root.get("regiaoTabPrecoDinamica"), entity));
                // The product may be listed as active either in the condition's base price table
                // or in the table linked to it. Left joins keep base tables that lack either list,
                // and the OR accepts a match on either side. Each PRODUTO_8 token adds its own set
                // of joins.
                case PRODUTO_8 -> {
                    Join jTabBase = root.join("tabelaPrecoBase");
                    Join jProds = jTabBase.join("produtos", JoinType.LEFT);

                    Join jTabBaseVinc = jTabBase.join("tabelaPrecoVinculada", JoinType.LEFT);
                    Join jTabBaseVincProds = jTabBaseVinc.join("produtos", JoinType.LEFT);

                    predicates.add(cb.or(
                            cb.and(cb.equal(jProds.get("produto"), entity),
                                    cb.equal(jProds.get("ativo"), (short) 1)),
                            cb.and(cb.equal(jTabBaseVincProds.get("produto"), entity),
                                    cb.equal(jTabBaseVincProds.get("ativo"), (short) 1))
                    ));
                }
            }
        }

        // Example: a parte naming PESSOA_CLIENTE_1 and PRODUTO_8 requires pessoa to equal the
        // client and requires null grupoPessoas, classificacaoClientes, categoriaPessoa and
        // regiaoTabPrecoDinamica. PESSOA_REPRESENTANTE_3 adds nothing here because its partner
        // already constrains pessoa. PRODUTO_8 has no case here, so the product is never required
        // to be empty.
        for (EnumTabelaPrecosDinamicaTipo v : EnumTabelaPrecosDinamicaTipo.values()) {

            if (!added.contains(v)) {
                switch (v) {
                    case PESSOA_CLIENTE_1 -> {
                        // This is skipped when the paired type was named, since an is-null test
                        // would contradict the equality already on pessoa.
                        if (!added.contains(EnumTabelaPrecosDinamicaTipo.PESSOA_REPRESENTANTE_3)) {
                            predicates.add(cb.isNull(root.get("pessoa")));
                        }
                    }
                    case GRUPO_PESSOAS_CLIENTE_2 -> {
                        if (!added.contains(EnumTabelaPrecosDinamicaTipo.GRUPO_PESSOAS_REPRESENTANTE_4)) {
                            predicates.add(cb.isNull(root.get("grupoPessoas")));
                        }
                    }
                    case PESSOA_REPRESENTANTE_3 -> {
                        if (!added.contains(EnumTabelaPrecosDinamicaTipo.PESSOA_CLIENTE_1)) {
                            predicates.add(cb.isNull(root.get("pessoa")));
                        }
                    }
                    case GRUPO_PESSOAS_REPRESENTANTE_4 -> {
                        if (!added.contains(EnumTabelaPrecosDinamicaTipo.GRUPO_PESSOAS_CLIENTE_2)) {
                            predicates.add(cb.isNull(root.get("grupoPessoas")));
                        }
                    }
                    case CLASSIFICACAO_CLIENTE_5 -> predicates.add(cb.isNull(root.get("classificacaoClientes")));
                    case CATEGORIA_CLIENTE_6 -> predicates.add(cb.isNull(root.get("categoriaPessoa")));
                    case REGIAO_TAB_PRECO_CLIENTE_7 ->
                            predicates.add(cb.isNull(root.get("regiaoTabPrecoDinamica")));

                }
            }
        }

        predicates.add(cb.equal(root.get("ativo"), (short) 1));
        predicates.add(cb.equal(jEmp.get("empresa"), empresa));

        // A null tabDin searches every table of the company.
        if (tabDin != null) {
            predicates.add(cb.equal(jTab, tabDin));
        }

        Predicate finalPredicate = cb.and(predicates.toArray(new Predicate[0]));

        cq.where(finalPredicate);
        // Descending identifier order with a limit of one picks the highest-identifier match. The
        // limit also keeps getSingleResult from failing when left joins repeat rows.
        cq.orderBy(cb.desc(root.get("identificador")));

        try {
            return em.createQuery(cq).setMaxResults(1).getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

}
