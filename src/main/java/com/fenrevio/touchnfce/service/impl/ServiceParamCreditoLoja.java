/*
 * Transactional service for ParamCreditoLoja, the store credit settings. Its one lookup returns
 * the credit parameter item for a customer classification, company and emission date, through
 * RepoParamCreditoLoja, which it gets by casting the inherited repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ClassificacaoClientes;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.ItemParamCreditoLoja;
import com.fenrevio.touchnfce.model.ParamCreditoLoja;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoParamCreditoLoja;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceParamCreditoLoja extends ServiceEntityAPI<ParamCreditoLoja, Long> {

    public ServiceParamCreditoLoja(RepoBaseJPA<ParamCreditoLoja, Long> repository) {
        super(repository);
    }

    @Override
    public RepoParamCreditoLoja getRepository() {
        return (RepoParamCreditoLoja) super.getRepository();
    }

    /**
     * Returns only the first item of the repository result, so when several items match, the
     * query's ordering picks the winner. A null or empty result gives null, which callers must
     * handle.
     */
    public ItemParamCreditoLoja getItemParametrizacaoCreditoLoja(ClassificacaoClientes classCliente, Empresa empresa, Date dataEmissao) {
        List<ItemParamCreditoLoja> list = getRepository().getItemParametrizacaoCreditoLoja(classCliente, empresa, dataEmissao);
        if ((list != null) && (!list.isEmpty())) {
            return list.get(0);
        }
        return null;
    }

}
