/*
 * Spring Data repository for price-table product rows, combining the base JPA repository with the
 * custom queries of RepoCustomTabelaPrecoBaseProduto.
 */
package com.fenrevio.touchnfce.repo.impl.tabelaprecobaseproduto;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.TabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoTabelaPrecoBaseProduto extends RepoBaseJPA<TabelaPrecoBaseProduto, Long>, RepoCustomTabelaPrecoBaseProduto {

    /**
     * Finds the row for product ?1 in any price table of company ?2, regardless of dates or active
     * flag.
     */
    @Query("from TabelaPrecoBaseProduto t  inner join t.tabelaPrecoBase tb where t.produto=?1 and tb.empresa=?2")
    TabelaPrecoBaseProduto getTabelaPrecoBaseProduto(Produto produto, Empresa empresa);

}
