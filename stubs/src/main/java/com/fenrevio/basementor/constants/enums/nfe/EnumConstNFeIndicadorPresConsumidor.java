// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Buyer presence indicator (indPres). */
@AllArgsConstructor
public enum EnumConstNFeIndicadorPresConsumidor {
    NAO_SE_APLICA((short) 0, "0 - Não se aplica"),
    OPERACAO_PRESENCIAL((short) 1, "1 - Operação presencial"),
    OPERACAO_NAO_PRESENCIAL_INTERNET((short) 2, "2 - Não presencial, pela Internet"),
    OPERACAO_NAO_PRESENCIAL_TELEATENDIMENTO((short) 3, "3 - Não presencial, teleatendimento"),
    NFCE_EM_OPERACAO_COM_ENTREGA_DOMICILIO((short) 4, "4 - NFC-e com entrega a domicílio"),
    OPERACAO_PRESENCIAL_FORA_ESTABELECIMENTO((short) 5, "5 - Presencial, fora do estabelecimento"),
    OPERACAO_NAO_PRESENCIAL_OUTROS((short) 9, "9 - Não presencial, outros");

    @Getter
    private final short value;
    private final String descricao;

    public static EnumConstNFeIndicadorPresConsumidor valueOfCodigo(Short codigo) {
        if (codigo == null) {
            return null;
        }
        for (EnumConstNFeIndicadorPresConsumidor e : values()) {
            if (e.value == codigo) {
                return e;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return descricao;
    }
}
