// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfce;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Operations that need a supervisor's authorisation (NFCeLogPermissaoUsuario.tipoAutorizacao). */
@Getter
@AllArgsConstructor
public enum EnumConstNFCeTipoAutenticacao {
    AUTENTICACAO_CANCELAMENTO_ITEM((short) 1, "Cancelamento de item"),
    AUTENTICACAO_REPRESENTANTE((short) 2, "Identificação de representante"),
    AUTENTICACAO_DESCONTO_GERAL((short) 3, "Desconto/acréscimo geral"),
    AUTENTICACAO_LIBERACAO_FINANCEIRA_CLIENTE((short) 4, "Liberação financeira de cliente"),
    AUTENTICACAO_FECHAMENTO_CAIXA((short) 5, "Fechamento de caixa com NFC-e pendentes"),
    AUTENTICACAO_ABASTECIMENTO_AFERICAO((short) 6, "Aferição de abastecimento"),
    AUTENTICACAO_CANCELAMENTO((short) 7, "Cancelamento de NFC-e"),
    AUTENTICACAO_ACRESCIMO_ITEM((short) 8, "Acréscimo em item"),
    AUTENTICACAO_DESCONTO_ITEM((short) 9, "Desconto em item"),
    AUTENTICACAO_OPCOES_ABAST_BLOQ_ABAST((short) 10, "Bloqueio de bico"),
    AUTENTICACAO_OPCOES_ABAST_LIB_ABAST((short) 11, "Liberação de bico"),
    AUTENTICACAO_OPCOES_ABAST_ALT_PRECO((short) 12, "Alteração de preço do bico"),
    AUTENTICACAO_OPCOES_ABAST_PARAR_ABAST((short) 13, "Parada de abastecimento");

    private final short value;
    private final String descricao;

    public static boolean isGrupoLibFinanceira(EnumConstNFCeTipoAutenticacao tipo) {
        return tipo == AUTENTICACAO_LIBERACAO_FINANCEIRA_CLIENTE;
    }

    /** Operations allowed by the cancellation permission. */
    public static boolean isGrupoCancelamentoNFCe(EnumConstNFCeTipoAutenticacao tipo) {
        return tipo == AUTENTICACAO_CANCELAMENTO || tipo == AUTENTICACAO_CANCELAMENTO_ITEM || tipo == AUTENTICACAO_FECHAMENTO_CAIXA;
    }

    public static boolean isGrupoDescontoAndAcrescimoNFCe(EnumConstNFCeTipoAutenticacao tipo) {
        return tipo == AUTENTICACAO_DESCONTO_GERAL || tipo == AUTENTICACAO_DESCONTO_ITEM || tipo == AUTENTICACAO_ACRESCIMO_ITEM;
    }

    public static boolean isGrupoOpcoesAvanAbastecimento(EnumConstNFCeTipoAutenticacao tipo) {
        return tipo == AUTENTICACAO_OPCOES_ABAST_BLOQ_ABAST || tipo == AUTENTICACAO_OPCOES_ABAST_LIB_ABAST
                || tipo == AUTENTICACAO_OPCOES_ABAST_ALT_PRECO || tipo == AUTENTICACAO_OPCOES_ABAST_PARAR_ABAST;
    }

    public static boolean isGrupoAfericaoPreAbastecimento(EnumConstNFCeTipoAutenticacao tipo) {
        return tipo == AUTENTICACAO_ABASTECIMENTO_AFERICAO;
    }

    public static boolean isAutenticacaoRepresentante(EnumConstNFCeTipoAutenticacao tipo) {
        return tipo == AUTENTICACAO_REPRESENTANTE;
    }
}
