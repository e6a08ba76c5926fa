/*
 * Spring Data repository for TabelaPrecoPromocoes keyed by Long. It combines the RepoBaseJPA
 * operations with the custom methods of RepoCustomTabelaPrecoPromocoes, served by that fragment's
 * implementation.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.TabelaPrecoPromocoes;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.tabelaprecopromocoes.RepoCustomTabelaPrecoPromocoes;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoTabelaPrecoPromocoes extends RepoBaseJPA<TabelaPrecoPromocoes, Long>, RepoCustomTabelaPrecoPromocoes {

}
