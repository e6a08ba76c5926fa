/*
 * Reactivates the database's non-system indexes. otimizarBanco delegates to otimizarIndices, which
 * reads index names from the rdb$indices catalog and issues ALTER INDEX ... ACTIVE for each one
 * through the injected EntityManager.
 */
package com.fenrevio.touchnfce.repo.impl.otimizacao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

@Repository
public class RepoOtimizacaoBanco {

    @PersistenceContext
    private EntityManager em;

    public void otimizarBanco() {
        otimizarIndices();
    }

    private void otimizarIndices() {
        // A null or zero system flag excludes catalog indexes, and nulls first puts indexes with
        // no foreign key ahead of foreign-key indexes.
        String query = "select rdb$index_name  as INDEX_NAME\n" +
                "from rdb$indices\n" +
                "where (rdb$system_flag is null or rdb$system_flag = 0)\n" +
                "order by rdb$foreign_key nulls first";
        List<String> res = em.createNativeQuery(query).getResultList();
        for (String indexName : res) {
            String command = "ALTER INDEX " + indexName + " ACTIVE;";
            em.createNativeQuery(command).executeUpdate();
        }
        System.out.println("Otimizacao finalizada.");
    }
}
