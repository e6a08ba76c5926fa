/*
 * Gives data access to Cliente entities, adding a search by the cnpj stored on the linked
 * complemento.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Cliente;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoCliente
        extends RepoBaseJPA<Cliente, Long> {

    /**
     * Although the joins are left joins, the where test on comp.cnpj drops any client lacking
     * pessoa or complemento; no match gives an empty list.
     */
    @Query("select c from Cliente c left join c.pessoa p left join p.complemento comp where comp.cnpj=?1")
    List<Cliente> getClienteByCpfCpnpj(String cnpjCpf);
}
