/*
 * Pairs a stock quantity with its stock-centre name, with Lombok-generated constructor and
 * accessors.
 */
package com.fenrevio.touchnfce.modeltemp;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class TempSaldoProdutoByCentroEst {

    private Double quantidade;
    private String centroEstoque;

}
