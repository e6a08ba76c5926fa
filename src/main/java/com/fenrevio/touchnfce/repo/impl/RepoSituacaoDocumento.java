/*
 * Spring Data repository for SituacaoDocumento keyed by Long, with a lookup by codigo.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.SituacaoDocumento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoSituacaoDocumento extends RepoBaseJPA<SituacaoDocumento, Long> {

    /**
     * Returns null when no row has this codigo. More than one match makes the single-result call
     * fail.
     */
    @Query("from SituacaoDocumento s where s.codigo=?1")
    SituacaoDocumento getFindCodigo(String codigo);

}
