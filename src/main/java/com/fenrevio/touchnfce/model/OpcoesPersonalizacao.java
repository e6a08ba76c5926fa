/*
 * Plain holder for the screen's colour and button-style settings, identified by a numeric id. It
 * carries no JPA or Lombok annotations, so nothing here persists it. The hand-written getters and
 * setters are its only accessors, and equals and hashCode stay Object's identity-based versions.
 */
package com.fenrevio.touchnfce.model;

/**
 * Every value is an unvalidated String, and each setter stores exactly what it receives, null
 * included.
 */
public class OpcoesPersonalizacao {

    private Long identificador;
    private String corTextoBotao;
    private String corTexto;
    private String corTabelaBody ;
    private String corTabelaHeader;
    private String corTextoTabelaHeader;
    /**
     * The numbered pairs for border and radius keep separate values for two button styles, and
     * nothing links one pair to the other.
     */
    private String corBordaBotao1;
    private String corBordaBotao2;
    private String corRadiusBotao1;
    private String corRadiusBotao2;
    private String corFundo;

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public String getCorTextoBotao() {
        return corTextoBotao;
    }

    public void setCorTextoBotao(String corTextoBotao) {
        this.corTextoBotao = corTextoBotao;
    }

    public String getCorTexto() {
        return corTexto;
    }

    public void setCorTexto(String corTexto) {
        this.corTexto = corTexto;
    }

    public String getCorTabelaBody() {
        return corTabelaBody;
    }

    public void setCorTabelaBody(String corTabelaBody) {
        this.corTabelaBody = corTabelaBody;
    }

    public String getCorTabelaHeader() {
        return corTabelaHeader;
    }

    public void setCorTabelaHeader(String corTabelaHeader) {
        this.corTabelaHeader = corTabelaHeader;
    }

    public String getCorTextoTabelaHeader() {
        return corTextoTabelaHeader;
    }

    public void setCorTextoTabelaHeader(String corTextoTabelaHeader) {
        this.corTextoTabelaHeader = corTextoTabelaHeader;
    }

    public String getCorBordaBotao1() {
        return corBordaBotao1;
    }

    public void setCorBordaBotao1(String corBordaBotao1) {
        this.corBordaBotao1 = corBordaBotao1;
    }

    public String getCorBordaBotao2() {
        return corBordaBotao2;
    }

    public void setCorBordaBotao2(String corBordaBotao2) {
        this.corBordaBotao2 = corBordaBotao2;
    }

    public String getCorRadiusBotao1() {
        return corRadiusBotao1;
    }

    public void setCorRadiusBotao1(String corRadiusBotao1) {
        this.corRadiusBotao1 = corRadiusBotao1;
    }

    public String getCorRadiusBotao2() {
        return corRadiusBotao2;
    }

    public void setCorRadiusBotao2(String corRadiusBotao2) {
        this.corRadiusBotao2 = corRadiusBotao2;
    }

    public String getCorFundo() {
        return corFundo;
    }

    public void setCorFundo(String corFundo) {
        this.corFundo = corFundo;
    }
}
