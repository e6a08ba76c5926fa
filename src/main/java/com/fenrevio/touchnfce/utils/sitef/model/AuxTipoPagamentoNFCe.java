/*
 * Holds one payment type as a plain bean of three fields with getters and setters and no logic.
 * The fields are an id, its NFe tPag code kept as a String and a description.
 */
package com.fenrevio.touchnfce.utils.sitef.model;

public class AuxTipoPagamentoNFCe {

    private Long identificador;
    //Codigo NFe do tipo de pagamento (tPag)
    private String codigo;
    private String descricao;

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
