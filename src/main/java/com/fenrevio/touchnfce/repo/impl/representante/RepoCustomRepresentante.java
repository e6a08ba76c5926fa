/*
 * Custom Representante queries: a lookup by the linked Pessoa id, and the active representatives
 * of an Empresa, optionally filtered by name.
 */
package com.fenrevio.touchnfce.repo.impl.representante;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Representante;

import java.util.List;

public interface RepoCustomRepresentante {

    Representante getRepresentanteByPessoa(Long idPessoa);

    List<Representante> getRepresentantesAtivos(Empresa empresa);

    List<Representante> getRepresentantesAtivos(String search, Empresa empresa);

}
