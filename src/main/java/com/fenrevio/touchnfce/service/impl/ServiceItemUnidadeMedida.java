/*
 * Spring service bean for ItemUnidadeMedida entities with Long keys; it adds no behaviour to the
 * inherited ServiceEntityAPI operations over its repository.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ItemUnidadeMedida;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceItemUnidadeMedida extends ServiceEntityAPI<ItemUnidadeMedida, Long> {

    public ServiceItemUnidadeMedida(RepoBaseJPA<ItemUnidadeMedida, Long> repository) {
        super(repository);
    }

}
