// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.nfce;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeLogPermissaoUsuario {

    private Date dataAutorizacao;
    private Long usuarioIdentificador;
    private Long nfceIdentificadorERP;
    private Long preAbastecimentoIdentificadorERP;
    private Short tipoAutorizacao;
    private String descricaoAlteracao;
    private Long identificadorERP;
    private Date dataAtualizacao;
    private String serialForSinc;
}
