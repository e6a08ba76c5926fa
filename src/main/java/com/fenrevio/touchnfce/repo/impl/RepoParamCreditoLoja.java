/*
 * Spring Data JPA repository typed on ParamCreditoLoja, whose only query returns
 * ItemParamCreditoLoja rows for a customer classification and a company.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ClassificacaoClientes;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.ItemParamCreditoLoja;
import com.fenrevio.touchnfce.model.ParamCreditoLoja;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoParamCreditoLoja extends RepoBaseJPA<ParamCreditoLoja, Long> {

    /**
     * Keeps items whose parent ParamCreditoLoja belongs to the empresa and whose dataFinalCompra
     * is on or after dtAtual, so expired items drop out. The list is sorted by dataFinalCompra,
     * earliest first.
     */
    @Query(" select distinct i from ItemParamCreditoLoja i where i.classificacaoClientes = ?1 and i.paramCreditoLoja.empresa = ?2 and i.dataFinalCompra >= ?3 order by i.dataFinalCompra ")
    List<ItemParamCreditoLoja> getItemParametrizacaoCreditoLoja(ClassificacaoClientes classificacaoCliente, Empresa empresa, Date dtAtual);
}
