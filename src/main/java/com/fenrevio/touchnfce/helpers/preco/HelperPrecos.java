/*
 * Searches products for the point of sale and fills in their suggested unit prices, choosing
 * between a base price table and a dynamic price table. The public search entry points resolve or
 * fix a search type and then all converge on the thirteen-argument getProdutos. That overload
 * chooses the table type: it uses the options' NF-e table type, but switches to the base table
 * when the operation's document model is NFC-e 65 or no customer unit is given. It then chooses
 * where the suggested value comes from, using the operation's setting with table sale price as the
 * default. The three last-entry sources overwrite table prices with values from
 * InfoUltEntradaProduto. getComissao repeats the same table choice to get commission data for one
 * product. The component holds no fields, so calls share no state.
 */
package com.fenrevio.touchnfce.helpers.preco;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.naturezaoperacao.EnumConstNatOpSugVlrNFCe;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoTabelaPreco;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.constants.EnumTipoPesqProduto;
import com.fenrevio.touchnfce.exceptions.ExceptionTabelaPrecosDinamica;
import com.fenrevio.touchnfce.helpers.preco.tabbase.HelperPrecosTabBase;
import com.fenrevio.touchnfce.helpers.preco.tabdinamica.HelperPrecosTabDinamica;
import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Grupo;
import com.fenrevio.touchnfce.model.InfoUltEntradaProduto;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.Representante;
import com.fenrevio.touchnfce.model.TipoFrete;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.service.impl.ServiceInfoUltEntradaProduto;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperPrecos {

    /**
     * The search type is inferred from the typed text. For example, 13 digits resolve to a barcode
     * search, as traced in getTipoPesq.
     */
    public List<TempPesquisaProduto> getProdutos(String aux, Empresa empresa, UnidadeFatCliente unidade, NFCeOpcoes opcoes, Representante representante,
                                                 Usuario usuario, Grupo grupo, TipoFrete tipoFrete, NaturezaOperacao natOP, CondicoesPagamento condicoesPagamento, Integer nrRegistros, Integer page)
            throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {
        EnumTipoPesqProduto tipoPesqProd = getTipoPesq(aux, opcoes);
        return getProdutos(aux, empresa, unidade, opcoes, representante, usuario, grupo, tipoFrete, natOP, condicoesPagamento, tipoPesqProd, nrRegistros, page);
    }

    /**
     * The id is turned into text and searched by ID directly, skipping type detection.
     */
    public List<TempPesquisaProduto> getProdutos(Long idProduto, Empresa empresa, UnidadeFatCliente unidade, NFCeOpcoes opcoes, Representante representante,
                                                 Usuario usuario, Grupo grupo, TipoFrete tipoFrete, NaturezaOperacao natOP, CondicoesPagamento condicoesPagamento, Integer nrRegistros, Integer page) throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {
        return getProdutos(String.valueOf(idProduto), empresa, unidade, opcoes, representante, usuario, grupo, tipoFrete, natOP, condicoesPagamento, EnumTipoPesqProduto.TIPO_PESQ_ID, nrRegistros, page);
    }

    /**
     * Takes the same arguments with the search type last and forwards them to the overload that
     * expects the type before the paging arguments.
     */
    public List<TempPesquisaProduto> getProdutos(String aux, Empresa empresa, UnidadeFatCliente unidade, NFCeOpcoes opcoes, Representante representante,
                                                 Usuario usuario, Grupo grupo, TipoFrete tipoFrete, NaturezaOperacao natOP, CondicoesPagamento condicoesPagamento, Integer nrRegistros, Integer page, EnumTipoPesqProduto tipoPesqProd) throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {
        return getProdutos(aux, empresa, unidade, opcoes, representante, usuario, grupo, tipoFrete, natOP, condicoesPagamento, tipoPesqProd, nrRegistros, page);
    }

    /**
     * A leading "=" turns off automatic detection. With the prefix, the rest is searched by ID, or
     * by auxiliary code when the options enable auxiliary codes. For example, "=123" searches
     * auxiliary code "123" when the option is on and ID "123" when it is off. Without the prefix,
     * the text goes through getTipoPesq.
     */
    public List<TempPesquisaProduto> getProdutosConfOpcoes(String aux, Empresa empresa, UnidadeFatCliente unidade, NFCeOpcoes opcoes, Representante representante,
                                                           Usuario usuario, Grupo grupo, TipoFrete tipoFrete, NaturezaOperacao natOP, CondicoesPagamento condicoesPagamento, Integer nrRegistros, Integer page) throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {
        boolean useWildCard = false;

        if (!ToolMethods.isStrWithData(aux)) {
            return new LinkedList<>();
        }

        if (aux.startsWith("=")) {
            aux = aux.substring(1);
            useWildCard = true;
        }

        // Checked again after stripping the prefix, so an input of just "=" returns an empty list
        // instead of searching for empty text.
        if (!ToolMethods.isStrWithData(aux)) {
            return new LinkedList<>();
        }

        if (!useWildCard) {
            return getProdutos(aux, empresa, unidade, opcoes, representante, usuario, grupo, tipoFrete, natOP, condicoesPagamento, nrRegistros, page);
        }

        EnumTipoPesqProduto tipoPesqProduto = EnumTipoPesqProduto.TIPO_PESQ_ID;
        if (ToolMethods.isAffirmative(opcoes.getUsarCodAuxiliar())) {
            tipoPesqProduto = EnumTipoPesqProduto.TIPO_PESQ_COD_AUX;
        }

        return getProdutos(aux, empresa, unidade, opcoes, representante, usuario, grupo, tipoFrete, natOP, condicoesPagamento, tipoPesqProduto, nrRegistros, page);
    }

    public List<TempPesquisaProduto> getProdutos(String aux, Empresa empresa, UnidadeFatCliente unidade, NFCeOpcoes opcoes, Representante representante,
                                                 Usuario usuario, Grupo grupo, TipoFrete tipoFrete, NaturezaOperacao natOP, CondicoesPagamento condicoesPagamento, EnumTipoPesqProduto tipoPesqProd, Integer nrRegistros, Integer page) throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {
        // The null-unit check comes after the model check, so a missing unit forces the base table
        // regardless of the operation or the options.
        Short tipoTabPreco = opcoes.getTipoTabelaPrecoNFe();
        if (natOP != null && ToolMethods.isEquals(natOP.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
            tipoTabPreco = EnumConstNFCeTipoTabelaPreco.TABELA_BASE.getValue();
        }
        if (unidade == null) {
            tipoTabPreco = EnumConstNFCeTipoTabelaPreco.TABELA_BASE.getValue();
        }

        EnumConstNatOpSugVlrNFCe sel = EnumConstNatOpSugVlrNFCe.VALOR_VENDA_TAB_PRECO;
        // Without an operation, or without a suggestion code on it, the suggested value defaults
        // to the table sale price. Otherwise the stored number is narrowed to short and mapped
        // with valueOfCodigo.
        if (natOP != null && natOP.getSugValorUnitarioFatNFCe() != null) {
            sel = EnumConstNatOpSugVlrNFCe.valueOfCodigo(natOP.getSugValorUnitarioFatNFCe().shortValue());
        }

        // Only these three sources take their values from the last product entry. Every other
        // source, including table cost price, goes through the plain table search.
        if (ToolMethods.isEquals(sel, EnumConstNatOpSugVlrNFCe.VALOR_TRANSF_FISCAL_PROD)
                || ToolMethods.isEquals(sel, EnumConstNatOpSugVlrNFCe.VALOR_ULT_CUSTO_PROD)
                || ToolMethods.isEquals(sel, EnumConstNatOpSugVlrNFCe.VALOR_ULT_COMPRA)
        ) {
            return getValoresProdUltEntProd(sel, tipoTabPreco, aux, empresa, opcoes.getUsarCodAuxiliar(), unidade, representante, usuario, grupo,
                    tipoFrete, natOP, condicoesPagamento, tipoPesqProd, opcoes, nrRegistros, page);

        } else {
            return getValoresProdTab(sel, tipoTabPreco, aux, empresa, opcoes.getUsarCodAuxiliar(), unidade, representante, usuario, grupo,
                    tipoFrete, natOP, condicoesPagamento, tipoPesqProd, opcoes, nrRegistros, page);
        }
    }

    private List<TempPesquisaProduto> getValoresProdUltEntProd(EnumConstNatOpSugVlrNFCe sel, Short tipoTabPreco, String aux, Empresa empresa, Short usarCodAuxiliar, UnidadeFatCliente unidade, Representante representante, Usuario usuario, Grupo grupo, TipoFrete tipoFrete, NaturezaOperacao natOP, CondicoesPagamento condicoesPagamento, EnumTipoPesqProduto tipoPesqProd,
                                                               NFCeOpcoes opcoes, Integer nrRegistros, Integer page) throws ExceptionAvaliadorExpressoes, ExceptionTabelaPrecosDinamica {
        // The normal table search runs first, so the product list and its other fields come from
        // the table. Only the unit price is replaced afterwards, or all four values are zeroed
        // when no entry information exists.
        List<TempPesquisaProduto> ret = getValoresProdTab(sel, tipoTabPreco, aux, empresa, opcoes.getUsarCodAuxiliar(), unidade, representante, usuario, grupo,
                tipoFrete, natOP, condicoesPagamento, tipoPesqProd, opcoes, nrRegistros, page);
        ServiceInfoUltEntradaProduto service = Main.getBean(ServiceInfoUltEntradaProduto.class);
        for (TempPesquisaProduto t : ret) {
            // Makes one service lookup per returned product, so the number of lookups grows with
            // the page size.
            InfoUltEntradaProduto inf = service.get(empresa, t.getIdProduto());
            if (inf != null && ToolMethods.isEquals(EnumConstNatOpSugVlrNFCe.VALOR_TRANSF_FISCAL_PROD, sel)) {
                t.setValorUnitario(inf.getVrUltTransfFiscal());
            } else if (inf != null && ToolMethods.isEquals(EnumConstNatOpSugVlrNFCe.VALOR_ULT_CUSTO_PROD, sel)) {
                t.setValorUnitario(inf.getVrUltCusto());
            } else if (inf != null && ToolMethods.isEquals(EnumConstNatOpSugVlrNFCe.VALOR_ULT_COMPRA, sel)) {
                t.setValorUnitario(inf.getVrUltCompra());
            } else {
                // sem informacao de ultima entrada: zera os valores sugeridos
                t.setValorUnitario(0.0);
                t.setPrecoCusto(0.0);
                t.setValorTotalFixo(0.0);
                t.setValorMinimo(0.0);
            }
        }
        return ret;
    }

    private List<TempPesquisaProduto> getValoresProdTab(EnumConstNatOpSugVlrNFCe sel, Short tipoTabPreco, String aux, Empresa empresa, Short usarCodAuxiliar, UnidadeFatCliente unidade, Representante representante, Usuario usuario, Grupo grupo, TipoFrete tipoFrete, NaturezaOperacao natOP, CondicoesPagamento condicoesPagamento, EnumTipoPesqProduto tipoPesqProd,
                                                        NFCeOpcoes opcoes, Integer nrRegistros, Integer page) throws ExceptionAvaliadorExpressoes, ExceptionTabelaPrecosDinamica {
        List<TempPesquisaProduto> ret;
        if (ToolMethods.isEquals(tipoTabPreco, EnumConstNFCeTipoTabelaPreco.TABELA_BASE.getValue())) {
            // Only the base table search receives nrRegistros and page, along with the base table
            // chosen in the options. The dynamic table call gets neither paging argument.
            ret = new HelperPrecosTabBase().getPesqTabBase(aux, tipoPesqProd, empresa, opcoes.getTabelaPrecoBase(), nrRegistros, page);
        } else {
            ret = new HelperPrecosTabDinamica().getPrecosTabDinamica(aux, empresa, opcoes.getUsarCodAuxiliar(), unidade, representante, usuario, grupo, tipoFrete, natOP, condicoesPagamento, tipoPesqProd, opcoes);
        }

        // For the table cost source, each row's unit price is replaced by its own cost price, so
        // both fields end up holding the same value.
        if (ToolMethods.isEquals(EnumConstNatOpSugVlrNFCe.VALOR_CUSTO_TAB_PRECO, sel)) {
            ret.forEach(i -> i.setValorUnitario(i.getPrecoCusto()));
        }
        return ret;
    }

    /**
     * Null or empty text gives TIPO_PESQ_NENHUM. When isAIntegerNumber accepts the text, fewer
     * than 8 characters gives ID, but only if auxiliary codes are off, and 8 or more gives barcode
     * whatever the option. Everything else is an auxiliary code search. For example, "123" gives
     * ID with the option off and auxiliary code with it on, "12345678" gives barcode, and "AB12"
     * gives auxiliary code.
     */
    public EnumTipoPesqProduto getTipoPesq(String aux, NFCeOpcoes opcoes) {
        Date currentDate = new Date();
        List<TempPesquisaProduto> ret = new LinkedList<>();
        if ((aux == null) || aux.isEmpty()) {
            return EnumTipoPesqProduto.TIPO_PESQ_NENHUM;
        }

        if (ToolString.isAIntegerNumber(aux)) {
            if ((aux.length() < 8) && !ToolMethods.isAffirmative(opcoes.getUsarCodAuxiliar())) {
                return EnumTipoPesqProduto.TIPO_PESQ_ID;
            } else if (aux.length() >= 8) {
                return EnumTipoPesqProduto.TIPO_PESQ_COD_BARRAS;
            }
        }
        return EnumTipoPesqProduto.TIPO_PESQ_COD_AUX;
    }

    public TempPesquisaProduto getComissao(Produto produto, Empresa empresa, UnidadeFatCliente unidade, NFCeOpcoes opcoes, Representante representante,
                                           Usuario usuario, Grupo grupo, TipoFrete tipoFrete, NaturezaOperacao natOP, CondicoesPagamento condicoesPagamento) throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {
        // Uses the same table-type choice as getProdutos, so a product's commission is read from
        // the same kind of table as its price.
        Short tipoTabPreco = opcoes.getTipoTabelaPrecoNFe();
        if (natOP != null && ToolMethods.isEquals(natOP.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
            tipoTabPreco = EnumConstNFCeTipoTabelaPreco.TABELA_BASE.getValue();
        }
        if (unidade == null) {
            tipoTabPreco = EnumConstNFCeTipoTabelaPreco.TABELA_BASE.getValue();
        }

        return getValoresComissaoProdTab(tipoTabPreco, produto, empresa,
                unidade, representante, usuario, grupo, tipoFrete, natOP, condicoesPagamento, opcoes);
    }

    private TempPesquisaProduto getValoresComissaoProdTab(Short tipoTabPreco, Produto produto, Empresa empresa, UnidadeFatCliente unidade, Representante representante, Usuario usuario, Grupo grupo, TipoFrete tipoFrete, NaturezaOperacao natOP, CondicoesPagamento condicoesPagamento, NFCeOpcoes opcoes) throws ExceptionAvaliadorExpressoes, ExceptionTabelaPrecosDinamica {
        TempPesquisaProduto ret;
        // Commission comes from the base table chosen in the options or from the dynamic table,
        // using the same customer, seller, user, group, freight, operation and payment context as
        // the price search.
        if (ToolMethods.isEquals(tipoTabPreco, EnumConstNFCeTipoTabelaPreco.TABELA_BASE.getValue())) {
            ret = new HelperPrecosTabBase().getComissaoTabBase(produto, empresa, opcoes.getTabelaPrecoBase());
        } else {
            ret = new HelperPrecosTabDinamica().getComissaoTabelaDinamica(empresa, produto, unidade, representante, usuario, grupo, tipoFrete, natOP, condicoesPagamento, opcoes);
        }
        return ret;
    }
}
