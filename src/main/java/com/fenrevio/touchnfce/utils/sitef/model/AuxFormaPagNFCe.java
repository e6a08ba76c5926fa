/*
 * Mutable holder for one payment method's settings: an id, a description, a payment type object,
 * debit and credit type codes, a payment-condition name and an installment count. Every field
 * starts null and is only read and written through its matching getter and setter, which pass
 * values straight through with no checks, so callers must handle unset values.
 */
package com.fenrevio.touchnfce.utils.sitef.model;

public class AuxFormaPagNFCe {

    private Long identificador;
    private String descricao;
    private AuxTipoPagamentoNFCe tipoPagamento;
    //NFCe
    private Short tipoDebito;
    private Short tipoCredito;
    private String nomeCondicaoPagamento;
    /**
     * Boxed Integer, so null means no installment count was set; nothing here enforces a minimum
     * or maximum.
     */
    private Integer numeroParcelas;

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public AuxTipoPagamentoNFCe getTipoPagamento() {
        return tipoPagamento;
    }

    public void setTipoPagamento(AuxTipoPagamentoNFCe tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
    }

    public Short getTipoDebito() {
        return tipoDebito;
    }

    public void setTipoDebito(Short tipoDebito) {
        this.tipoDebito = tipoDebito;
    }

    public Short getTipoCredito() {
        return tipoCredito;
    }

    public void setTipoCredito(Short tipoCredito) {
        this.tipoCredito = tipoCredito;
    }

    public String getNomeCondicaoPagamento() {
        return nomeCondicaoPagamento;
    }

    public void setNomeCondicaoPagamento(String nomeCondicaoPagamento) {
        this.nomeCondicaoPagamento = nomeCondicaoPagamento;
    }

    public Integer getNumeroParcelas() {
        return numeroParcelas;
    }

    public void setNumeroParcelas(Integer numeroParcelas) {
        this.numeroParcelas = numeroParcelas;
    }
}
