/*
 * Spring Data repository for TipoEmissaoNFe keyed by Long, with lookups by codigo and by the
 * validoNFe and validoNFCe flags.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoTipoEmissaoNFe extends RepoBaseJPA<TipoEmissaoNFe, Long> {

    /**
     * The query is derived from the method name and returns null when no row has this codigo.
     */
    TipoEmissaoNFe findByCodigo(short codigoTipoEmissao);

    /**
     * Only rows whose flag equals the literal 1 are returned. Any other value, or null, is left
     * out.
     */
    @Query("from TipoEmissaoNFe t where t.validoNFe = 1")
    List<TipoEmissaoNFe> getTipoEmissaoValidoNFe();

    @Query("from TipoEmissaoNFe t where t.validoNFCe = 1")
    List<TipoEmissaoNFe> getTipoEmissaoValidoNFCe();

    /**
     * Hard-wires codigo 1 in the query, unlike findByCodigo. It fails if several rows share that
     * code.
     */
    @Query("from TipoEmissaoNFe t where t.codigo = 1")
    TipoEmissaoNFe getTipoEmissaoNormal();
}
