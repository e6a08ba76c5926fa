/*
 * Spring Data repository for Pessoa with JPQL lookups through the complemento join and a name
 * search.
 */
package com.fenrevio.touchnfce.repo.impl.pessoa;

import com.fenrevio.touchnfce.model.Pessoa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoPessoa extends RepoBaseJPA<Pessoa, Long> {

    @Query("select p from Pessoa p left join p.complemento c where c.cnpj=?1")
    Pessoa getPessoaCnpj(String cnpj);

    @Query("select p from Pessoa p left join p.complemento c where c.cnpj=?1")
    Pessoa getPessoaCpf(String cpf);

    /**
     * No wildcards are added here, so the caller supplies any % it needs; the match ignores case.
     */
    @Query("select p from Pessoa p where lower(p.nome) LIKE lower(?1)")
    List<? extends Pessoa> getPessoaNome(String nome);
}
