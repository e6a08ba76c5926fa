// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.pessoa.nfce.v2;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCePessoaV2 {

    private Long identificador;
    private String nome;
    private String nomeFantasia;
    private DTOEndereco endereco;
    private DTOComplemento complemento;
    private Short ativo;
    private Long grupoPessoasIdentificador;
    private Double distanciaKm;
    private Double longitude;
    private Double latitude;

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

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOComplemento {
        private Long idComp;
        private String cnpj;
        private String inscEst;
        private String inscMunicipal;
        private String fone1;
        private String fone2;
        private String cel1;
        private String cel2;
        private String passaporte;
        private Short contribuinteEstado;
        private Short habilitarSuframa;
        private String suframa;
        private String inscricaoMunicipal;
    }
}
