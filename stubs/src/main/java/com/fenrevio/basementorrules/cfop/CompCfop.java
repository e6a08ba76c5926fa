// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.cfop;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.cfop.EnumConstCfop;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;

public class CompCfop {

    /**
     * CFOP of an operation from the fiscal model's CFOP: its last three digits are kept and the
     * first digit follows the direction and destination (saída 5 same UF / 6 other UF / 7 abroad,
     * entrada 1 / 2 / 3). Returned formatted as "5.102"; null when the model has no CFOP.
     */
    public static String getCodigoCFOP(EnumConstantsMentorEntSaida entradaSaida, EnumConstUF ufEmpresa, EnumConstUF ufParceiro,
                                       EnumConstCfop tipoCfop, String cfopModelo) {
        String digitos = cfopModelo == null ? "" : cfopModelo.replaceAll("\\D", "");
        if (digitos.length() < 3) {
            return null;
        }
        boolean saida = entradaSaida == EnumConstantsMentorEntSaida.SAIDA;
        int grupo;
        if (isExterior(ufEmpresa) || isExterior(ufParceiro)) {
            grupo = 3;
        } else if (ufEmpresa == ufParceiro) {
            grupo = 1;
        } else {
            grupo = 2;
        }
        return (saida ? grupo + 4 : grupo) + "." + digitos.substring(digitos.length() - 3);
    }

    private static boolean isExterior(EnumConstUF uf) {
        return uf != null && "EX".equals(uf.name());
    }
}
