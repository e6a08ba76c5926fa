/*
 * Runs JPQL searches over active Produto rows through the injected EntityManager. The first search
 * matches a name prefix or substring, or an exact auxiliary code, and can cap its size. The second
 * finds products through their codigoBarras join.
 */
package com.fenrevio.touchnfce.repo.impl.produto;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Produto;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

public class RepoCustomProdutoImpl implements RepoCustomProduto {


    @PersistenceContext
    private EntityManager em;

    @Override
    @SuppressWarnings("unchecked")
    public List<? extends Produto> getByDescCodAux(String descricao, Empresa empresa, final Integer nrRegistros) {

        Query query = em.createQuery("select distinct p  from " + Produto.class.getCanonicalName() + " p where "
                + "(upper(p.nome) like :descricao or upper(p.codigoAuxiliar) = :codigoAuxiliar) "
                + "and p.ativo = :sim");
        String temp = descricao;
        // A leading space switches the name match from prefix to substring: " cafe" becomes
        // "%cafe%", while "cafe" becomes "cafe%". Both are then uppercased.
        if (descricao.startsWith(" ")) {
            temp = descricao.substring(1);
            temp = "%" + temp;
        }

        temp = temp + "%";
        query.setParameter("descricao", temp.toUpperCase());
        // The auxiliary code must match exactly, and it uses the raw input, including any leading
        // space.
        query.setParameter("codigoAuxiliar", descricao.toUpperCase());
        query.setParameter("sim", (short) 1);

        // The limit is applied only when isWithData accepts nrRegistros; otherwise every match is
        // returned.
        if(ToolMethods.isWithData(nrRegistros)){
            query.setMaxResults(nrRegistros);
        }

        List data = query.getResultList();
        return data;
    }

    @Override
    public List<? extends Produto> getByCodBarras(String codBarras, Empresa empresa) {
        // distinct keeps a product only once, even when several of its barcode rows match.
        Query query = em.createQuery("select distinct p from " + Produto.class.getCanonicalName() + " p inner join p.codigoBarras cb "
                + "where "
                + "  cb.codigoBarras=:codBarras "
                + "and p.ativo=:sim");
        query.setParameter("codBarras", codBarras);
        query.setParameter("sim", (short) 1);

        List data = query.getResultList();
        return data;
    }
}
