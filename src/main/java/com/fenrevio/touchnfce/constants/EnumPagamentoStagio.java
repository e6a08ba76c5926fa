/*
 * Ordered stages of the payment input flow, from not started to additional data.
 */
package com.fenrevio.touchnfce.constants;

public enum EnumPagamentoStagio {

    PAG_NAO_INICIADO,
    PAG_SELECIONANDO_TIPO_PAG,
    PAG_INFORMANDO_PARCELAS,
    PAG_SELECIONANDO_CONDICAO_PAG,
    PAG_INFORMANDO_VALOR,
    PAG_INFORMANDO_DADOS_ADICIONAIS;

}
