/*
 * Looks up BandeiraTEF records either directly by codigo and debitoCredito, or through the
 * TipoBandeiraTEF rows linked to a given Empresa.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.BandeiraTEF;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoBandeiraTEF
        extends RepoBaseJPA<BandeiraTEF, Long> {

    /**
     * Query derived from the method name; gives null when no row matches and throws when several
     * share the pair.
     */
    BandeiraTEF findByCodigoAndDebitoCredito(String codigoBandeira, Short debitoCredito);

    /**
     * Distinct drops repeats when several linked TipoBandeiraTEF rows point to the same bandeira
     * for that empresa.
     */
    @Query(" select distinct tb.bandeiraTEF from TipoBandeiraTEF tb "
            + "inner join tb.empresas tbEmp "
            + "where tbEmp.empresa = ?1 and tb.bandeiraTEF.debitoCredito = ?2")
    List<BandeiraTEF> get(Empresa empresa, Short debitoCredito);
}
