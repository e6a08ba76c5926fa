// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.msgcommandsnfce.nfce;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeMsgComandosNFCe {

    private Long identificador;
    private Short exibirUsuario;
    private String observacao;
    private String infoComando;
    private String mensagem;
    private Integer comando;
    private Short executado;
    private Date dataMinExibicaoMsg;
    private Date dataExpiracaoMsg;
    private Date dataVisualizacao;
    private Long usuarioVisutalizacaoIdentificador;
}
