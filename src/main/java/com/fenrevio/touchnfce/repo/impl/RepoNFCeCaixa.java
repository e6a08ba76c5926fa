/*
 * Repository for NFCeCaixa entities keyed by Long, with one lookup that lists the caixas belonging
 * to a company.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoNFCeCaixa extends RepoBaseJPA<NFCeCaixa, Long> {

    /**
     * Matches on the company's identificador through an inner join, so callers pass only the id;
     * an unknown id gives an empty list.
     */
    @Query("select n from NFCeCaixa n inner join n.empresa e where e.identificador=?1")
    List<NFCeCaixa> getByIDEmpresa(Long idEmpresa);
}
