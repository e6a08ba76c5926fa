/*
 * Custom Pessoa query contract: a case-insensitive search by name.
 */
package com.fenrevio.touchnfce.repo.impl.pessoa;

import com.fenrevio.touchnfce.model.Pessoa;

import java.util.List;

public interface RepoCustomPessoa {

    List<? extends Pessoa> getPessoaNome(String nome);
}
