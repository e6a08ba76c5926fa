/*
 * Spring repository for dynamic price tables that combines RepoBaseJPA, keyed by Long, with the
 * custom condition lookup.
 */
package com.fenrevio.touchnfce.repo.impl.tabelaprecosdinamica;

import com.fenrevio.touchnfce.model.TabelaPrecosDinamica;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoTabelaPrecosDinamica extends RepoBaseJPA<TabelaPrecosDinamica, Long>, RepoCustomTabelaPrecosDinamica {

}
