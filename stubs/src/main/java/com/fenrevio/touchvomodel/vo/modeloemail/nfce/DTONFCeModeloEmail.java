// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.modeloemail.nfce;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeModeloEmail {

    private Long identificador;
    private String descricao;
    private String modelo;
    private String tituloEmail;
    private List<DTOModeloEmailImagens> modeloEmailImagens;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class DTOModeloEmailImagens {
        private Long identificador;
        private byte[] dataImagem;
        private Long modeloEmailIdentificador;
        private String descricao;
    }
}
