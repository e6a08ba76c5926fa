/*
 * Declares the paged name search that RepoUnidadeFatcliente inherits and
 * RepoCustomUnidadeFatClienteImpl implements.
 */
package com.fenrevio.touchnfce.repo.impl.unidadefatcliente;

import com.fenrevio.touchnfce.model.UnidadeFatCliente;

import java.util.List;

public interface RepoCustomUnidadeFatCliente {

    List<? extends UnidadeFatCliente> getClienteNome(String descricao, Integer nrRegistros, Integer page);

}
