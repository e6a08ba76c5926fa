// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.nfcecaixa.nfce.v2;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeCaixaV2 {

    private Long identificador;
    private Long empresaIdentificador;
    private String descricao;
    private Double valorMaxDinheiroCaixa;
    private Integer serieCaixaNFCe;
    private Integer serieCaixaNFe;
    private Long numeroInicialNFCe;
    private String nrLojaSitef;
    private String nrTerminalSitef;
    private String enderecoSiTef;
    private Short tipoTEF;
    private Short restricoesSitef;
    private Long numeroInicialNFe;
    private Short fonteImpressao;
}
