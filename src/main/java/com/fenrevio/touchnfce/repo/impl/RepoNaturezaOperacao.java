/*
 * Spring Data JPA repository that lists the NaturezaOperacao entries a company may use. It reaches
 * them through ModeloFiscalNaturezaOperacao links and the fiscal model's company links, either for
 * one document-model code or for every code.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoNaturezaOperacao extends RepoBaseJPA<NaturezaOperacao, Long> {
    /**
     * Keeps natures whose modeloDocFiscal codigo equals the first argument and whose fiscal model
     * is linked to the empresa id. The mno link, the nature and the company link must all have
     * ativo 1, and the nature needs natOperacaoDispNFCe 1. Distinct removes repeats when several
     * fiscal models carry the same nature, and the list is sorted by descricaoAuxiliar.
     */
    @Query("select distinct nop "
            + " from ModeloFiscalNaturezaOperacao mno "
            + "inner join mno.naturezaOperacao nop "
            + "inner join mno.modeloFiscal mf "
            + "inner join mf.empresas emp "
            + "inner join nop.modeloDocFiscal m where "
            + "m.codigo = ?1 and emp.empresa.identificador = ?2 and nop.natOperacaoDispNFCe = 1 "
            + "and mno.ativo=1 and nop.ativo=1 and emp.ativo=1 order by nop.descricaoAuxiliar")
    List<NaturezaOperacao> getNuterezaOperacaoByModDocFiscal(String modDocFiscal, Long empresa);

    /**
     * Applies the same filters without the codigo test. The inner join on modeloDocFiscal stays,
     * so natures with no document model are still left out.
     */
    @Query("select distinct nop  "
            + "from ModeloFiscalNaturezaOperacao mno "
            + "inner join mno.naturezaOperacao nop "
            + "inner join mno.modeloFiscal mf "
            + "inner join mf.empresas emp "
            + "inner join nop.modeloDocFiscal m where "
            + "emp.empresa.identificador = ?1 and nop.natOperacaoDispNFCe = 1 "
            + "and mno.ativo=1 and nop.ativo=1 and emp.ativo=1 "
            + "order by nop.descricaoAuxiliar")
    List<NaturezaOperacao> getAllNuterezaOperacaoDisponivelNFCe(Long empresa);
}
