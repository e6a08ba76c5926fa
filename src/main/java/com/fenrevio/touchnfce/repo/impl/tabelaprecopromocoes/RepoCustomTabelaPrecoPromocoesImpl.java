/*
 * Runs JPQL queries against promotional price tables and turns each result row into a
 * TempPesquisaProduto. The single-product lookup without a quantity reuses the list lookup with a
 * one-element list. The quantity lookup reads per-quantity price tiers and uses the tier price as
 * the sale price. Both queries select the same five columns in the same order, so one row
 * converter serves both.
 */
package com.fenrevio.touchnfce.repo.impl.tabelaprecopromocoes;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

public class RepoCustomTabelaPrecoPromocoesImpl implements RepoCustomTabelaPrecoPromocoes {

    /**
     * Every query in this class is built from this injected persistence context.
     */
    @PersistenceContext
    private EntityManager em;

    @SuppressWarnings("unchecked")
    @Override
    public List<? extends TempPesquisaProduto> getPesqTabPromocao(final List<Long> produtos, final Empresa empresa, final Date dataAtual) {
        // Rows come back as Object[] in select order: sale price, commission, product id, minimum,
        // maximum, and convert depends on that order. Both date bounds are inclusive, so a
        // promotion whose final date equals dataAtual still applies.
        javax.persistence.Query query = em.createQuery(
                "select "
                        + "tbp.valorVenda as VALOR_VENDA, "
                        + "tbp.percComissao as PERC_COMISSAO, "
                        + "p.identificador as ID_PRODUTO, "
                        + "tbp.valorMinimo as VALOR_MINIMO, "
                        + "tbp.valorMaximo as VALOR_MAXIMO "
                        + " from TabelaPrecoPromocoes tb "
                        + " inner join tb.produtos tbp "
                        + " inner join tbp.produto p"
                        + " inner join tb.empresas tbe"
                        + " inner join tbe.empresa e"
                        + " where "
                        + " tb.dataInicial <=:dataAtual"
                        + " and tb.dataFinal >= :dataAtual"
                        + " and e.identificador = :idEmpresa"
                        + " and p.ativo=:sim"
                        + " and tbp.ativo=:sim"
                        + " and tbe.ativo=:sim"
                        + " and p.identificador in (:produtos)"
        );
        query.setParameter("produtos", produtos);
        query.setParameter("idEmpresa", empresa.getIdentificador());
        // Active flags are stored as a short 1, so this one parameter checks the product, the
        // promotion's product row and the company link.
        query.setParameter("sim", (short) 1);
        query.setParameter("dataAtual", dataAtual);
        List<Object[]> data = query.getResultList();
        // An empty result gives a new empty list rather than null, so callers can iterate without
        // a check.
        if (!data.isEmpty()) {
            return this.convert(data);
        }
        return new LinkedList<>();
    }

    private List<? extends TempPesquisaProduto> convert(List<Object[]> data) {
        List<TempPesquisaProduto> temp = new ArrayList<>();
        for (Object[] ob : data) {
            TempPesquisaProduto t = convert(ob);
            temp.add(t);
        }
        return temp;
    }

    /**
     * The casts assume the mapped attributes are Double and Long; any other type fails with
     * ClassCastException. The promotional sale price fills both the unit price and the table unit
     * price.
     */
    private TempPesquisaProduto convert(Object[] ob) {
        Double valorVenda = (Double) ob[0];
        Double comissao = (Double) ob[1];
        Long idProduto = (Long) ob[2];
        Double valorMinimo = (Double) ob[3];
        Double valorMaximo = (Double) ob[4];

        TempPesquisaProduto t = new TempPesquisaProduto();
        t.setIdProduto(idProduto);
        t.setValorUnitario(valorVenda);
        t.setValorUnitarioTabPreco(valorVenda);
        t.setPercComissao(comissao);
        t.setValorMinimo(valorMinimo);
        t.setValorMaximo(valorMaximo);
        return t;
    }

    @SuppressWarnings("unchecked")
    @Override
    public TempPesquisaProduto getPesqTabPromocao(final Long produto, final Empresa empresa, final Date dataAtual, final Double quantidade) {
        // The quantity must fall inside a tier, inclusive at both ends. With tiers 1 to 5 and 6 to
        // 10, a quantity of 5 matches only the first tier, and 5.5 matches neither, which gives
        // null.
        javax.persistence.Query query = em.createQuery(
                "select "
                        + "tbpq.valor as VALOR_VENDA, "
                        + "tbp.percComissao as PERC_COMISSAO, "
                        + "p.identificador as ID_PRODUTO, "
                        + "tbp.valorMinimo as VALOR_MINIMO, "
                        + "tbp.valorMaximo as VALOR_MAXIMO "
                        + " from TabelaPrecoPromocoesProdQtd tbpq "
                        + " inner join tbpq.tabelaPrecoPromocoesProd tbp "
                        + " inner join tbp.tabelaPrecoPromocoes tb "
                        + " inner join tbp.produto p"
                        + " inner join tb.empresas tbe"
                        + " inner join tbe.empresa e"
                        + " where "
                        + " tb.dataInicial <=:dataAtual"
                        + " and tb.dataFinal >= :dataAtual"
                        + " and e.identificador = :idEmpresa"
                        + " and p.ativo=:sim"
                        + " and tbp.ativo=:sim"
                        + " and tbe.ativo=:sim"
                        + " and p.identificador=:produto"
                        + " and (:quantidade>=tbpq.quantidadeInicial and :quantidade<=tbpq.quantidadeFinal)"
        );
        query.setParameter("produto", produto);
        query.setParameter("idEmpresa", empresa.getIdentificador());
        query.setParameter("sim", (short) 1);
        query.setParameter("dataAtual", dataAtual);
        query.setParameter("quantidade", quantidade);
        List<Object[]> data = query.getResultList();
        if (!data.isEmpty()) {
            // If several tiers match, the first row returned is used, and the query sets no
            // ordering.
            return this.convert(data.getFirst());
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public TempPesquisaProduto getPesqTabPromocao(final Long produto, final Empresa empresa, final Date dataAtual) {
        // Delegates to the list lookup with a single id. The unchecked cast holds because that
        // method returns either an ArrayList or a LinkedList of TempPesquisaProduto. The result is
        // the first match, or null when the list has no data.
        List<TempPesquisaProduto> produtosPromocao = (List<TempPesquisaProduto>) this.getPesqTabPromocao(Arrays.asList(produto), empresa, dataAtual);
        if (ToolMethods.isWithData(produtosPromocao)) {
            return produtosPromocao.getFirst();
        }
        return null;

    }

}
