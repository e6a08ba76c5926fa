/*
 * Spring Data repository for ModeloFiscal, adding one declared query to the custom lookups.
 */
package com.fenrevio.touchnfce.repo.impl.modelofiscal;

import com.fenrevio.touchnfce.model.ModeloDocFiscal;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoModeloFiscal extends RepoBaseJPA<ModeloFiscal, Long>, RepoCustomModeloFiscal {

    /**
     * Joins from the ModeloFiscal's natureza to that natureza's own natureza and then to its
     * document model; distinct removes repeats when several join paths reach the same model.
     */
    @Query("select distinct m from ModeloFiscal m "
            + " inner join m.naturezaOperacao no inner join no.naturezaOperacao n inner join n.modeloDocFiscal md where md = ?1 and n.entradaSaida=?2")
    List<ModeloFiscal> getModelosSaida(ModeloDocFiscal modelo, Short entradaSaida);

}
