/*
 * Declares the lookup of the reference tax rate in force for a tax type on an emission date.
 */
package com.fenrevio.touchnfce.repo.impl.aliquotareferenciaimposto;

import com.fenrevio.basementor.constants.enums.impostos.EnumConstantsTipoImp;
import com.fenrevio.touchnfce.model.AliquotaReferenciaImposto;

import java.util.Date;

public interface RepoCustomAliquotaReferenciaImposto {

    AliquotaReferenciaImposto getAliquotaReferenciaImposto(EnumConstantsTipoImp tipoImposto, Date dataEmissao);

}
