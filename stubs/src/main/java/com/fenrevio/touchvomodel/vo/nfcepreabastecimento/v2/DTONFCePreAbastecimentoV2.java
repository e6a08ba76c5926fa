// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.nfcepreabastecimento.v2;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCePreAbastecimentoV2 {

    private Long bicoIdentificador;
    private Double valorUnitario;
    private Double valorUnitarioSugerido;
    private Double valorCusto;
    private Double quantidade;
    private Double valorTotal;
    private Integer indiceAbastecimento;
    private Short exibirAbastecimento;
    private Date dataAbastecimento;
    private String placa;
    private String km;
    private Long identificadorERP;
    private Date dataAtualizacao;
    private String serialForSinc;
    private Double valorEncerrante;
    private Date dataUltModificacao;
}
