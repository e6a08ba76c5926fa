/*
 * Declares lookups of the default tax rate (AliquotaPadraoImposto) for a reference rate in force
 * on an emission date, scoped either by city or by federative unit.
 */
package com.fenrevio.touchnfce.repo.impl.aliquotapadraoimposto;

import com.fenrevio.touchnfce.model.AliquotaPadraoImposto;
import com.fenrevio.touchnfce.model.AliquotaReferenciaImposto;
import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.UnidadeFederativa;

import java.util.Date;

public interface RepoCustomAliquotaPadraoImposto {

    AliquotaPadraoImposto getAliquota(AliquotaReferenciaImposto aliquotaReferencia, Cidade cidade, Date dataEmissao);

    AliquotaPadraoImposto getAliquota(AliquotaReferenciaImposto aliquotaReferencia, UnidadeFederativa uf, Date dataEmissao);

}
