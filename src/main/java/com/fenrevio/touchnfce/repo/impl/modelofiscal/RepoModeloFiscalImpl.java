/*
 * Finds tax models (ModeloFiscal) that apply to a sale by building JPQL text at run time and
 * binding named parameters on the shared injected EntityManager. Each method first decides which
 * joins and conditions to include, either from the company's filtrarProdutosModeloFiscal setting
 * or from the caller's usarPesq flags. It then binds exactly the parameters that text names, since
 * JPA rejects a setParameter call for a name the query lacks. Every query sorts by identificador
 * descending, so the getFirst variants return the highest-identifier match, or null when nothing
 * matches.
 */
package com.fenrevio.touchnfce.repo.impl.modelofiscal;

import static com.fenrevio.basementortools.tools.methods.ToolMethods.isEquals;

import com.fenrevio.touchnfce.model.CategoriaPessoa;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.UnidadeFederativa;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

public class RepoModeloFiscalImpl implements RepoCustomModeloFiscal {

    /**
     * Container-injected EntityManager bound to the current persistence context, used by all four
     * queries.
     */
    @PersistenceContext
    private EntityManager em;

    /**
     * Returns the one matching active model with the highest identificador, filtered by product or
     * NCM, state, operation nature, person category, company, inscription types and Suframa flag;
     * null when nothing matches.
     */
    @Override
    public ModeloFiscal getFirst(Produto produto, CategoriaPessoa categoriaPessoa, UnidadeFederativa uf, NaturezaOperacao naturezaOperacao, Short tipoInscFederal, Short tipoInscEstadual, Short habilitadoSuframa,Empresa empresa) {

        // When this company setting equals 0, a model can also match through the product's NCM,
        // not only through an explicit product link. The same test appears three times below
        // (join, where clause, parameter binding), and all three must change together.
        Short filtrarProdModFiscal = empresa.getEmpresaDados().getFiltrarProdutosModeloFiscal();
        // A null Suframa flag becomes 0 because it is compared with =, and an equality against
        // null never holds in SQL, so no model would match.
        habilitadoSuframa = habilitadoSuframa != null ? habilitadoSuframa : 0;

        String query = " select distinct f from ModeloFiscal f "
                + " inner join f.unidadesFederativas um "
                + " inner join f.empresas e "
                + " inner join f.categoriaPessoa c "
                + " inner join f.naturezaOperacao n "
                + " inner join c.categoriaPessoa cat "
                + " inner join n.naturezaOperacao nat "
                + " left join f.modeloFiscalProduto mp "
                + " left join mp.produtos prodModFat "
                + " left join prodModFat.produto p";

        if (isEquals(filtrarProdModFiscal, (short) 0)) {
            query += " left join f.ncms ncms left join ncms.ncm ncm";
        }
        // This parenthesis stays open until the next append, so the optional NCM alternative is
        // ORed only with the product link, not with the conditions that follow.
        query += " where  ((p =:produto and prodModFat.ativo=:ativo) ";
        if (isEquals(filtrarProdModFiscal, (short) 0)) {
            query += " or (ncm.identificador = :ncm and ncms.ativo=:ativo)";
        }
        // An inscription-type column that is null or equal to the bound 2 accepts any caller
        // value. For example, with tipoInscFederal 1, models whose tipoInscricaoFederal is 1, 2 or
        // null pass, and a model with 0 is excluded.
        query += " ) and (um.unidadeFederativa =:uf and um.ativo=:ativo) and (nat =:natureza and n.ativo=:ativo)"
                + " and (cat =:categoria and c.ativo =:ativo)"
                + "    and (e.empresa =:emp and e.ativo = :ativo) and ((f.tipoInscricaoFederal=:tf or f.tipoInscricaoFederal is null OR f.tipoInscricaoFederal=:ambosFederal )"
                + "   and (f.tipoInscricaoEstadual=:te or f.tipoInscricaoEstadual is null or f.tipoInscricaoEstadual=:ambosEstadual))"
                + "   and f.suframa=:suframa  and f.ativo = :ativo"
                + "   order by f.identificador desc";

        Query q = em.createQuery(query);
        q.setParameter("produto", produto);
        if (isEquals(filtrarProdModFiscal, (short) 0)) {
            // A product with no NCM binds 0L so the :ncm parameter is always set; the NCM branch
            // then matches only an NCM whose identificador is 0.
            if (produto.getNcm() != null) {
                q.setParameter("ncm", produto.getNcm().getIdentificador());
            } else {
                q.setParameter("ncm", 0L);
            }
        }
        q.setParameter("uf", uf);
        q.setParameter("categoria", categoriaPessoa);
        q.setParameter("natureza", naturezaOperacao);
        q.setParameter("suframa", habilitadoSuframa);
        q.setParameter("tf", tipoInscFederal);
        // One value 1 serves every ativo check, on the model itself and on each joined row, so an
        // inactive link hides a model just as an inactive model does.
        q.setParameter("ativo", (short) 1);
        q.setParameter("te", tipoInscEstadual);
        q.setParameter("ambosFederal", (short) 2);
        q.setParameter("ambosEstadual", (short) 2);
        q.setParameter("emp", empresa);
        // Capping the result at one row keeps getSingleResult from throwing when several models
        // match; the top-ordered one wins, and NoResultException is turned into null.
        q.setMaxResults(1);
        try {
            return (ModeloFiscal) q.getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }
    }

    /**
     * Applies the same filters as the matching getFirst overload but returns every match, newest
     * identificador first, and an empty list rather than null when none match.
     */
    @Override
    public List<ModeloFiscal> get(Produto produto, CategoriaPessoa categoriaPessoa, UnidadeFederativa uf, NaturezaOperacao naturezaOperacao, Short tipoInscFederal, Short tipoInscEstadual, Short habilitadoSuframa,Empresa empresa) {


        Short filtrarProdModFiscal = empresa.getEmpresaDados().getFiltrarProdutosModeloFiscal();
        habilitadoSuframa = habilitadoSuframa != null ? habilitadoSuframa : 0;

        String query = " select distinct f from ModeloFiscal f "
                + " inner join f.unidadesFederativas um "
                + " inner join f.empresas e "
                + " inner join f.categoriaPessoa c "
                + " inner join f.naturezaOperacao n "
                + " inner join c.categoriaPessoa cat "
                + " inner join n.naturezaOperacao nat "
                + " left join f.modeloFiscalProduto mp "
                + " left join mp.produtos prodModFat "
                + " left join prodModFat.produto p";

        if (isEquals(filtrarProdModFiscal, (short) 0)) {
            query += " left join f.ncms ncms left join ncms.ncm ncm";
        }
        query += " where ((p =:produto and prodModFat.ativo=:ativo) ";
        if (isEquals(filtrarProdModFiscal, (short) 0)) {
            query += " or (ncm.identificador = :ncm and ncms.ativo=:ativo)";
        }
        query += " ) and (um.unidadeFederativa =:uf and um.ativo=:ativo) and (nat =:natureza and n.ativo=:ativo)"
                + "   and (cat =:categoria and c.ativo =:ativo) and (e.empresa =:emp and e.ativo = :ativo) and ((f.tipoInscricaoFederal=:tf or f.tipoInscricaoFederal is null OR f.tipoInscricaoFederal=:ambosFederal )"
                + "   and (f.tipoInscricaoEstadual=:te or f.tipoInscricaoEstadual is null or f.tipoInscricaoEstadual=:ambosEstadual))"
                + "   and f.suframa=:suframa  and f.ativo = :ativo"
                + "   order by f.identificador desc";

        Query q = em.createQuery(query);
        q.setParameter("produto", produto);
        if (isEquals(filtrarProdModFiscal, (short) 0)) {
            if (produto.getNcm() != null) {
                q.setParameter("ncm", produto.getNcm().getIdentificador());
            } else {
                q.setParameter("ncm", 0L);
            }
        }
        q.setParameter("uf", uf);
        q.setParameter("categoria", categoriaPessoa);
        q.setParameter("natureza", naturezaOperacao);
        q.setParameter("suframa", habilitadoSuframa);
        q.setParameter("tf", tipoInscFederal);
        q.setParameter("ativo", (short) 1);
        q.setParameter("te", tipoInscEstadual);
        q.setParameter("ambosFederal", (short) 2);
        q.setParameter("ambosEstadual", (short) 2);
        q.setParameter("emp", empresa);
        return q.getResultList();
    }

    /**
     * Narrower search that ignores person category, inscription types and the Suframa flag,
     * keeping only product or NCM, state, operation nature, company and active flags.
     */
    @Override
    public List<ModeloFiscal> get(Produto produto, UnidadeFederativa uf, NaturezaOperacao naturezaOperacao, Empresa empresa) {

        Short filtrarProdModFiscal = empresa.getEmpresaDados().getFiltrarProdutosModeloFiscal();

        String query = " select distinct f from ModeloFiscal f "
                + " inner join f.unidadesFederativas um "
                + " inner join f.empresas e "
                + " inner join f.naturezaOperacao n "
                + " inner join n.naturezaOperacao nat "
                + " left join f.modeloFiscalProduto mp "
                + " left join mp.produtos prodModFat "
                + " left join prodModFat.produto p";

        if (isEquals(filtrarProdModFiscal, (short) 0)) {
            query += " left join f.ncms ncms left join ncms.ncm ncm";
        }
        query += " where   ((p =:produto and prodModFat.ativo=:ativo) ";
        if (isEquals(filtrarProdModFiscal, (short) 0)) {
            query += " or (ncm.identificador = :ncm and ncms.ativo=:ativo)";
        }
        query += " ) and (um.unidadeFederativa =:uf and um.ativo=:ativo) and (e.empresa =:emp and e.ativo = :ativo) and (nat =:natureza and n.ativo=:ativo) "
                + "  and f.ativo = :ativo"
                + "   order by f.identificador desc";

        Query q = em.createQuery(query);
        q.setParameter("produto", produto);
        if (isEquals(filtrarProdModFiscal, (short) 0)) {
            if (produto.getNcm() != null) {
                q.setParameter("ncm", produto.getNcm().getIdentificador());
            } else {
                q.setParameter("ncm", 0L);
            }
        }
        q.setParameter("uf", uf);
        q.setParameter("natureza", naturezaOperacao);
        q.setParameter("ativo", (short) 1);
        q.setParameter("emp", empresa);

        return q.getResultList();
    }

    /**
     * Each criterion is switched on by its own flag equal to 1, so the query grows with the flags;
     * the category filter also needs a non-null categoriaPessoa.
     */
    @Override
    public ModeloFiscal getFirst(Produto produto, NaturezaOperacao naturezaOperacao, Empresa empresa, CategoriaPessoa categoriaPessoa, Short usarPesqCategoria, Short usarPesqNcm, Short usarPesqProduto) {
        String query = " select distinct f from ModeloFiscal f "
                + " inner join f.empresas e "
                + " inner join f.naturezaOperacao n "
                + " inner join n.naturezaOperacao nat";

        if (isEquals(usarPesqProduto, (short) 1)) {
            query += " left join f.modeloFiscalProduto mp "
                    + " left join mp.produtos prodModFat "
                    + " left join prodModFat.produto p";
        }
        if (isEquals(usarPesqNcm, (short) 1)) {
            query += " left join f.ncms ncms left join ncms.ncm ncm";
        }
        // This category test is repeated for the where clause and for the binding below; all three
        // must agree, or the query names an alias or parameter that is not set.
        if (isEquals(usarPesqCategoria, (short) 1) && !isEquals(categoriaPessoa, null)) {
            query += " left join f.categoriaPessoa c left join c.categoriaPessoa cat";
        }

        query += " where (nat =:natureza and n.ativo=:ativo)";
        query += " and (nat =:natureza and n.ativo=:ativo)";
        query += " and (e.empresa =:emp and e.ativo = :ativo) ";
        query += " and (f.ativo=:ativo) ";

        // With both the product and NCM flags on, a model may match by either route; with one
        // flag, only that route applies; with neither, any active model of the company and nature
        // matches.
        if (isEquals(usarPesqProduto, (short) 1) && isEquals(usarPesqNcm, (short) 1)) {
            query += " and ((p =:produto and prodModFat.ativo=:ativo) ";
            query += " or (ncm.identificador = :ncm and ncms.ativo=:ativo))";
        } else {
            if (isEquals(usarPesqProduto, (short) 1)) {
                query += " and (p =:produto and prodModFat.ativo=:ativo) ";
            }
            if (isEquals(usarPesqNcm, (short) 1)) {
                query += " and (ncm.identificador = :ncm and ncms.ativo=:ativo)";
            }
        }
        if (isEquals(usarPesqCategoria, (short) 1) && !isEquals(categoriaPessoa, null)) {
            query += " and (cat =:categoria and c.ativo =:ativo)";
        }
        query += " order by f.identificador desc";

        Query q = em.createQuery(query);
        if (isEquals(usarPesqProduto, (short) 1)) {
            q.setParameter("produto", produto);
        }
        if (isEquals(usarPesqCategoria, (short) 1) && !isEquals(categoriaPessoa, null)) {
            q.setParameter("categoria", categoriaPessoa);
        }
        if (isEquals(usarPesqNcm, (short) 1)) {
            // As in the other methods, a product without NCM binds 0L; produto is dereferenced
            // here whenever the NCM flag is 1.
            if (produto.getNcm() != null) {
                q.setParameter("ncm", produto.getNcm().getIdentificador());
            } else {
                q.setParameter("ncm", 0L);
            }
        }
        q.setParameter("natureza", naturezaOperacao);
        q.setParameter("ativo", (short) 1);
        q.setParameter("emp", empresa);
        // Same one-row cap and null-on-no-result handling as the first getFirst.
        q.setMaxResults(1);
        try {
            return (ModeloFiscal) q.getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }
    }
}
