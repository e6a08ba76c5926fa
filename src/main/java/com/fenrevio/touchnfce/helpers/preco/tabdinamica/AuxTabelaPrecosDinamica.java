/*
 * Prices products through a dynamic price table. For each product it picks a table condition by
 * trying the comma-separated entries of the configured search format against client,
 * representative and product data, then loads the product's row in that condition's base price
 * table. It runs the condition's expression evaluator three times, with the base maximum, minimum
 * and sale price as valorVenda, to get the final maximum, minimum and suggested unit price, and a
 * second evaluator on the same condition, when present, yields the commission percentage. Entities
 * reach the evaluator in a map keyed by canonical class name, alongside fixed pre_ keys. The
 * geraExcecao flag passed down through the calls decides whether a missing base-table row or a
 * missing active grade raises an exception or just drops the product.
 */
package com.fenrevio.touchnfce.helpers.preco.tabdinamica;

import com.fenrevio.basementor.constants.enums.tabelaprecosdinamica.EnumTabelaPrecosDinamicaTipo;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementortools.constants.EnumConstantsSimNao;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.ToolAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstReflection;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstTipoAvaliador;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOResultCalcExpressoes;
import com.fenrevio.basementortools.tools.calculos.ToolCalculos;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.exceptions.ExceptionTabelaPrecosDinamica;
import com.fenrevio.touchnfce.model.AvaliadorExpressoes;
import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.GradeCor;
import com.fenrevio.touchnfce.model.Grupo;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.Representante;
import com.fenrevio.touchnfce.model.TabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.model.TabelaPrecosDinamica;
import com.fenrevio.touchnfce.model.TabelaPrecosDinamicaCond;
import com.fenrevio.touchnfce.model.TipoFrete;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.service.impl.ServiceGradeCor;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecosDinamica;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Rotinas para avaliacao das tabelas de preco dinamica.
 */
public class AuxTabelaPrecosDinamica {



    /**
     * Prices every product in the list and returns, in input order, only those that produced a
     * result. Errors are raised only when the list holds exactly one product. With more, a product
     * missing from the base table or without an active grade is silently left out, so a list of
     * three can return fewer than three entries. A missing table condition from getCondicao throws
     * whatever the list size.
     */
    public List<TempPesquisaProduto> getPrecosProdutos(
            Empresa empresa,
            List<Produto> produtos,
            UnidadeFatCliente unid,
            Representante rep, Usuario usuario, Grupo grupo, TipoFrete tipoFrete, NaturezaOperacao natOP,
            CondicoesPagamento condicoesPagamento,
            NFCeOpcoes opcoes)
            throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {
        List<TempPesquisaProduto> aux = new LinkedList<>();
        boolean geraExcecao = (produtos.size() == 1);
        for (Produto prod : produtos) {
            // The search format and the dynamic table both come from the options, so opcoes is
            // dereferenced for each product and the same pair is used for every product.
            TempPesquisaProduto temp = getPrecosProdutos(empresa, prod, unid, rep, usuario, grupo, tipoFrete, natOP, condicoesPagamento, opcoes.getFormatoPesquisaTabDinamica(), opcoes.getTabelaPrecosDinamica(), geraExcecao);
            if (temp != null) {
                aux.add(temp);
            }
        }
        return aux;
    }

    /**
     * Prices one product: it resolves the average payment days, the condition and the base-table
     * row, evaluates the price expression three times, then fills the object returned by
     * avaliaComissao with prices and product data. Returns null when the base-table row or the
     * first active grade is missing and geraExcecao is false; with geraExcecao true those cases
     * throw instead.
     */
    TempPesquisaProduto getPrecosProdutos(
            Empresa empresa, Produto produto, UnidadeFatCliente unid, Representante rep, Usuario usuario, Grupo grupo, TipoFrete tipoFrete, NaturezaOperacao natOP,
            CondicoesPagamento condicoesPagamento,
            String formatoPesqTabDinamica,
            TabelaPrecosDinamica tabDin,
            Boolean geraExcecao)
            throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {

        // With no payment condition this is 0; it is later exposed to expressions as
        // pre_nr_dias_medios_cond_pag.
        int nrDiasMedios = calculaCond(condicoesPagamento);
        TabelaPrecosDinamicaCond aval = getCondicao(unid, empresa, rep, produto, formatoPesqTabDinamica, tabDin);
        TabelaPrecoBaseProduto tbp = getTabelaPrecoBaseProd(aval, produto, geraExcecao);
        if (tbp == null) {
            return null;
        }

        // buildMap keys each non-null entity by its class's canonical name. The pre_ keys added
        // next give expressions the base-table limits and the average days, while the informed
        // discount and unit price are set to zero.
        Map values = buildMap(unid, rep, produto,
                condicoesPagamento, tbp, tipoFrete, empresa, natOP, usuario, grupo);

        values.put("pre_valor_minimo_calc_ped", tbp.getValorMinimo());
        values.put("pre_valor_maximo_calc_ped", tbp.getValorMaximo());
        values.put("pre_nr_dias_medios_cond_pag", nrDiasMedios);
        values.put("pre_perc_desconto_inf", 0.00);
        values.put("pre_valor_unitario_inf", 0.00);
        // The base-table row is stored again under its runtime class's canonical name, in addition
        // to the key buildMap used for the declared type.
        values.put(tbp.getClass().getCanonicalName(), tbp);

        // The same map and evaluator are run three times, changing only valorVenda before each
        // run, so each put must stay paired with the evaluation that follows it; each run builds a
        // fresh DTO through toDTO. Example: base max 12.0, min 8.0 and sale 10.0 give three
        // results computed from 12.0, 8.0 and 10.0 respectively.
        values.put("valorVenda", tbp.getValorMaximo());
        DTOResultCalcExpressoes resultVlrMaximo = ToolAvaliadorExpressoes.processAndValidateValue(toDTO(aval.getAvaliadorExpressoes()), values);
        values.put("valorVenda", tbp.getValorMinimo());
        DTOResultCalcExpressoes resultVlrMinimo = ToolAvaliadorExpressoes.processAndValidateValue(toDTO(aval.getAvaliadorExpressoes()), values);
        values.put("valorVenda", tbp.getValorVenda());
        DTOResultCalcExpressoes resultVlrSugerido = ToolAvaliadorExpressoes.processAndValidateValue(toDTO(aval.getAvaliadorExpressoes()), values);


        // A null evaluator result becomes 0.0 for that price, so a product with an active grade
        // can be returned with zero prices.
        Double valorMin = (resultVlrMinimo != null ? resultVlrMinimo.getResultado().doubleValue() : 0.0);
        Double valorMax = (resultVlrMaximo != null ? resultVlrMaximo.getResultado().doubleValue() : 0.0);
        Double valorSug = (resultVlrSugerido != null ? resultVlrSugerido.getResultado().doubleValue() : 0.0);

        //--------------------------------------------------------------------------------------------------------------- COMISSAAAAAAAAAAAAAAAOOOOOOOO
        TempPesquisaProduto val = avaliaComissao(unid, rep, produto, new Date(), condicoesPagamento, tipoFrete, empresa, valorSug, valorMin, valorMax, tbp.getPercComissaoPadrao(), 0.00, nrDiasMedios, natOP, usuario, grupo, formatoPesqTabDinamica, tabDin);

        // avaliaComissao returns only commission fields or an empty object, so every price and
        // product field is set here; the suggested price is stored both as the unit price and as
        // the table price.
        val.setValorMaximo(valorMax);
        val.setValorMinimo(valorMin);
        val.setValorUnitario(valorSug);
        val.setValorUnitarioTabPreco(valorSug);
        val.setPrecoCusto(tbp.getValorCusto());
        // The price evaluator is attached only when the suggested-price evaluation produced a
        // result.
        if (resultVlrSugerido != null) {
            val.setAvaliadorExpressoes(aval.getAvaliadorExpressoes());
        }
        val.setIdProduto(tbp.getProduto().getIdentificador());
        val.setCodAuxiliar(tbp.getProduto().getCodigoAuxiliar());
        val.setNomeProduto(tbp.getProduto().getNome());
        val.setUnidadeMedida(tbp.getProduto().getUnidadeMedida().getSigla());
        val.setPercDescontoTrib(tbp.getPercentualDescTrib());
        val.setQtdNaoFracionada(tbp.getProduto().getQtdeNaoFracionada());
        // Without an active grade this either throws or leaves idGradeCor null, and the null check
        // below then drops the product.
        setFirstGradeCor(tbp.getProduto(), val, geraExcecao);
        if (val.getIdGradeCor() != null) {
            return val;
        }
        return null;
    }

    /**
     * Filtra a delimitacao através da melhor condição possivel de avaliação de
     * UnidadeFatCliente, Representante e Empresa
     *
     * @return TabelaPrecosDinamicaCond com AvaliadorExpressoes válido para
     * entrada no sistema.
     */
    private TabelaPrecosDinamicaCond getCondicao(UnidadeFatCliente unidadeFatCliente, Empresa empresa,
                                                 Representante representante, Produto produto,
                                                 String formatoPesquisa,
                                                 TabelaPrecosDinamica tabDin) throws ExceptionTabelaPrecosDinamica {
        // A missing or empty format fails at once, before any lookup is made.
        if (!ToolMethods.isStrWithData(formatoPesquisa)) {
            throw new ExceptionTabelaPrecosDinamica("Formato de pesquisa Tabela de preços dinamica não informado em opções.");
        }
        ServiceTabelaPrecosDinamica serviceTabelaPrecosDinamica = Main.getBean(ServiceTabelaPrecosDinamica.class);
        TabelaPrecosDinamicaCond aval = null;
        String[] partes = ToolString.splitString(formatoPesquisa, new char[]{','});
        // Client keys are added only when a client unit is given, and representative keys only
        // when a representative is given; the product key is always present, and the lookup
        // service receives whatever subset exists.
        HashMap<EnumTabelaPrecosDinamicaTipo, Object> data = new HashMap<>();
        if (unidadeFatCliente != null) {
            data.put(EnumTabelaPrecosDinamicaTipo.PESSOA_CLIENTE_1, unidadeFatCliente.getCliente().getPessoa());
            data.put(EnumTabelaPrecosDinamicaTipo.GRUPO_PESSOAS_CLIENTE_2, unidadeFatCliente.getCliente().getPessoa().getGrupoPessoas());
            data.put(EnumTabelaPrecosDinamicaTipo.CLASSIFICACAO_CLIENTE_5, unidadeFatCliente.getCliente().getClassificacaoClientes());
            data.put(EnumTabelaPrecosDinamicaTipo.CATEGORIA_CLIENTE_6, unidadeFatCliente.getCliente().getFaturamento().getCategoriaPessoa());
            data.put(EnumTabelaPrecosDinamicaTipo.REGIAO_TAB_PRECO_CLIENTE_7, unidadeFatCliente.getCliente().getFaturamento().getRegiaoTabPrecoDinamica());
        }
        if (representante != null) {
            data.put(EnumTabelaPrecosDinamicaTipo.PESSOA_REPRESENTANTE_3, representante.getPessoa());
            data.put(EnumTabelaPrecosDinamicaTipo.GRUPO_PESSOAS_REPRESENTANTE_4, representante.getPessoa().getGrupoPessoas());
        }
        data.put(EnumTabelaPrecosDinamicaTipo.PRODUTO_8, produto);
        // The first entry whose lookup returns a condition wins. For example, with two entries the
        // second is queried only if the first gives null. When every entry returns null the
        // exception below is thrown, whatever the caller's geraExcecao.
        for (String parte : partes) {
            aval = serviceTabelaPrecosDinamica.getTabela(data, empresa, parte, tabDin);
            if (aval != null) {
                return aval;
            }
        }
        throw new ExceptionTabelaPrecosDinamica("Nenhuma tabela dinamica encontrada para cliente: " + unidadeFatCliente
                + "\n Representante: " + representante + "\n Produto: " + produto.getNome() + "\n empresa: " + empresa.getPessoa().getNome());
    }

    /**
     * Finds the product's row in the condition's base price table. A missing row throws when
     * geraExcecao is true and returns null otherwise.
     */
    private TabelaPrecoBaseProduto getTabelaPrecoBaseProd(TabelaPrecosDinamicaCond aval, Produto produto, Boolean geraExcecao) throws ExceptionTabelaPrecosDinamica {
        try {
            ServiceTabelaPrecoBaseProduto service = Main.getBean(ServiceTabelaPrecoBaseProduto.class);
            TabelaPrecoBaseProduto t = service.getTabelaPrecoBaseProd(aval.getTabelaPrecoBase(), produto);
            if (t == null && geraExcecao) {
                throw new ExceptionTabelaPrecosDinamica("Produto não está definido na tabela de precos base :"
                        + aval.getTabelaPrecoBase().getDescricao() + " / " + produto.getNome());
            }
            if (t != null || geraExcecao) {
                return t;
            }
            return null;
        } catch (Exception ex) {
            Logger.getLogger(AuxTabelaPrecosDinamica.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionTabelaPrecosDinamica(ex.getMessage(), ex);
        }
    }

    /**
     * Computes the commission percentage from the condition's commission evaluator, looking the
     * condition up again with the same search format. When the condition has no commission
     * evaluator, or the evaluation returns null, an empty TempPesquisaProduto is returned, so a
     * call that does not throw always yields a non-null object.
     */
    TempPesquisaProduto avaliaComissao(UnidadeFatCliente unid, Representante rep, Produto produto,
                                       Date dataEmissao,
                                       CondicoesPagamento condicoesPagamento,
                                       TipoFrete tipoFrete,
                                       Empresa empresa,
                                       Double valorUnitario,
                                       Double valorMin,
                                       Double valorMax,
                                       Double percComissao,
                                       Double percDesconto,
                                       Integer nrDiasMedios,
                                       NaturezaOperacao natOP,
                                       Usuario usuario,
                                       Grupo grupo,
                                       String formatoPesqTabDin,
                                       TabelaPrecosDinamica tabelaPrecosDinamica)
            throws ExceptionAvaliadorExpressoes, ExceptionTabelaPrecosDinamica {

        TabelaPrecosDinamicaCond aval = getCondicao(unid, empresa, rep, produto, formatoPesqTabDin, tabelaPrecosDinamica);

        if (aval.getAvaliadorExpressoesComissao() != null) {

            TabelaPrecoBaseProduto tbp = getTabelaPrecoBaseProd(aval, produto, false);
            //-------------------------
            Map values = buildMap(unid, rep, produto, condicoesPagamento, tbp, tipoFrete, empresa, natOP, usuario, grupo);
            values.put(tbp.getClass().getCanonicalName(), tbp);

            // Unlike the price evaluation, these pre_ keys carry the caller's values (the
            // evaluated min, max and unit price and the informed discount), so the commission
            // formula sees the final prices.
            values.put("pre_valor_minimo_calc_ped", valorMin);
            values.put("pre_valor_maximo_calc_ped", valorMax);
            values.put("pre_valor_unitario_inf", valorUnitario);
            values.put("pre_perc_desconto_inf", percDesconto);
            values.put("pre_nr_dias_medios_cond_pag", nrDiasMedios);
            //-------------------------
            DTOResultCalcExpressoes res = ToolAvaliadorExpressoes.processAndValidateValue(toDTO(aval.getAvaliadorExpressoesComissao()), values);
            // The percentage comes from the evaluator, while the allowed minimum and maximum are
            // read straight from the base-table row.
            if (res != null) {
                TempPesquisaProduto c = new TempPesquisaProduto();
                c.setAvaliadorExpressoesComissao(aval.getAvaliadorExpressoesComissao());
                c.setPercComissao(res.getResultado());
                c.setPercComissaoMax(tbp.getPercMaximo());
                c.setPercComissaoMin(tbp.getPercMinimo());
                return c;
            }
        }
        return new TempPesquisaProduto();
    }

    /**
     * Gathers the entities for the evaluator, each under its class's canonical name. Null
     * arguments are left out, so an expression referring to an absent entity finds no key rather
     * than a null value.
     */
    private Map buildMap(
            UnidadeFatCliente unidadeFatCliente,
            Representante representante,
            Produto produto,
            CondicoesPagamento condicoesPagamento,
            TabelaPrecoBaseProduto tabPrecoBaseProduto,
            TipoFrete tipoFrete,
            Empresa empresa,
            NaturezaOperacao naturezaOperacao,
            Usuario usuario, Grupo grupo) {

        HashMap m = new HashMap<>();
        if (naturezaOperacao != null) {
            m.put(NaturezaOperacao.class.getCanonicalName(), naturezaOperacao);
        }
        if (unidadeFatCliente != null) {
            m.put(UnidadeFatCliente.class.getCanonicalName(), unidadeFatCliente);
        }
        if (representante != null) {
            m.put(Representante.class.getCanonicalName(), representante);
        }
        if (produto != null) {
            m.put(Produto.class.getCanonicalName(), produto);
        }
        if (condicoesPagamento != null) {
            m.put(CondicoesPagamento.class.getCanonicalName(), condicoesPagamento);
        }
        if (tipoFrete != null) {
            m.put(TipoFrete.class.getCanonicalName(), tipoFrete);
        }
        if (empresa != null) {
            m.put(Empresa.class.getCanonicalName(), empresa);
        }
        if (tabPrecoBaseProduto != null) {
            m.put(TabelaPrecoBaseProduto.class.getCanonicalName(), tabPrecoBaseProduto);
        }
        if (usuario != null) {
            m.put(Usuario.class.getCanonicalName(), usuario);
        }
        if (grupo != null) {
            m.put(Grupo.class.getCanonicalName(), grupo);
        }

        return m;
    }

    /**
     * Copies the persisted evaluator into the DTO the evaluation tool consumes: description and
     * id, then constants, formulas and pre-formulas in the order their collections iterate. The
     * stored constant type and reflection flag are converted through the enums' get lookups. The
     * variable table is optional and is copied only when present.
     */
    private DTOAvaliadorExpressoes toDTO(AvaliadorExpressoes avaliadorExpressoes) {
        DTOAvaliadorExpressoes dto = new DTOAvaliadorExpressoes();
        dto.setDescricao(avaliadorExpressoes.getDescricao());
        dto.setIdentificador(avaliadorExpressoes.getIdentificador());
        avaliadorExpressoes.getConstVariaveis().forEach(i -> {
            DTOAvaliadorExpressoes.DTOExpressoesConstants constante = new DTOAvaliadorExpressoes.DTOExpressoesConstants();
            constante.setClazz(i.getClazz());
            constante.setDescClazz(i.getDescClazz());
            constante.setDescField(i.getDescField());
            constante.setField(i.getField());
            constante.setNome(i.getNome());
            constante.setTipo(EnumConstTipoAvaliador.get(i.getTipo()));
            constante.setValor(i.getValor());
            dto.getConstVariaveis().add(constante);
        });
        avaliadorExpressoes.getFormulas().forEach(i -> {
            DTOAvaliadorExpressoes.DTOFormula f = new DTOAvaliadorExpressoes.DTOFormula();
            f.setCondicao(i.getCondAplicacao());
            f.setIdentificador(i.getIdentificador());
            f.setFormula(i.getFormula());
            f.setAtivo(i.getAtivo());
            dto.getFormulas().add(f);
        });
        avaliadorExpressoes.getPreFormulas().forEach(i -> {
            DTOAvaliadorExpressoes.DTOPreFormula p = new DTOAvaliadorExpressoes.DTOPreFormula();
            p.setChave(i.getChave());
            p.setFormula(i.getFormula());
            p.setObservacao(i.getObservacao());
            dto.getPreFormulas().add(p);
        });
        if (avaliadorExpressoes.getAvaliadorExpTabExp() != null) {
            avaliadorExpressoes.getAvaliadorExpTabExp().getValores().forEach(i -> {
                DTOAvaliadorExpressoes.DTOTabelaVariaveis d = new DTOAvaliadorExpressoes.DTOTabelaVariaveis();
                d.setToken(i.getToken());
                d.setChave(i.getChaveNFCe());
                d.setClazz(i.getClazzNFCe());
                d.setUsarReflection(EnumConstReflection.get(i.getUsarReflection()));
                dto.getTabelaVariaveis().add(d);
            });
        }
        return dto;
    }

    /**
     * Average payment days from the entrada flag, the instalment count and the days to due date,
     * delegated to ToolCalculos; a null condition yields 0.
     */
    private Integer calculaCond(CondicoesPagamento cond) {
        if (cond == null) {
            return 0;
        }
        return ToolCalculos.calcularNrDiasMediosCondPag(EnumConstantsSimNao.get(cond.getEntrada()), cond.getNumeroParcelas(), cond.getNumeroDiasVencimento());
    }

    /**
     * Stores the identifier of the product's first active grade in val. When there is no active
     * grade it throws if geraExcecao is true, and otherwise returns with idGradeCor unchanged.
     */
    private void setFirstGradeCor(Produto produto, TempPesquisaProduto val, Boolean geraExcecao) throws ExceptionTabelaPrecosDinamica {
        ServiceGradeCor service = Main.getBean(ServiceGradeCor.class);
        GradeCor gc = service.getFirstAtiva(produto);
        if (gc == null && geraExcecao) {
            throw new ExceptionTabelaPrecosDinamica("Produto sem grades. Id Produto: " + produto.getIdentificador());
        }
        if (gc == null && !geraExcecao) {
            return;
        }
        val.setIdGradeCor(gc.getIdentificador());

    }

    /**
     * Commission-only lookup with no price evaluation. It uses geraExcecao false, so a product
     * missing from the base table yields an empty result, while a missing condition still throws
     * from getCondicao. The commission evaluator sees zero prices, zero discount and zero average
     * days.
     */
    public TempPesquisaProduto getComissaoProdutos(Empresa empresa,
                                                   Produto produto,
                                                   UnidadeFatCliente unid,
                                                   Representante rep, Usuario usuario, Grupo grupo, TipoFrete tipoFrete, NaturezaOperacao natOP,
                                                   CondicoesPagamento condicoesPagamento, NFCeOpcoes opcoes)
            throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {
        boolean geraExcecao = false;
        TabelaPrecosDinamicaCond aval = getCondicao(unid, empresa, rep, produto, opcoes.getFormatoPesquisaTabDinamica(), opcoes.getTabelaPrecosDinamica());
        TabelaPrecoBaseProduto tbp = getTabelaPrecoBaseProd(aval, produto, geraExcecao);
        if (tbp == null) {
            return new TempPesquisaProduto();
        }
        TempPesquisaProduto val = avaliaComissao(unid, rep, produto, new Date(), condicoesPagamento, tipoFrete, empresa, 0.00, 0.00, 0.00, tbp.getPercComissaoPadrao(), 0.00, 0, natOP, usuario, grupo, opcoes.getFormatoPesquisaTabDinamica(), opcoes.getTabelaPrecosDinamica());
        return val;
    }
}
