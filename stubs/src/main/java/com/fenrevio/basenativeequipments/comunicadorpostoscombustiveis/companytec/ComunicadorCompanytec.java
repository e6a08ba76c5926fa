// Plain stand-in for the maker's Companytec pump-central client (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec;

import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.ComunicadorResposta;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumModoLeitura;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumModos;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumTipoPreco;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.ComunicadorTipoEquipamento;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraAbastecimento;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraAbastecimentoByRegistro;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraAbastecimentoSimples;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model.LeituraStatusBombas;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class ComunicadorCompanytec {

    private final ComunicadorTipoEquipamento tipoEquipamento;

    public ComunicadorCompanytec(ComunicadorTipoEquipamento tipoEquipamento) {
        this.tipoEquipamento = tipoEquipamento;
    }


    public void connect(String host, Integer port) throws IOException {
        throw new UnsupportedOperationException("ComunicadorCompanytec.connect: comes with the fuel-pump central issue");
    }

    public void disconnect() throws IOException {
        throw new UnsupportedOperationException("ComunicadorCompanytec.disconnect: comes with the fuel-pump central issue");
    }

    public boolean isConnected() {
        throw new UnsupportedOperationException("ComunicadorCompanytec.isConnected: comes with the fuel-pump central issue");
    }

    public String getHost() {
        throw new UnsupportedOperationException("ComunicadorCompanytec.getHost: comes with the fuel-pump central issue");
    }

    public Integer getPort() {
        throw new UnsupportedOperationException("ComunicadorCompanytec.getPort: comes with the fuel-pump central issue");
    }

    public ComunicadorResposta<String> ajustaRelogio(Date data) throws IOException {
        throw new UnsupportedOperationException("ComunicadorCompanytec.ajustaRelogio: comes with the fuel-pump central issue");
    }

    public ComunicadorResposta<String> ajustaRelogioExtendido(Date data) throws IOException {
        throw new UnsupportedOperationException("ComunicadorCompanytec.ajustaRelogioExtendido: comes with the fuel-pump central issue");
    }

    public ComunicadorResposta<LeituraStatusBombas> comandoStatusBomba() throws IOException {
        throw new UnsupportedOperationException("ComunicadorCompanytec.comandoStatusBomba: comes with the fuel-pump central issue");
    }

    public ComunicadorResposta<String> alterarPreco(String codBico, ConstEnumTipoPreco tipoPreco, Double preco) throws IOException {
        throw new UnsupportedOperationException("ComunicadorCompanytec.alterarPreco: comes with the fuel-pump central issue");
    }

    public ComunicadorResposta<String> comandoModoBomba(String codBico, ConstEnumModos modo) throws IOException {
        throw new UnsupportedOperationException("ComunicadorCompanytec.comandoModoBomba: comes with the fuel-pump central issue");
    }

    public ComunicadorResposta<LeituraAbastecimento> comandoAbastecimento52() throws IOException {
        throw new UnsupportedOperationException("ComunicadorCompanytec.comandoAbastecimento52: comes with the fuel-pump central issue");
    }

    public ComunicadorResposta<String> incrementarAbastecimento() throws IOException {
        throw new UnsupportedOperationException("ComunicadorCompanytec.incrementarAbastecimento: comes with the fuel-pump central issue");
    }

    public ComunicadorResposta<Double> leituraTotaisEncerrantes(String codBico, ConstEnumModoLeitura modoLeitura) throws IOException {
        throw new UnsupportedOperationException("ComunicadorCompanytec.leituraTotaisEncerrantes: comes with the fuel-pump central issue");
    }

    public ComunicadorResposta<List<LeituraAbastecimentoSimples>> comandoVisualizacaoAbastecimentoAndamento() throws IOException {
        throw new UnsupportedOperationException("ComunicadorCompanytec.comandoVisualizacaoAbastecimentoAndamento: comes with the fuel-pump central issue");
    }

    public ComunicadorResposta<LeituraAbastecimentoByRegistro> comandoLeituraAbastecimentoByRegistro(Integer numeroRegistro) throws IOException {
        throw new UnsupportedOperationException("ComunicadorCompanytec.comandoLeituraAbastecimentoByRegistro: comes with the fuel-pump central issue");
    }

    public ComunicadorResposta<String> preDeterminaValorAbastecimento(String codBico, Double valor) throws IOException {
        throw new UnsupportedOperationException("ComunicadorCompanytec.preDeterminaValorAbastecimento: comes with the fuel-pump central issue");
    }
}
