// Plain stand-in for the maker's price-check terminal server (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.comunicadorconsultapreco;

import java.io.IOException;

public class ComunicadorConsultaPrecoTCPSocket {

    private final int porta;
    private final int tempoDuracao;
    private final int tamanhoCaracterLinha;
    private final InterfaceConsultaDadosProduto servico;

    public ComunicadorConsultaPrecoTCPSocket(int porta, int tempoDuracao, int tamanhoCaracterLinha, InterfaceConsultaDadosProduto servico) throws IOException {
        this.porta = porta;
        this.tempoDuracao = tempoDuracao;
        this.tamanhoCaracterLinha = tamanhoCaracterLinha;
        this.servico = servico;
    }

    public void start() throws IOException {
        throw new UnsupportedOperationException("ComunicadorConsultaPrecoTCPSocket.start: comes with the other options, price-check terminal, scale issue");
    }
}
