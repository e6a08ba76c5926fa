// Plain stand-in for the SiTef vendor's client library (not served by any registry), written from this project's callers.
package br.com.softwareexpress.sitef;

public class JCliSiTefI {

    public void setEnderecoSiTef(String enderecoSiTef) {
        throw new UnsupportedOperationException("JCliSiTefI.setEnderecoSiTef: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public void setCodigoLoja(String codigoLoja) {
        throw new UnsupportedOperationException("JCliSiTefI.setCodigoLoja: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public void setNumeroTerminal(String numeroTerminal) {
        throw new UnsupportedOperationException("JCliSiTefI.setNumeroTerminal: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public void setParametrosAdicionais(String parametrosAdicionais) {
        throw new UnsupportedOperationException("JCliSiTefI.setParametrosAdicionais: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public void setValor(String valor) {
        throw new UnsupportedOperationException("JCliSiTefI.setValor: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public void setNumeroCuponFiscal(String numeroCuponFiscal) {
        throw new UnsupportedOperationException("JCliSiTefI.setNumeroCuponFiscal: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public void setDataFiscal(String dataFiscal) {
        throw new UnsupportedOperationException("JCliSiTefI.setDataFiscal: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public void setHorario(String horario) {
        throw new UnsupportedOperationException("JCliSiTefI.setHorario: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public void setOperador(String operador) {
        throw new UnsupportedOperationException("JCliSiTefI.setOperador: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public void setRestricoes(String restricoes) {
        throw new UnsupportedOperationException("JCliSiTefI.setRestricoes: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public void setModalidade(int modalidade) {
        throw new UnsupportedOperationException("JCliSiTefI.setModalidade: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public void setConfirma(int confirma) {
        throw new UnsupportedOperationException("JCliSiTefI.setConfirma: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public void setBuffer(String buffer) {
        throw new UnsupportedOperationException("JCliSiTefI.setBuffer: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public void setContinuaNavegacao(int continuaNavegacao) {
        throw new UnsupportedOperationException("JCliSiTefI.setContinuaNavegacao: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public int configuraIntSiTefInterativoEx() {
        throw new UnsupportedOperationException("JCliSiTefI.configuraIntSiTefInterativoEx: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public int iniciaFuncaoSiTefInterativo() {
        throw new UnsupportedOperationException("JCliSiTefI.iniciaFuncaoSiTefInterativo: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public int iniciaFuncaoAASiTefInterativo(int modalidade, String parametro1, String parametro2, String parametro3, String parametro4, String parametro5, String parametro6, String parametro7) {
        throw new UnsupportedOperationException("JCliSiTefI.iniciaFuncaoAASiTefInterativo: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public int continuaFuncaoSiTefInterativo() {
        throw new UnsupportedOperationException("JCliSiTefI.continuaFuncaoSiTefInterativo: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public int finalizaTransacaoSiTefInterativo() {
        throw new UnsupportedOperationException("JCliSiTefI.finalizaTransacaoSiTefInterativo: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public int verificaPresencaPinPad() {
        throw new UnsupportedOperationException("JCliSiTefI.verificaPresencaPinPad: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public int obtemQuantidadeTransacoesPendentes(String numeroCupom, String dataFiscal) {
        throw new UnsupportedOperationException("JCliSiTefI.obtemQuantidadeTransacoesPendentes: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public int getProximoComando() {
        throw new UnsupportedOperationException("JCliSiTefI.getProximoComando: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public int getTipoCampo() {
        throw new UnsupportedOperationException("JCliSiTefI.getTipoCampo: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public String getBuffer() {
        throw new UnsupportedOperationException("JCliSiTefI.getBuffer: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public short getTamanhoMinimo() {
        throw new UnsupportedOperationException("JCliSiTefI.getTamanhoMinimo: comes with the card and PIX payments through a SiTef stand-in issue");
    }

    public short getTamanhoMaximo() {
        throw new UnsupportedOperationException("JCliSiTefI.getTamanhoMaximo: comes with the card and PIX payments through a SiTef stand-in issue");
    }
}
