// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.impostos.icms.model;

import lombok.Getter;
import lombok.Setter;

/**
 * ICMS of one item. valorIcmsTributado is the taxed base (the XML vBC); baseCalculoIcms is the
 * full base before reduction; isento / outros / BC não tributado hold the untaxed parts of it.
 */
@Getter
@Setter
public class IcmsCalculado {

    private Double aliquotaIcms = 0d;
    private Double percentualRedBC = 0d;
    private Double percentualDiferimento = 0d;
    private Double baseCalculoIcms = 0d;
    private Double valorIcms = 0d;
    private Double valorIcmsTributado = 0d;
    private Double valorIcmsIsento = 0d;
    private Double valorIcmsOutros = 0d;
    private Double valorBCIcmsNaoTributado = 0d;
    private Double valorIcmsDispensado = 0d;
    private Double aliquotaIcmsSimples = 0d;
    private Double valorIcmsSimples = 0d;
    private Double vrBCICMSSTRetido = 0d;
    private Double vrICMSSTRetido = 0d;
    private Double aliquotaFCP = 0d;
    private Double baseCalculoFCP = 0d;
    private Double valorFCP = 0d;
    private Double qtdeBCIcmsMonoRetAnt = 0d;
    private Double aliquotaAdRemIcmsRetAnt = 0d;
    private Double valorIcmsMonoRetAnt = 0d;
}
