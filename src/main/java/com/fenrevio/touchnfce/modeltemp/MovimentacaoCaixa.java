/*
 * Carries one caixa movement: valor, a numeric tipoMovimentacao, empresa, usuario, date, caixa and
 * observacao; Lombok @Data generates accessors, equals and hashCode.
 */
package com.fenrevio.touchnfce.modeltemp;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Usuario;

import java.util.Date;

import lombok.Data;

/**
 * DADOS DE UMA MOVIMENTACAO DE CAIXA
 */
@Data
public class MovimentacaoCaixa {

    private Double valor;
    private Integer tipoMovimentacao;
    private Empresa empresa;
    private Usuario usuario;
    private Date dataMovimento;
    private String caixa;
    private String observacao;

}
