/*
 * Declares ModeloFiscal lookups by product, federative unit, operation nature, company and person
 * or contributor attributes. Results come back either as lists or as a single first match.
 */
package com.fenrevio.touchnfce.repo.impl.modelofiscal;

import com.fenrevio.touchnfce.model.CategoriaPessoa;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.UnidadeFederativa;

import java.util.List;

public interface RepoCustomModeloFiscal {

    ModeloFiscal getFirst(Produto produto, CategoriaPessoa categoriaPessoa, UnidadeFederativa unidadeFederativa, NaturezaOperacao naturezaOperacao, Short origemProduto, Short situacaoContribuinte, Short tipoPessoa, Empresa empresa);

    List<ModeloFiscal> get(Produto produto, CategoriaPessoa categoriaPessoa, UnidadeFederativa unidadeFederativa, NaturezaOperacao naturezaOperacao, Short origemProduto, Short situacaoContribuinte, Short tipoPessoa, Empresa empresa);

    List<ModeloFiscal> get(Produto produto, UnidadeFederativa unidadeFederativa, NaturezaOperacao naturezaOperacao, Empresa empresa);

    /**
     * Unlike the other getFirst, this overload takes no UnidadeFederativa and puts empresa before
     * categoriaPessoa, so arguments cannot be passed in the same order across the two overloads.
     */
    ModeloFiscal getFirst(Produto produto, NaturezaOperacao naturezaOperacao,
                          Empresa empresa, CategoriaPessoa categoriaPessoa, Short origemAliquota, Short contrubuinte, Short tipoPessoa);

}
