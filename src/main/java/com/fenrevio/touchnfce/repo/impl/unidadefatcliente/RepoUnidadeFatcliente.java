/*
 * Spring Data repository for UnidadeFatCliente with Long ids. It combines the base JPA operations
 * and the custom name search with two exact-match lookups that return only units whose person has
 * ativo=1.
 */
package com.fenrevio.touchnfce.repo.impl.unidadefatcliente;

import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoUnidadeFatcliente extends RepoBaseJPA<UnidadeFatCliente, Long>, RepoCustomUnidadeFatCliente {

    /**
     * Goes from the unit through its client and the client's pessoa to complemento, and compares
     * the single argument exactly with cc.cnpj. The inner joins drop any unit that lacks one of
     * these links.
     */
    @Query("select u from UnidadeFatCliente u "
            + "inner join u.cliente c  "
            + "inner join c.pessoa p  "
            + "inner join p.complemento cc "
            + "where cc.cnpj=?1 and p.ativo=1")
    List<UnidadeFatCliente> getClienteCpfCnpj(String cpfCnpj);

    /**
     * Unlike getClienteCpfCnpj, the ativo flag is read from the unit's own pessoa, not from the
     * client's pessoa.
     */
    @Query("select u from UnidadeFatCliente u "
            + "inner join u.cliente c  "
            + "inner join u.pessoa p  "
            + "where c.codigoCliente=?1 and p.ativo=1")
    List<UnidadeFatCliente> getClienteCodigoCliente(String codigoCliente);
}
