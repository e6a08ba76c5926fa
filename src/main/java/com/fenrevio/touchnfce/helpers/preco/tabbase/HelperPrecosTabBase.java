/*
 * Looks up product search rows in a base price table through ServiceTabelaPrecoBaseProduto. The
 * search type picks the first query, and an empty result falls back to the auxiliary-code query.
 * The service bean is fetched from Main when each instance is created, so instances can be made
 * with new. A second method returns the first base-table row for a given product.
 */
package com.fenrevio.touchnfce.helpers.preco.tabbase;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.constants.EnumTipoPesqProduto;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.TabelaPrecoBase;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoBaseProduto;

import java.util.LinkedList;
import java.util.List;

public class HelperPrecosTabBase {

    /**
     * Fetched at construction, so Main must already be able to supply this bean.
     */
    ServiceTabelaPrecoBaseProduto serviceTabelaPrecoBaseProduto = Main.getBean(ServiceTabelaPrecoBaseProduto.class);

    public List<TempPesquisaProduto> getPesqTabBase(String aux,
                                                    EnumTipoPesqProduto tipoPesqProd,
                                                    Empresa empresa,
                                                    TabelaPrecoBase taBase,
                                                    Integer nrRegistros,
                                                    Integer page) {
        // A null search type throws NullPointerException here; only the auxiliary-code query uses
        // nrRegistros and page.
        switch (tipoPesqProd) {
            case TIPO_PESQ_ID:
                // aux must parse as a long, so a non-numeric code throws NumberFormatException
                // before any fallback; for "7891" this searches id 7891, then auxiliary code
                // "7891" if nothing matched.
                List ret = serviceTabelaPrecoBaseProduto.getTabelaPrecoBaseId(Long.valueOf(aux), empresa, taBase);
                if (ret.isEmpty()) {
                    ret = serviceTabelaPrecoBaseProduto.getTabelaPrecoBaseCodAux(aux, empresa, taBase, nrRegistros, page);
                }
                return ret;
            case TIPO_PESQ_COD_BARRAS:
                ret = serviceTabelaPrecoBaseProduto.getTabelaPrecoBaseCodBarras(aux, empresa, taBase);
                if (ret.isEmpty()) {
                    ret = serviceTabelaPrecoBaseProduto.getTabelaPrecoBaseCodAux(aux, empresa, taBase, nrRegistros, page);
                }
                return ret;
            case TIPO_PESQ_COD_AUX:
                ret = serviceTabelaPrecoBaseProduto.getTabelaPrecoBaseCodAux(aux, empresa, taBase, nrRegistros, page);
                if (ret.isEmpty()) {
                    ret = serviceTabelaPrecoBaseProduto.getTabelaPrecoBaseCodAux(aux, empresa, taBase, nrRegistros, page);
                }
                return ret;
        }
        // Reached only for a search type with no case above, and returns an empty list, not null.
        return new LinkedList<>();
    }

    /**
     * Looks the product up by its identificador and returns the first row when the list has data,
     * otherwise null.
     */
    public TempPesquisaProduto getComissaoTabBase(Produto produto,
                                                  Empresa empresa,
                                                  TabelaPrecoBase taBase) {
        List<TempPesquisaProduto> lista = serviceTabelaPrecoBaseProduto.getTabelaPrecoBaseId(produto.getIdentificador(), empresa, taBase);
        if (ToolMethods.isWithData(lista)) {
            return lista.getFirst();
        }
        return null;
    }
}
