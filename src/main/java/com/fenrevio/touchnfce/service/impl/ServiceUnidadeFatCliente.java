/*
 * Transactional Spring service that searches UnidadeFatCliente records from a single free-text
 * term. searchUnidadeFatCliente picks which repository lookups to run from the shape of the term
 * and appends their results into one list, and getUnidadeFatClienteByCpfCnpj exposes the CPF/CNPJ
 * lookup on its own.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.unidadefatcliente.RepoUnidadeFatcliente;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceUnidadeFatCliente extends ServiceEntityAPI<UnidadeFatCliente, Long> {

    public ServiceUnidadeFatCliente(RepoBaseJPA<UnidadeFatCliente, Long> repository) {
        super(repository);
    }

    @Override
    public RepoUnidadeFatcliente getRepository() {
        try {
            return (RepoUnidadeFatcliente) super.getRepository();
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Results are appended in the order CPF/CNPJ, code, name without merging, so a record matched
     * by two lookups appears twice; for example, a numeric 5-character term runs all three
     * lookups, "=123" runs only the code lookup with "123", and a 30-character non-numeric name
     * runs only the paged name search.
     */
    public List<UnidadeFatCliente> searchUnidadeFatCliente(String aux, Integer nrRegistros, Integer page) {
        List<UnidadeFatCliente> pessoas = new LinkedList<>();
        if (!ToolMethods.isStrWithData(aux)) {
            return pessoas;
        }
        // A leading "=" forces a code search on the rest of the term and skips the other lookups.
        if (aux.startsWith("=")) {
            pessoas.addAll(getRepository().getClienteCodigoCliente(aux.substring(1)));
        } else {
            if (ToolString.isAIntegerNumber(aux) && aux.length() <= 18) {
                pessoas.addAll(getRepository().getClienteCpfCnpj(aux));
            }
            if (aux.length() <= 25) {
                pessoas.addAll(getRepository().getClienteCodigoCliente(aux));
            }

            pessoas.addAll(getRepository().getClienteNome(aux, nrRegistros, page));
        }
        return pessoas;
    }

    public List<UnidadeFatCliente> getUnidadeFatClienteByCpfCnpj(String aux) {
        return getRepository().getClienteCpfCnpj(aux);
    }

}
