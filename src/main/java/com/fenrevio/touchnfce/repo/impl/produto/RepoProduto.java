/*
 * Spring Data repository for Produto that adds the custom searches and a derived lookup by
 * codigoAuxiliar.
 */
package com.fenrevio.touchnfce.repo.impl.produto;

import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoProduto extends RepoBaseJPA<Produto, Long>, RepoCustomProduto  {

    Produto findByCodigoAuxiliar(String codigoAuxiliar);
}
