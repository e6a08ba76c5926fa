/*
 * Holds identificador, nrReceitaAgro and cpfTecnicoReceita in one shape that either a
 * DadosRecAgrNFCe or a DadosRecAgrPedido can fill. Lombok generates getters, setters, equals,
 * hashCode and toString over these three fields.
 */
package com.fenrevio.touchnfce.controller.dialogs.dialogoutrasopcoes.model;

import com.fenrevio.touchnfce.model.DadosRecAgrNFCe;
import com.fenrevio.touchnfce.model.DadosRecAgrPedido;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class TempDadosReceitaAgro {

    private Long identificador;
    private Long nrReceitaAgro;
    private String cpfTecnicoReceita;

    /**
     * The no-argument constructor leaves all three fields null for filling through setters.
     */
    public TempDadosReceitaAgro() {
    }

    public TempDadosReceitaAgro(DadosRecAgrNFCe dadosNFCe) {
        identificador = dadosNFCe.getIdentificador();
        nrReceitaAgro = dadosNFCe.getNrReceitaAgro();
        cpfTecnicoReceita = dadosNFCe.getCpfTecnicoReceita();
    }

    public TempDadosReceitaAgro(DadosRecAgrPedido dadosPedido) {
        identificador = dadosPedido.getIdentificador();
        nrReceitaAgro = dadosPedido.getNrReceitaAgro();
        cpfTecnicoReceita = dadosPedido.getCpfTecnicoReceita();
    }

}
