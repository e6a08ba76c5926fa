/*
 * Gives data access to Cfop entities keyed by Long ids, adding a lookup by codigo.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoCfop
        extends RepoBaseJPA<Cfop, Long> {

    /**
     * Derived query matching on codigo; null when absent, an exception if codigo repeats.
     */
    Cfop findCfopByCodigo(String codigo);

}
