/*
 * Custom Produto lookups, implemented in RepoCustomProdutoImpl: a text search by name or auxiliary
 * code, and a lookup by barcode.
 */
package com.fenrevio.touchnfce.repo.impl.produto;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Produto;

import java.util.List;

public interface RepoCustomProduto {
    List<? extends Produto> getByDescCodAux(
            String descricao,
            Empresa empresa,
            final Integer nrRegistros);

    List<? extends Produto> getByCodBarras(
            String codBarras,
            Empresa empresa);
}
