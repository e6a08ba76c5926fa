// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.naturezaoperacao.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeNaturezaOperacao {

    private Long identificador;
    private String descricao;
    private Short ativo;
    private Long empresaIdentificador;
    private Long modeloDocFiscalIdentificador;
    private Short entradaSaida;
    private Short tipoEstoque;
    private String descricaoAuxiliar;
    private Short natOperacaoDispNFCe;
    private Short sugValorUnitarioFatNFCe;
}
