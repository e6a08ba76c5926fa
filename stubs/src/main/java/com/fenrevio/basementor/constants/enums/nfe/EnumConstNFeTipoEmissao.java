// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Emission type (tpEmis), also the code of TipoEmissaoNFe. */
@Getter
@AllArgsConstructor
public enum EnumConstNFeTipoEmissao {
    NORMAL((short) 1, "Emissão normal"),
    CONTIGENCIA_EMISSAO_FS((short) 2, "Contingência FS-IA, com impressão do DANFE em formulário de segurança"),
    CONTIGENCIA_SCAN((short) 3, "Contingência SCAN (Sistema de Contingência do Ambiente Nacional)"),
    CONTIGENCIA_EPEC_EVENTO_EPEC((short) 4, "Contingência EPEC (Evento Prévio da Emissão em Contingência)"),
    CONTIGENCIA_FSDA((short) 5, "Contingência FS-DA, com impressão do DANFE em formulário de segurança"),
    CONTIGENCIA_SVCAN((short) 6, "Contingência SVC-AN (SEFAZ Virtual de Contingência do AN)"),
    CONTIGENCIA_SVCRS((short) 7, "Contingência SVC-RS (SEFAZ Virtual de Contingência do RS)"),
    CONTIGENCIA_OFFLINE((short) 9, "Contingência off-line da NFC-e");

    private final short value;
    private final String descricao;

    public static EnumConstNFeTipoEmissao valueOfCodigo(int codigo) {
        for (EnumConstNFeTipoEmissao e : values()) {
            if (e.value == codigo) {
                return e;
            }
        }
        throw new IllegalArgumentException("Tipo de emissão desconhecido: " + codigo);
    }
}
