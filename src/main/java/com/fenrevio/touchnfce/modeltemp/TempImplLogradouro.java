/*
 * Plain holder of address fields; Lombok @Data generates accessors, equals, hashCode and toString
 * over all five.
 */
package com.fenrevio.touchnfce.modeltemp;

import com.fenrevio.touchnfce.model.Cidade;

import lombok.Data;

/**
 * Address found by a CEP look-up.
 */
@Data
public class TempImplLogradouro {

    private String cep;
    private String logradouro;
    private String complemento;
    private String bairro;
    private Cidade cidade;
}
