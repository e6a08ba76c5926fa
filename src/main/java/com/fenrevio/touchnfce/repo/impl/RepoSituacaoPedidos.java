/*
 * Spring Data repository for SituacaoPedidos keyed by Long, with a query filtering on the
 * disponivelNFCe flag.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.SituacaoPedidos;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoSituacaoPedidos extends RepoBaseJPA<SituacaoPedidos, Long> {

    /**
     * The flag is compared as a plain short, so the caller picks which stored value to match.
     */
    @Query("from SituacaoPedidos p where p.disponivelNFCe = ?1")
    List<SituacaoPedidos> findSituacoesDisponiveis(short isDisponivelNFCe);

}
