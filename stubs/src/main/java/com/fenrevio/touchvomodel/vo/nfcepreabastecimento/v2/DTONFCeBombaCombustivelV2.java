// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.nfcepreabastecimento.v2;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeBombaCombustivelV2 {

    private Long identificador;
    private Date dataCadastro;
    private String descricao;
    private Long tabelaPrecoBaseIdentificador;
    private Short ativo;
    private Integer numeroBomba;
    private Long empresaIdentificador;
    private Short nrCasasMedidor;
    private Short nrCasasMedidorSuportada;
    private Double medicaoInicial;
}
