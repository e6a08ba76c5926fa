// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.meiopagamento.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeMeioPagamento {

    private Long identificador;
    private String descricao;
    private Long empresaIdentificador;
    private Short ativo;
    private Short alterarPessoaTitulo;
    private Long pessoaIdentificador;
    private Long tipoPagamentoNFeIdentificador;
    private Long bandeiraCartaoNFeIdentificador;
    private Long credenciadoraCreditoDebitoIdentificador;
    private Short tipoIntegracao;
}
