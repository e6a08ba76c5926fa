/*
 * Reads product prices from the price tables (TabelaPrecoBase) of a company that are valid on the
 * current date, with each table's linked table as a fallback source. Every search first calls
 * getIDTabelaPrecoAndTabPrecoVinculada to get an ordered list of table ids. It then runs one JPQL
 * query per id and passes the rows to convert, which builds TempPesquisaProduto results, drops
 * duplicates and computes the price after the tax discount. The product-id search stops at the
 * first table with rows, while the barcode, whole-table and description searches append every
 * table's rows into one list, where earlier tables win duplicates. getTabelaPrecoBaseProd instead
 * returns the entity row for one product, trying the table and then its linked table.
 */
package com.fenrevio.touchnfce.repo.impl.tabelaprecobaseproduto;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.TabelaPrecoBase;
import com.fenrevio.touchnfce.model.TabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

public class RepoCustomTabelaPrecoBaseProdutoImpl implements RepoCustomTabelaPrecoBaseProduto {

    @PersistenceContext private EntityManager em;

    /**
     * Returns the ids of the company's tables valid right now, each followed by its linked table
     * id when it has one; with taBase given, only that table is considered. Rows are flattened in
     * the order the query returns them, so rows (5, 9) and (7, null) give [5, 9, 7]. The linked
     * table's own dates are not checked here, and an id can repeat because distinct applies to the
     * pair.
     */
    public List<Long> getIDTabelaPrecoAndTabPrecoVinculada(Empresa empresa, TabelaPrecoBase taBase) {
        String sql = "select distinct tbp.identificador as ID_TAB_PRECO, "
                + " v.identificador as ID_TAB_PRECO_VINC from " + TabelaPrecoBase.class.getCanonicalName() + " tbp "
                + "inner join tbp.empresa e "
                + "left join tbp.tabelaPrecoVinculada v "
                + "where e = :empresa and :dataConsulta between tbp.dataInicial and tbp.dataFinal";
        if (taBase != null) {
            sql += " and tbp = :tabBase";
        }
        Query query = em.createQuery(sql);

        query.setParameter("empresa", empresa);
        query.setParameter("dataConsulta", new Date());
        if (taBase != null) {
            query.setParameter("tabBase", taBase);
        }

        // Each row is [table id, linked id]; the linked id is null when the left join finds no
        // linked table.
        List<Object[]> data = query.getResultList();
        List<Long> aux = new LinkedList<>();
        for (Object[] obj : data) {
            Long idTab = (Long) obj[0];
            Long idTabVinc = (Long) obj[1];
            if (idTab != null) {
                aux.add(idTab);
            }
            if (idTabVinc != null) {
                aux.add(idTabVinc);
            }
        }
        return aux;

    }

    /**
     * Looks up one product in the tables in list order and returns only the rows of the first
     * table that yields any, so a linked table is consulted only when the tables before it have no
     * match; with no match anywhere an empty list comes back.
     */
    @Override
    public List<? extends TempPesquisaProduto> getTabelaPrecoBaseId(Long idProd, Empresa empresa, TabelaPrecoBase taBase) {
        List<Long> idTabelas = getIDTabelaPrecoAndTabPrecoVinculada(empresa, taBase);

        List<TempPesquisaProduto> aux = new LinkedList<>();

        for (Long idTabela : idTabelas) {
            // The where clause on p and tb makes those left joins act as inner joins, while the
            // barcode and grade joins stay optional, so a product without barcode or grade colour
            // still yields a row with nulls in those columns. Column order must match the indexes
            // read in convert.
            Query query = em.createQuery("select tbp.valorVenda as VALOR_VENDA,"
                    + " tbp.percComissaoPadrao as PERC_COMISSAO, "
                    + "gc.identificador as ID_GRADE_COR, "
                    + "cr.nome as GRADE, "
                    + "p.codigoAuxiliar as CODIGO_AUXILIAR,  "
                    + "p.identificador as ID_PRODUTO, "
                    + "p.nome as NOME, "
                    + "um.sigla as UNIDADE_MEDIDA, "
                    + "p.qtdeNaoFracionada as QTD_NAO_FRACIONADA, "
                    + "p.qtdMinVenda as QTD_MIN_VENDA, "
                    + "p.qtdMaxVenda as QTD_MAX_VENDA, "
                    + "tbp.valorCusto as VALOR_CUSTO, "
                    + " cb.codigoBarras as CODIGO_BARRAS, "
                    + " tbp.percentualDescTrib as PERC_DESC_TRIB, "
                    + " tbp.valorMinimo as VALOR_MINIMO, "
                    + " tbp.valorMaximo as VALOR_MAXIMO"
                    + " from " + TabelaPrecoBaseProduto.class.getCanonicalName() + " tbp"
                    + " left join tbp.produto p"
                    + " left join p.unidadeMedida um "
                    + " left join tbp.tabelaPrecoBase tb"
                    + " left join tb.empresa e "
                    + " left join p.codigoBarras cb"
                    + " left  join p.produtoGrade pg"
                    + " left join pg.gradesCores gc"
                    + " left join gc.cor cr"
                    + " where p.identificador=:idProduto and tb.identificador =:idTabela and p.ativo=:sim and tbp.ativo=:sim and "
                    + "(cb.identificador is null or (cb.identificador is not null and cb.ativo = :sim)) and :dataConsulta between tb.dataInicial and tb.dataFinal");
            query.setParameter("idProduto", idProd);
            query.setParameter("idTabela", idTabela);
            // Active flags are compared as short, so 1 is passed as a short to match the attribute
            // type.
            query.setParameter("sim", ((short) 1));
            query.setParameter("dataConsulta", new Date());
            List data = query.getResultList();

            // aux is new on each call, so the returned list holds only this table's rows.
            if (data.size() > 0) {
                return convert(data, aux);
            }
        }

        return new LinkedList<>();
    }

    /**
     * Collects matches for a barcode from every table into one list; because convert skips grade
     * colours it already holds, a price from an earlier table wins over the same grade colour in a
     * later one.
     */
    @Override
    public List<? extends TempPesquisaProduto> getTabelaPrecoBaseCodBarras(String codBarras, Empresa empresa, TabelaPrecoBase taBase) {
        List<Long> idTabelas = getIDTabelaPrecoAndTabPrecoVinculada(empresa, taBase);

        List<TempPesquisaProduto> aux = new LinkedList<>();
        for (Long idTabela : idTabelas) {
            // All joins are inner, so only products with a unit of measure, a matching active
            // barcode and at least one grade colour are returned.
            Query query = em.createQuery("select distinct tbp.valorVenda as VALOR_VENDA,"
                    + " tbp.percComissaoPadrao as PERC_COMISSAO, "
                    + "gc.identificador as ID_GRADE_COR, "
                    + "cr.nome as GRADE, "
                    + "p.codigoAuxiliar as CODIGO_AUXILIAR,  "
                    + "p.identificador as ID_PRODUTO, "
                    + "p.nome as NOME, "
                    + "um.sigla as UNIDADE_MEDIDA, "
                    + "p.qtdeNaoFracionada as QTD_NAO_FRACIONADA, "
                    + "p.qtdMinVenda as QTD_MIN_VENDA, "
                    + "p.qtdMaxVenda as QTD_MAX_VENDA, "
                    + "tbp.valorCusto as VALOR_CUSTO, "
                    + " cb.codigoBarras as CODIGO_BARRAS, "
                    + " tbp.percentualDescTrib as PERC_DESC_TRIB, "
                    + " tbp.valorMinimo as VALOR_MINIMO, "
                    + " tbp.valorMaximo as VALOR_MAXIMO"
                    + " from "
                    + TabelaPrecoBaseProduto.class.getCanonicalName() + " tbp"
                    + " inner join tbp.produto p"
                    + " inner join p.unidadeMedida um "
                    + " inner join p.codigoBarras cb"
                    + " inner join tbp.tabelaPrecoBase tb"
                    + " inner join p.produtoGrade pg"
                    + " inner join pg.gradesCores gc"
                    + " inner join gc.cor cr"
                    + " where  :dataConsulta between tb.dataInicial and tb.dataFinal and cb.codigoBarras=:codBarras and tb.identificador =:idTabela and cb.ativo=:sim and p.ativo=:sim and tbp.ativo=:sim");
            query.setParameter("codBarras", codBarras);
            query.setParameter("idTabela", idTabela);
            query.setParameter("sim", ((short) 1));
            query.setParameter("dataConsulta", new Date());

            List data = query.getResultList();

            convert(data, aux);
        }

        return aux;
    }

    /**
     * Lists every active product of the current tables and their linked tables, merged into one
     * list the same way as the barcode search.
     */
    @Override
    public List<? extends TempPesquisaProduto> getProdutoByTabelaPreco(Empresa empresa, TabelaPrecoBase taBase) {
        List<Long> idTabelas = getIDTabelaPrecoAndTabPrecoVinculada(empresa, taBase);

        List<TempPesquisaProduto> aux = new LinkedList<>();
        for (Long idTabela : idTabelas) {
            // The barcode join is a left join, so products without a barcode are kept; grade and
            // colour joins are inner, so products without a grade colour are left out. The barcode
            // test in the where clause keeps rows whose barcode is absent or active.
            Query query = em.createQuery("select distinct tbp.valorVenda as VALOR_VENDA,"
                    + " tbp.percComissaoPadrao as PERC_COMISSAO, "
                    + "gc.identificador as ID_GRADE_COR, "
                    + "cr.nome as GRADE, "
                    + "p.codigoAuxiliar as CODIGO_AUXILIAR,  "
                    + "p.identificador as ID_PRODUTO, "
                    + "p.nome as NOME, "
                    + "um.sigla as UNIDADE_MEDIDA, "
                    + "p.qtdeNaoFracionada as QTD_NAO_FRACIONADA, "
                    + "p.qtdMinVenda as QTD_MIN_VENDA, "
                    + "p.qtdMaxVenda as QTD_MAX_VENDA, "
                    + "tbp.valorCusto as VALOR_CUSTO, "
                    + " cb.codigoBarras as CODIGO_BARRAS, "
                    + " tbp.percentualDescTrib as PERC_DESC_TRIB, "
                    + " tbp.valorMinimo as VALOR_MINIMO, "
                    + " tbp.valorMaximo as VALOR_MAXIMO"
                    + " from "
                    + TabelaPrecoBaseProduto.class.getCanonicalName() + " tbp"
                    + " inner join tbp.produto p"
                    + " inner join p.unidadeMedida um "
                    + " left join p.codigoBarras cb"
                    + " inner join tbp.tabelaPrecoBase tb"
                    + " inner join p.produtoGrade pg"
                    + " inner join pg.gradesCores gc"
                    + " inner join gc.cor cr"
                    + " where :dataConsulta between tb.dataInicial and tb.dataFinal and tb.identificador = :idTabelaPreco and p.ativo=:sim and "
                    + "(cb.identificador is null or (cb.identificador is not null and cb.ativo = :sim)) and tbp.ativo=:sim");
            query.setParameter("idTabelaPreco", idTabela);
            query.setParameter("sim", ((short) 1));
            query.setParameter("dataConsulta", new Date());

            List data = query.getResultList();

            convert(data, aux);
        }
        return aux;
    }

    /**
     * Searches by name prefix or exact auxiliary code, ignoring case, with paging applied to each
     * table's query. Unlike the other searches, a table with no end date also qualifies. A null
     * descricao fails at the startsWith call.
     */
    @Override
    public List<? extends TempPesquisaProduto> getTabelaPrecoBaseDescCodAux(String descricao, Empresa empresa, TabelaPrecoBase taBase, Integer nrRegistros, Integer page) {
        List<Long> idTabelas = getIDTabelaPrecoAndTabPrecoVinculada(empresa, taBase);

        List<TempPesquisaProduto> aux = new LinkedList<>();
        for (Long idTabela : idTabelas) {
            Query query = em.createQuery("select distinct tbp.valorVenda as VALOR_VENDA,"
                    + " tbp.percComissaoPadrao as PERC_COMISSAO, "
                    + "gc.identificador as ID_GRADE_COR, "
                    + "cr.nome as GRADE, "
                    + "p.codigoAuxiliar as CODIGO_AUXILIAR,  "
                    + "p.identificador as ID_PRODUTO, "
                    + "p.nome as NOME, "
                    + "um.sigla as UNIDADE_MEDIDA, p.qtdeNaoFracionada as QTD_NAO_FRACIONADA, "
                    + "p.qtdMinVenda as QTD_MIN_VENDA, "
                    + "p.qtdMaxVenda as QTD_MAX_VENDA, "
                    + "tbp.valorCusto as VALOR_CUSTO, "
                    + " cb.codigoBarras as CODIGO_BARRAS, "
                    + " tbp.percentualDescTrib as PERC_DESC_TRIB, "
                    + " tbp.valorMinimo as VALOR_MINIMO, "
                    + " tbp.valorMaximo as VALOR_MAXIMO"
                    + " from "
                    + TabelaPrecoBaseProduto.class.getCanonicalName() + " tbp"
                    + " inner join tbp.produto p"
                    + " inner join p.unidadeMedida um "
                    + " inner join tbp.tabelaPrecoBase tb"
                    + " inner join p.produtoGrade pg"
                    + " left join pg.gradesCores gc"
                    + " left join gc.cor cr"
                    + " left join p.codigoBarras cb"
                    + " where (upper(p.nome) like :descricao or upper(p.codigoAuxiliar) = :codigoAuxiliar)"
                    + " and (:data_atual between tb.dataInicial and tb.dataFinal or tb.dataFinal is null) and tb.identificador =:idTabela "
                    + " and (cb.identificador is null or (cb.identificador is not null and cb.ativo = :sim)) and p.ativo = :sim and tbp.ativo = :sim");
            // A leading space turns the prefix match into a contains match: "cola" becomes "COLA%"
            // and " cola" becomes "%COLA%". The auxiliary-code match uses the input unchanged
            // apart from upper-casing.
            String temp = descricao;
            if (descricao.startsWith(" ")) {
                temp = descricao.substring(1);
                temp = "%" + temp;
            }
            temp += "%";
            query.setParameter("descricao", temp.toUpperCase());
            query.setParameter("codigoAuxiliar", descricao.toUpperCase());
            query.setParameter("idTabela", idTabela);
            query.setParameter("data_atual", new Date());
            query.setParameter("sim", ((short) 1));

            // Paging is set on each table's query separately, so with nrRegistros 20 and page 3
            // each query skips 40 rows and returns up to 20, and the merged list can hold more
            // than 20 after several tables. page is read only when nrRegistros passes isWithData.
            if (ToolMethods.isWithData(nrRegistros)) {
                query.setMaxResults(nrRegistros);
                if (ToolMethods.isWithData(page)) {
                    query.setFirstResult((page - 1) * nrRegistros);
                }
            }
            List data = query.getResultList();
            convert(data, aux);
        }
        return aux;
    }

    /**
     * Turns query rows into TempPesquisaProduto objects appended to temp and returns that same
     * list. Indexes follow the column order of the select lists above, and the casts assume the
     * mapped attribute types, so changing either order or type breaks the casts.
     */
    private List<? extends TempPesquisaProduto> convert(List<Object[]> data, List<TempPesquisaProduto> temp) {
        for (Object[] ob : data) {
            Double valorVenda = (Double) ob[0];
            Double comissao = (Double) ob[1];
            Long idGradeCor = (Long) ob[2];
            String grade = (String) ob[3];
            String codAux = (String) ob[4];
            Long idProduto = (Long) ob[5];
            String nome = (String) ob[6];
            String unidade = (String) ob[7];
            Short qtdNaoFracionada = (Short) ob[8];
            Double qtdMin = (Double) ob[9];
            Double qtdMax = (Double) ob[10];
            Double precoCusto = (Double) ob[11];
            String codigoBarras = (String) ob[12];
            Double percentualDescTrib = (Double) ob[13];
            Double valorMinimo = (Double) ob[14];
            Double valorMaximo = (Double) ob[15];

            // Deduplicates by idGradeCor with a linear scan of temp. Only the first row per grade
            // colour is kept, so later barcodes or tables for it are dropped. Rows with a null
            // idGradeCor collapse into one per product.
            Optional<TempPesquisaProduto> found
                    = temp.stream().filter(i -> ToolMethods.isEquals(i.getIdGradeCor(), idGradeCor)
                            && (idGradeCor != null || ToolMethods.isEquals(i.getIdProduto(), idProduto))).findFirst();
            if (!found.isPresent()) {
                TempPesquisaProduto t = new TempPesquisaProduto();
                t.setIdGradeCor(idGradeCor);
                t.setGrade(grade);
                t.setCodAuxiliar(codAux);
                t.setIdProduto(idProduto);
                t.setNomeProduto(nome);
                t.setUnidadeMedida(unidade);
                t.setValorUnitario(valorVenda);
                t.setValorUnitarioTabPreco(valorVenda);
                t.setPrecoCusto(precoCusto);
                t.setPercComissao(comissao);
                t.setQtdNaoFracionada(qtdNaoFracionada);
                t.setQtdMinVenda(qtdMin);
                t.setQtdMaxVenda(qtdMax);
                t.setCodigoBarras(codigoBarras);
                t.setValorMinimo(valorMinimo);
                t.setValorMaximo(valorMaximo);
                t.setPercDescontoTrib(percentualDescTrib);
                // The price after the tax discount is the sale price minus that percentage of it:
                // sale 200 with 10 gives 200 - 20 = 180. When isWithData rejects the percentage,
                // it equals the sale price.
                if (ToolMethods.isWithData(t.getPercDescontoTrib())) {
                    t.setVlrUnitarioDescTrib(t.getValorUnitario() - (t.getValorUnitario() * percentualDescTrib / 100));
                } else {
                    t.setVlrUnitarioDescTrib(t.getValorUnitario());
                }
                temp.add(t);
            }
        }
        return temp;
    }

    /**
     * Returns the active product row for the product in the given table, falling back to that
     * table's linked table; validity dates are not checked in this lookup.
     */
    @Override
    public TabelaPrecoBaseProduto getTabelaPrecoBaseProd(TabelaPrecoBase tabelaPrecoBase, Produto produto) {
        // The table is read directly, so its ids are found even when it has no product rows;
        // only the first row is read.
        String hql = "select b.identificador as ID_TAB_PRECO_BASE, "
                + "tpv.identificador as ID_TAB_PRECO_BASE_VINC from " + TabelaPrecoBase.class.getCanonicalName() + " b "
                + "left join b.tabelaPrecoVinculada tpv where b = :tabelaPrecoBase";
        hql += " order by b.identificador desc";

        Query q = em.createQuery(hql).setMaxResults(1).setParameter("tabelaPrecoBase", tabelaPrecoBase);
        q.setMaxResults(1);
        List<Object[]> rows = q.getResultList();
        Object[] found = rows.isEmpty() ? null : rows.get(0);
        if (found == null) {
            return null;
        }
        // found[1] is null when the table has no linked table, which ends the search after the
        // first lookup.
        Long idTab = (Long) found[0];
        Long idTabVinc = (Long) found[1];
        hql = "select t from TabelaPrecoBaseProduto t inner join t.tabelaPrecoBase b where t.produto=:produto  and t.ativo = :ativo and b.identificador=:idTab";
        // With setMaxResults(1), getSingleResult gets at most one row even if the product appears
        // several times in a table, leaving NoResultException as the case to catch.
        q = em.createQuery(hql).setMaxResults(1).setParameter("produto", produto).setParameter("idTab", idTab).setParameter("ativo", (short) 1);

        try {
            TabelaPrecoBaseProduto t = (TabelaPrecoBaseProduto) q.getSingleResult();
            if (t != null) {
                return t;
            }
        } catch (NoResultException ex) {
        }
        // No row in the main table: the same query is reused with only the table id swapped for
        // the linked one.
        if (idTabVinc == null) {
            return null;
        }
        q.setParameter("idTab", idTabVinc);
        try {
            TabelaPrecoBaseProduto t = (TabelaPrecoBaseProduto) q.getSingleResult();
            if (t == null) {
                return null;
            }
            return t;
        } catch (NoResultException ex) {
        }
        return null;
    }
}
