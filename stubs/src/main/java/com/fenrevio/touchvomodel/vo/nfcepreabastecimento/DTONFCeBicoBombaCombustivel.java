// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.nfcepreabastecimento;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeBicoBombaCombustivel {

    private Long identificador;
    private Date dataCadastro;
    private String descricao;
    private Long gradeCorIdentificador;
    private String codigo;
    private String codigoAutomacao;
    private Long bombaCombustivelIdentificador;
    private Long tanqueCombustivelIdentificador;
    private Integer numeroSequencial;
    private Short ativo;
}
