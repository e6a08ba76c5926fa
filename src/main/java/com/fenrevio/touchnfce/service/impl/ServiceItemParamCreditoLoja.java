/*
 * Spring service bean for ItemParamCreditoLoja entities with Long keys; it only inherits the
 * generic ServiceEntityAPI operations over the injected repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ItemParamCreditoLoja;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceItemParamCreditoLoja extends ServiceEntityAPI<ItemParamCreditoLoja, Long> {

    public ServiceItemParamCreditoLoja(RepoBaseJPA<ItemParamCreditoLoja, Long> repository) {
        super(repository);
    }

}
