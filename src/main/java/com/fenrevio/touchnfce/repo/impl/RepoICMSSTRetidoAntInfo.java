/*
 * Repository for ICMSSTRetidoAntInfo entities keyed by Long, with one JPQL lookup that filters
 * rows by product and company together.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.ICMSSTRetidoAntInfo;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoICMSSTRetidoAntInfo extends RepoBaseJPA<ICMSSTRetidoAntInfo, Long>{

    /**
     * Returns every row that matches both the given product and the given company, with distinct
     * dropping repeated entities; no match gives an empty list.
     */
    @Query("select distinct i from ICMSSTRetidoAntInfo i where i.produto=?1 and i.empresa=?2")
    List<ICMSSTRetidoAntInfo> getIcmsSTRetidoAntInfo(Produto produto, Empresa empresa);
}
