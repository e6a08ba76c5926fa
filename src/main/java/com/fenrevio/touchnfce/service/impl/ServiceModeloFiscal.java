/*
 * Finds ModeloFiscal rules for a sale item from product, operation nature, company and buyer data.
 * The detailed overloads first turn the cpfCnpj string and the contribuinteEstado flag into
 * inscription-type codes with AuxModeloFiscal, then hand everything to RepoModeloFiscal; the
 * simpler overloads pass their arguments straight through. Every lookup except getModelosSaida
 * returns null without querying when product, operation nature or company is null.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.controller.venda.auxmodelofiscal.AuxModeloFiscal;
import com.fenrevio.touchnfce.model.CategoriaPessoa;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.ModeloDocFiscal;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.UnidadeFederativa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.modelofiscal.RepoModeloFiscal;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscal extends ServiceEntityAPI<ModeloFiscal, Long> {

    public ServiceModeloFiscal(RepoBaseJPA<ModeloFiscal, Long> repository) {
        super(repository);
    }

    /**
     * The cast needs the injected repository to be a RepoModeloFiscal; any other type throws
     * ClassCastException.
     */
    @Override
    public RepoModeloFiscal getRepository() {
        return (RepoModeloFiscal) super.getRepository();
    }

    public ModeloFiscal getFirst(Produto produto, CategoriaPessoa categoriaPessoa, UnidadeFederativa uf, NaturezaOperacao naturezaOperacao, String cpfCnpj, Short contribuinteEstado, Short habilitadoSuframa, Empresa empresa) {
        // Only these three arguments are required; categoriaPessoa, uf and the flags may be null
        // and reach the query unchanged.
        if (produto != null && naturezaOperacao != null && empresa != null) {
            // Each call builds both codes with new AuxModeloFiscal instances, and only the codes,
            // not the raw cpfCnpj and contribuinteEstado, go to the repository.
            Short tipoInscFederal = new AuxModeloFiscal().buildTipoInscFederal(cpfCnpj);
            Short tipoInscEstadual = new AuxModeloFiscal().buildTipoInscEstadual(contribuinteEstado);

            return getRepository().getFirst(produto, categoriaPessoa, uf, naturezaOperacao, tipoInscFederal, tipoInscEstadual, habilitadoSuframa, empresa);
        }
        return null;
    }

    public List<ModeloFiscal> get(Produto produto, CategoriaPessoa categoriaPessoa, UnidadeFederativa uf, NaturezaOperacao naturezaOperacao, String cpfCnpj, Short contribuinteEstado, Short habilitadoSuframa, Empresa empresa) {
        if (produto != null && naturezaOperacao != null && empresa != null) {
            Short tipoInscFederal = new AuxModeloFiscal().buildTipoInscFederal(cpfCnpj);
            Short tipoInscEstadual = new AuxModeloFiscal().buildTipoInscEstadual(contribuinteEstado);

            // Uses the same derived codes as the getFirst above, but returns every matching model
            // instead of one.
            return getRepository().get(produto, categoriaPessoa, uf, naturezaOperacao, tipoInscFederal, tipoInscEstadual, habilitadoSuframa, empresa);
        }
        return null;
    }

    public List<ModeloFiscal> get(Produto produto, UnidadeFederativa uf, NaturezaOperacao naturezaOperacao, Empresa empresa) {
        if (produto != null && naturezaOperacao != null && empresa != null) {
            return getRepository().get(produto, uf, naturezaOperacao, empresa);
        }
        return null;
    }

    /**
     * Unlike the other getFirst, this one forwards the usarPesq flags as given and builds no
     * inscription codes.
     */
    public ModeloFiscal getFirst(Produto produto, NaturezaOperacao naturezaOperacao, Empresa empresa, CategoriaPessoa categoriaPessoa, Short usarPesqCategoria, Short usarPesqNcm, Short usarPesqProduto) {
        if (produto != null && naturezaOperacao != null && empresa != null) {
            return getRepository().getFirst(produto, naturezaOperacao, empresa, categoriaPessoa, usarPesqCategoria, usarPesqNcm, usarPesqProduto);
        }
        return null;
    }

    /**
     * Passes the fixed value 1 as the second filter; modelo goes to the repository as given.
     */
    public List<ModeloFiscal> getModelosSaida(ModeloDocFiscal modelo) {
        return getRepository().getModelosSaida(modelo, (short) 1);
    }

}
