/*
 * Transactional service for Pessoa records that looks people up by CNPJ, or by CPF plus name for a
 * text search. Its repository comes from an autowired field, not from the constructor argument, so
 * getRepository and saveAll both use that field.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Pessoa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.pessoa.RepoPessoa;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServicePessoa extends ServiceEntityAPI<Pessoa, Long> {

    /**
     * Field injection happens after the constructor runs, so getRepository returns null until
     * Spring has filled this field.
     */
    @Autowired
    private RepoBaseJPA<Pessoa, Long> repo;

    public ServicePessoa(RepoBaseJPA<Pessoa, Long> repository) {
        super(repository);
    }

    @Override
    public RepoPessoa getRepository() {
        return (RepoPessoa) repo;
    }

    public Pessoa getPessoa(String cnpj) {
        Pessoa ret = getRepository().getPessoaCnpj(cnpj);
        return ret;
    }

    /**
     * Null or empty text gives an empty list. Otherwise an exact CPF match, if any, comes first,
     * followed by every name match. Nothing is removed, so a person found both ways appears twice.
     */
    public List<Pessoa> searchPessoa(String aux) {
        if (aux != null && !aux.isEmpty()) {
            List<Pessoa> pessoas = new LinkedList<>();
            Pessoa p = getRepository().getPessoaCpf(aux);
            if (p != null) {
                pessoas.add(p);
            }
            // Wraps the text in percent wildcards before the name query, so 'Silva' becomes
            // '%Silva%'.
            aux = '%' + aux + '%';
            pessoas.addAll(getRepository().getPessoaNome(aux));
            return pessoas;
        }
        return new LinkedList<>();
    }

    @Override
    public Iterable<Pessoa> saveAll(Iterable<Pessoa> entity) {
        return getRepository().saveAll(entity);
    }
}
