// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.cliente.nfce.v2;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeUnidadeFatClienteV2 {

    private Long identificador;
    private DTOEndereco enderecoEntrega;
    private Long clienteIdentificador;
    private Short unidadeFatPadrao;
    private Short usarComoEnderecoEnt;
    private Long pessoaIdentificador;
    private Long categoriaPessoaIdentificador;
    private Long categoriaCbsIbsIdentificador;
    private Long tipoContribuinteCbsIbsIdentificador;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOEndereco {
        private Long identificador;
        private String logradouro;
        private String numero;
        private String bairro;
        private String cep;
        private String complemento;
        private String referencia;
        private String observacao;
        private Long cidadeIdentificador;
    }
}
