// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.cartaocreditositef;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Return codes of the CliSiTef interactive functions. */
@AllArgsConstructor
public enum EnumConstSitefStatRetorno {
    SUCESSO(0, "Transação concluída."),
    CONTINUAR(10000, "Transação em andamento."),
    MODULO_NAO_INICIALIZADO(-1, "Módulo SiTef não inicializado."),
    CANCELADA_OPERADOR(-2, "Operação cancelada pelo operador."),
    MODALIDADE_INVALIDA(-3, "Modalidade de pagamento inválida."),
    FALTA_MEMORIA(-4, "Falta de memória para executar a função."),
    SEM_COMUNICACAO_SITEF(-5, "Sem comunicação com o SiTef."),
    CANCELADA_USUARIO(-6, "Operação cancelada pelo cliente no PinPad."),
    FUNCAO_NAO_IMPLEMENTADA(-8, "Função não disponível na CliSiTef."),
    FALHA_CHAMADA_ROTINA(-9, "Falha na chamada da rotina da CliSiTef."),
    FALHA_PINPAD(-10, "Falha de comunicação com o PinPad."),
    DADOS_INVALIDOS_AUTOMACAO(-11, "Dados inválidos informados pela automação."),
    ERRO_ROTINA_INTERATIVA(-12, "Erro na execução da rotina interativa."),
    DOCUMENTO_NAO_ENCONTRADO(-13, "Documento fiscal não encontrado na CliSiTef."),
    CANCELADA_AUTOMACAO(-15, "Operação cancelada pela automação comercial."),
    PARAMETRO_INVALIDO(-20, "Parâmetro inválido passado para a função."),
    PALAVRA_PROIBIDA(-21, "Utilizada uma palavra proibida."),
    ERRO_CORRESPONDENTE_BANCARIO(-25, "Erro no correspondente bancário."),
    ERRO_ACESSO_ARQUIVO(-30, "Erro de acesso a arquivo."),
    NEGADA_SITEF(-40, "Transação negada pelo servidor SiTef."),
    DADOS_INVALIDOS(-41, "Dados inválidos."),
    ERRO_PINPAD(-43, "Falha na execução de rotina no PinPad."),
    TRANSACAO_NAO_SEGURA(-50, "Transação não segura."),
    ERRO_INTERNO(-100, "Erro interno do módulo SiTef.");

    private final int codigo;
    @Getter
    private final String descricao;

    /** Known code, or null (positive codes are denials by the card authoriser and have no entry). */
    public static EnumConstSitefStatRetorno get(Integer codigo) {
        if (codigo == null) {
            return null;
        }
        for (EnumConstSitefStatRetorno e : values()) {
            if (e.codigo == codigo) {
                return e;
            }
        }
        return null;
    }
}
