/*
 * Declares queries that return TempPesquisaProduto results for a given Empresa and
 * TabelaPrecoBase. They are keyed by sync code, by barcode, or by description or auxiliary code,
 * or they cover the whole table. One further method looks up a single TabelaPrecoBaseProduto for a
 * product.
 */
package com.fenrevio.touchnfce.repo.impl.tabelaprecobaseproduto;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.TabelaPrecoBase;
import com.fenrevio.touchnfce.model.TabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;

import java.util.List;

public interface RepoCustomTabelaPrecoBaseProduto {


    List<? extends TempPesquisaProduto> getTabelaPrecoBaseId(
            Long codSincronismo,
            Empresa empresa,
            TabelaPrecoBase tabPrecoBase);

    List<? extends TempPesquisaProduto> getTabelaPrecoBaseCodBarras(
            String codigoBarras,
            Empresa empresa,
            TabelaPrecoBase tabPrecoBase);

    List<? extends TempPesquisaProduto> getProdutoByTabelaPreco(
            Empresa empresa,
            TabelaPrecoBase tabPrecoBase);

    /**
     * Unlike the other listing methods, this one takes both a record count and a page number.
     */
    List<? extends TempPesquisaProduto> getTabelaPrecoBaseDescCodAux(
            String descricao,
            Empresa empresa,
            TabelaPrecoBase tabPrecoBase,
            final Integer nrRegistros,
            final Integer nrPagina);

    /**
     * Returns a single entity, not a list, for one Produto in the given TabelaPrecoBase.
     */
    TabelaPrecoBaseProduto getTabelaPrecoBaseProd(
            TabelaPrecoBase tabPrecoBase,
            Produto prodIn);

}
