/*
 * Declares a query that picks the dynamic price condition matching a company and the criteria
 * named in a parts string, optionally limited to one table.
 */
package com.fenrevio.touchnfce.repo.impl.tabelaprecosdinamica;

import com.fenrevio.basementor.constants.enums.tabelaprecosdinamica.EnumTabelaPrecosDinamicaTipo;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.TabelaPrecosDinamica;
import com.fenrevio.touchnfce.model.TabelaPrecosDinamicaCond;

import java.util.HashMap;

public interface RepoCustomTabelaPrecosDinamica {

    TabelaPrecosDinamicaCond getTabela(HashMap<EnumTabelaPrecosDinamicaTipo, Object> data, Empresa empresa, String parte, TabelaPrecosDinamica tabDin);
}
