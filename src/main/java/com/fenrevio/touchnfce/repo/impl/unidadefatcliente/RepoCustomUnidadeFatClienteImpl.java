/*
 * Runs a JPQL search over UnidadeFatCliente through the injected EntityManager. It matches the
 * person's nome or nomeFantasia against a LIKE pattern built from the caller's text, then
 * optionally limits and offsets the rows for paging.
 */
package com.fenrevio.touchnfce.repo.impl.unidadefatcliente;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.hibernate.SessionFactory;

public class RepoCustomUnidadeFatClienteImpl implements RepoCustomUnidadeFatCliente {

    @PersistenceContext
    private EntityManager em;

    public SessionFactory getSessionFactory() {
        return Main.getBean(SessionFactory.class);
    }

    @Override
    public List<? extends UnidadeFatCliente> getClienteNome(String descricao, Integer nrRegistros, Integer page) {
        // Both sides of each LIKE are lowered, so the match ignores case whatever case the
        // parameter arrives in.
        Query query = em.createQuery("select p from UnidadeFatCliente p "
                + "where "
                + "lower(p.pessoa.nome) LIKE lower(:descricao) "
                + "or lower(p.pessoa.nomeFantasia) LIKE lower(:descricao)");

        // A leading space turns the search into a "contains" match
        String temp = descricao;
        // A null descricao fails here with NullPointerException. Only one leading space is
        // stripped: "joao" becomes "joao%", " joao" becomes "%joao%", "  joao" becomes "% joao%",
        // and an empty string becomes "%", which matches every row.
        if (descricao.startsWith(" ")) {
            temp = descricao.substring(1);
            temp = "%" + temp;
        }
        temp = temp + "%";

        // The upper-casing has no effect on the result, because the query lowers the parameter
        // again.
        query.setParameter("descricao", temp.toUpperCase());
        // A page is applied only together with a row limit. Example: nrRegistros 20 and page 3
        // skip (3-1)*20 = 40 rows and return rows 41 to 60.
        if (ToolMethods.isWithData(nrRegistros)) {
            query.setMaxResults(nrRegistros);
            if (ToolMethods.isWithData(page)) {
                query.setFirstResult((page - 1) * nrRegistros);
            }
        }
        List data = query.getResultList();
        return data;
    }
}
