// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.usuario.nfce.v2;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeUsuarioEmpresaGrupoV2 {

    private Long identificador;
    private Long grupoIdGrupo;
    private Long usuarioIdentificador;
    private Long empresaIdentificador;
    private Short ativo;
}
