/*
 * Transactional Spring service for Cliente that fetches one customer by CPF or CNPJ, reducing the
 * repository's list result to a single entry.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Cliente;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoCliente;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceCliente extends ServiceEntityAPI<Cliente, Long> {

    public ServiceCliente(RepoBaseJPA<Cliente, Long> repository) {
        super(repository);
    }

    @Override
    public RepoCliente getRepository() {
        return (RepoCliente) super.getRepository();
    }

    public Cliente getClient(String cnpj){
        List<Cliente> ret = getRepository().getClienteByCpfCpnpj(cnpj);
        // A null list and an empty list both yield null; with several matches the first in
        // repository order wins, so two customers sharing one document return the first.
        if (ret != null && !ret.isEmpty()){
            return ret.get(0);
        }
        return null;
    }

}
