/*
 * Declares custom Cidade lookups: a substring search on the description, optionally limited to one
 * federative unit, and a lookup by municipality code.
 */
package com.fenrevio.touchnfce.repo.impl.cidade;

import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.UnidadeFederativa;

import java.util.List;

public interface RepoCustomCidade {

    List<? extends Cidade> getCidadeFromDescricao(String nome);

    List<? extends Cidade> getCidadeFromDescricao(String nome, UnidadeFederativa unidadeFederativa);

    Cidade findCidadeCodMunicipio(String codigoMunicipio);

}
