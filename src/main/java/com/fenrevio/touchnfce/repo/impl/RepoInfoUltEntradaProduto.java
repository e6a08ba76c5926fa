/*
 * Repository for InfoUltEntradaProduto rows, with two overloaded lookups by company and product
 * that both return the newest dataUltEntrada first.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.InfoUltEntradaProduto;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoInfoUltEntradaProduto extends RepoBaseJPA<InfoUltEntradaProduto, Long> {

    /**
     * Matches on the Produto entity itself, so the first element, if any, is the row with the
     * latest dataUltEntrada.
     */
    @Query("select i from InfoUltEntradaProduto i where  i.empresa=?1 and i.produto=?2 order by i.dataUltEntrada desc")
    List<InfoUltEntradaProduto> get(Empresa empresa, Produto produto);

    /**
     * Same filter and order as the entity overload, but it matches the product's identificador
     * through an inner join, so the caller needs only the id and not a loaded Produto.
     */
    @Query("select i from InfoUltEntradaProduto i inner join i.produto p where  i.empresa=?1 and p.identificador=?2 order by i.dataUltEntrada desc")
    List<InfoUltEntradaProduto> get(Empresa empresa, Long idProduto);

}
