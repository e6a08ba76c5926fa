// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.impostos.ipi.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** IPI of one item: valorIpiTributado is the base (XML vBC); the tax is comercio + industria. */
@Getter
@AllArgsConstructor
public class IPICalculado {

    private Double aliquotaIpi;
    private Double valorIpiTributado;
    private Double valorIpiComercio;
    private Double valorIpiIndustria;
    private Double valorIpiIsento;
    private Double valorIpiOutros;
    private Double valorIpiObservacao;
}
