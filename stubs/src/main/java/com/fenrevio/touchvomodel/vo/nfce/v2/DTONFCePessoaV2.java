// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.nfce.v2;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCePessoaV2 {

    private String cpfCnpj;
    private String inscricaoEstadual;
    private String nome;
    private String nomeFantasia;
    private String cep;
    private String logradouro;
    private String numero;
    private String complemento;
    private Long cidadeIdentificador;
    private Long empresaIdentificador;
    private String bairro;
    private String referencia;
    private String observacao;
    private String cel1;
    private String cel2;
    private String fone1;
    private String fone2;
    private String inscricaoMunicipal;
    private String passaporte;
    private String email;
    private Long identificadorERP;
    private Date dataNascimento;
    private Date dataAtualizacao;
    private String serialForSinc;
}
