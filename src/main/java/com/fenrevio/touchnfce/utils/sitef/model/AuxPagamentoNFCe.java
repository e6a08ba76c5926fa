/*
 * Mutable holder for one payment line: amount, surcharge and discount as percentages and as
 * values, card data, withdrawal and service-fee values, plus links to a payment-method object, an
 * NFCePagamento and an InfPagamentoPedido. Getters and setters pass values straight through with
 * no validation or derivation, so the percentage and value fields are not kept in step with each
 * other or with valor. The monetary Double fields start at 0.00, while the percentages, card
 * fields and linked objects start null.
 */
package com.fenrevio.touchnfce.utils.sitef.model;

import com.fenrevio.touchnfce.model.InfPagamentoPedido;
import com.fenrevio.touchnfce.model.NFCePagamento;

public class AuxPagamentoNFCe {

    /**
     * Starts at 0.00 so reading an unset amount gives zero, not null; setValor(null) still makes
     * it null.
     */
    private Double valor = 0.00;
    /**
     * Unlike valorAcrescimo and valorDesconto, the percentages have no default, so an unset
     * percentage reads as null and a caller unboxing it must check first.
     */
    private Double percAcrescimo;
    private Double percDesconto;
    private Double valorAcrescimo = 0.00;
    private Double valorDesconto = 0.00;
    //SITEF
    private Short tipoCartao;
    /**
     * Card number, expiry date and security code are kept as plain Strings with no format or
     * length check here.
     */
    private String nrCartao;
    private String dataValidadeCartao;
    private String codSegurancaCartao;
    private Double valorSaque = 0.00;
    private Double valorTaxaServico = 0.00;
    /**
     * The setters store these references as given, so changes made to a linked object through
     * another reference show up here too.
     */
    private AuxFormaPagNFCe formaPagNFCe;
    private NFCePagamento nfcePagamento;
    private InfPagamentoPedido infPagamentoPedido;

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Double getPercAcrescimo() {
        return percAcrescimo;
    }

    public void setPercAcrescimo(Double percAcrescimo) {
        this.percAcrescimo = percAcrescimo;
    }

    public Double getPercDesconto() {
        return percDesconto;
    }

    public void setPercDesconto(Double percDesconto) {
        this.percDesconto = percDesconto;
    }

    public Double getValorAcrescimo() {
        return valorAcrescimo;
    }

    public void setValorAcrescimo(Double valorAcrescimo) {
        this.valorAcrescimo = valorAcrescimo;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Short getTipoCartao() {
        return tipoCartao;
    }

    public void setTipoCartao(Short tipoCartao) {
        this.tipoCartao = tipoCartao;
    }

    public String getNrCartao() {
        return nrCartao;
    }

    public void setNrCartao(String nrCartao) {
        this.nrCartao = nrCartao;
    }

    public String getDataValidadeCartao() {
        return dataValidadeCartao;
    }

    public void setDataValidadeCartao(String dataValidadeCartao) {
        this.dataValidadeCartao = dataValidadeCartao;
    }

    public String getCodSegurancaCartao() {
        return codSegurancaCartao;
    }

    public void setCodSegurancaCartao(String codSegurancaCartao) {
        this.codSegurancaCartao = codSegurancaCartao;
    }

    public Double getValorSaque() {
        return valorSaque;
    }

    public void setValorSaque(Double valorSaque) {
        this.valorSaque = valorSaque;
    }
    
    public Double getValorTaxaServico() {
        return valorTaxaServico;
    }

    public void setValorTaxaServico(Double valorTaxaServico) {
        this.valorTaxaServico = valorTaxaServico;
    }

    public AuxFormaPagNFCe getFormaPagNFCe() {
        return formaPagNFCe;
    }

    public void setFormaPagNFCe(AuxFormaPagNFCe formaPagNFCe) {
        this.formaPagNFCe = formaPagNFCe;
    }

    public NFCePagamento getNfcePagamento() {
        return nfcePagamento;
    }

    public void setNfcePagamento(NFCePagamento nfcePagamento) {
        this.nfcePagamento = nfcePagamento;
    }

    public InfPagamentoPedido getInfPagamentoPedido() {
        return infPagamentoPedido;
    }

    public void setInfPagamentoPedido(InfPagamentoPedido infPagamentoPedido) {
        this.infPagamentoPedido = infPagamentoPedido;
    }
}
