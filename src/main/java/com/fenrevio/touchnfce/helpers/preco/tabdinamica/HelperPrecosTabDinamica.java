/*
 * Searches products by an identifier, auxiliary code or barcode string and hands the matches to
 * AuxTabelaPrecosDinamica for dynamic-table pricing, or forwards a single given product for a
 * commission lookup. Each call creates a new AuxTabelaPrecosDinamica.
 */
package com.fenrevio.touchnfce.helpers.preco.tabdinamica;

import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.constants.EnumTipoPesqProduto;
import com.fenrevio.touchnfce.exceptions.ExceptionTabelaPrecosDinamica;
import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Grupo;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.Representante;
import com.fenrevio.touchnfce.model.TipoFrete;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.service.impl.ServiceProduto;

import java.util.LinkedList;
import java.util.List;

public class HelperPrecosTabDinamica {

    /**
     * Resolved once per helper instance, when the instance is created.
     */
    ServiceProduto serviceProdutos = Main.getBean(ServiceProduto.class);

    /**
     * Returns one priced entry for each found product that the pricing step keeps, with the search
     * capped by the options' record count. When the search finds exactly one product, pricing
     * errors for it are thrown rather than skipped.
     */
    public List<TempPesquisaProduto> getPrecosTabDinamica(
            String aux,
            Empresa empresa,
            Short usarCodAux,
            UnidadeFatCliente unidade,
            Representante representante, Usuario usuario, Grupo grupo, TipoFrete tipoFrete, NaturezaOperacao natOP,
            CondicoesPagamento condicoesPagamento,
            EnumTipoPesqProduto tipoPesqProd,
            NFCeOpcoes opcoes)
            throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {
        List produtos = getProdutos(aux, tipoPesqProd, empresa, opcoes.getNrRegistrosProd());
        return new AuxTabelaPrecosDinamica().getPrecosProdutos(empresa, produtos, unidade, representante, usuario, grupo, tipoFrete, natOP, condicoesPagamento, opcoes);
    }

    /**
     * Selects the search by mode. ID and barcode searches fall back to the description or
     * auxiliary-code search when they find nothing, so text matching no id or barcode can still
     * match there. Any other mode gives an empty list, which prices to an empty result.
     */
    private List<? extends Produto> getProdutos(String aux, EnumTipoPesqProduto tipoPesqProd,
                                                Empresa empresa, Integer nrRegistros) {
        switch (tipoPesqProd) {
            case TIPO_PESQ_ID:
                // Long.valueOf throws NumberFormatException when aux is not a number, before the
                // fallback is reached.
                List ret = serviceProdutos.getById(Long.valueOf(aux));
                if (ret.isEmpty()) {
                    ret = serviceProdutos.getByDescCodAux(aux, empresa, nrRegistros);
                }
                return ret;
            case TIPO_PESQ_COD_AUX:
                return serviceProdutos.getByDescCodAux(aux, empresa, nrRegistros);
            case TIPO_PESQ_COD_BARRAS:
                // Reuses the ret declared in the first case, since all cases of the switch share
                // one scope; the barcode search takes no record limit, only the fallback does.
                ret = serviceProdutos.getByCodBarras(aux, empresa);
                if (ret.isEmpty()) {
                    ret = serviceProdutos.getByDescCodAux(aux, empresa, nrRegistros);
                }
                return ret;
            default:
                return new LinkedList<>();
        }
    }

    /**
     * Delegates to getComissaoProdutos for the single given product, without any search.
     */
    public TempPesquisaProduto getComissaoTabelaDinamica(Empresa empresa,
                                                         Produto produto,
                                                         UnidadeFatCliente unid,
                                                         Representante rep, Usuario usuario, Grupo grupo, TipoFrete tipoFrete, NaturezaOperacao natOP,
                                                         CondicoesPagamento condicoesPagamento, NFCeOpcoes opcoes)
            throws ExceptionAvaliadorExpressoes, ExceptionTabelaPrecosDinamica {
        return new AuxTabelaPrecosDinamica().getComissaoProdutos(empresa, produto, unid, rep, usuario, grupo, tipoFrete, natOP, condicoesPagamento, opcoes);
    }
}
