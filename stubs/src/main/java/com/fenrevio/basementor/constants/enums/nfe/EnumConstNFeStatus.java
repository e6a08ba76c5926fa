// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe;

import java.util.EnumSet;
import java.util.Set;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Status of a note: SEFAZ cStat values, plus the application's own states 0 to 2 (below every
 * SEFAZ code) for notes not yet authorised.
 */
@Getter
@AllArgsConstructor
public enum EnumConstNFeStatus {
    NFCE_CRIADA_NAO_ENV(0, "Nota criada e ainda não enviada"),
    NFCE_CRIADA_ENVIADA_SEM_RET(1, "Nota enviada, aguardando retorno da SEFAZ"),
    NFCE_CRIADA_CONTIGENCIA_SEM_ENVIO(2, "Nota emitida em contingência, pendente de envio"),
    AUTORIZADA(100, "Autorizado o uso da NF-e"),
    CANCELADA(101, "Cancelamento de NF-e homologado"),
    INUTILIZADA(102, "Inutilização de número homologado"),
    USO_DENEGADO(110, "Uso Denegado"),
    EVENTO_REG_VINC_NFE(135, "Evento registrado e vinculado a NF-e"),
    EVENTO_REG_NAO_VINC_NFE(136, "Evento registrado, mas não vinculado a NF-e"),
    AUTORIZADA_FORA_PRAZO(150, "Autorizado o uso da NF-e, autorização concedida fora de prazo"),
    CANCELADA_FORA_PRAZO(151, "Cancelamento de NF-e homologado fora de prazo"),
    CANCELAMENTO_FORA_PRAZO(155, "Cancelamento homologado fora de prazo"),
    REJ_NFE_DENEGADA_SEFAZ(205, "Rejeição: NF-e está denegada na base de dados da SEFAZ"),
    REJ_NFE_NAO_CONSTA_BASE_DADOS_SEFAZ(217, "Rejeição: NF-e não consta na base de dados da SEFAZ"),
    REJ_FALHA_SCHEMA_XML(225, "Rejeição: Falha no Schema XML"),
    DENEGADA_IRREGULARIDADE_EMITENTE(301, "Uso Denegado: Irregularidade fiscal do emitente"),
    DENEGADA_IRREGULARIDADE_DESTINATARIO(302, "Uso Denegado: Irregularidade fiscal do destinatário"),
    DENEGADA_IRREGULARIDADE_DESTINATARIO_NAO_HABILITADO(303, "Uso Denegado: Destinatário não habilitado a operar na UF"),
    REJ_INUTILIZACAO_JA_EXISTENTE(563, "Rejeição: Já existe pedido de inutilização com a mesma faixa");

    private final int value;
    private final String descricao;

    private static final Set<EnumConstNFeStatus> AUTORIZADAS = EnumSet.of(AUTORIZADA, AUTORIZADA_FORA_PRAZO);
    private static final Set<EnumConstNFeStatus> CANCELADAS = EnumSet.of(CANCELADA, CANCELADA_FORA_PRAZO, CANCELAMENTO_FORA_PRAZO);
    private static final Set<EnumConstNFeStatus> DENEGADAS = EnumSet.of(USO_DENEGADO, REJ_NFE_DENEGADA_SEFAZ,
            DENEGADA_IRREGULARIDADE_EMITENTE, DENEGADA_IRREGULARIDADE_DESTINATARIO, DENEGADA_IRREGULARIDADE_DESTINATARIO_NAO_HABILITADO);

    public static EnumConstNFeStatus getByCodigo(Integer codigo) {
        if (codigo == null) {
            return null;
        }
        for (EnumConstNFeStatus e : values()) {
            if (e.value == codigo) {
                return e;
            }
        }
        return null;
    }

    public static EnumConstNFeStatus getByCodigo(String codigo) {
        return codigo == null || !codigo.trim().matches("-?\\d+") ? null : getByCodigo(Integer.valueOf(codigo.trim()));
    }

    /** Statuses after which SEFAZ no longer changes the note by itself. */
    public static EnumConstNFeStatus[] getStatusFinal() {
        Set<EnumConstNFeStatus> ret = EnumSet.of(INUTILIZADA);
        ret.addAll(AUTORIZADAS);
        ret.addAll(CANCELADAS);
        ret.addAll(DENEGADAS);
        return ret.toArray(new EnumConstNFeStatus[0]);
    }

    public static boolean isStatusFinal(Integer codigo) {
        return isStatusAutorizada(codigo) || isStatusCancelada(codigo) || isStatusDenegada(codigo) || isStatusInutilizada(codigo);
    }

    public static boolean isStatusAutorizada(Integer codigo) {
        return AUTORIZADAS.contains(getByCodigo(codigo));
    }

    public static boolean isStatusAutorizadaOuContigencia(Integer codigo) {
        return isStatusAutorizadaOuContigencia(getByCodigo(codigo));
    }

    public static boolean isStatusAutorizadaOuContigencia(EnumConstNFeStatus status) {
        return AUTORIZADAS.contains(status) || status == NFCE_CRIADA_CONTIGENCIA_SEM_ENVIO;
    }

    public static boolean isStatusCancelada(Integer codigo) {
        return CANCELADAS.contains(getByCodigo(codigo));
    }

    public static boolean isStatusDenegada(Integer codigo) {
        return DENEGADAS.contains(getByCodigo(codigo));
    }

    public static boolean isStatusInutilizada(Integer codigo) {
        return isStatusInutilizada(getByCodigo(codigo));
    }

    public static boolean isStatusInutilizada(EnumConstNFeStatus status) {
        return status == INUTILIZADA;
    }

    /** Any SEFAZ rejection (cStat 201 to 999) that is not a denial. */
    public static boolean isRejeitada(Integer codigo) {
        return codigo != null && codigo > 200 && codigo < 1000 && !isStatusDenegada(codigo);
    }

    public static boolean isRejeitadaOuNaoEnv(Integer codigo) {
        return isRejeitada(codigo) || (codigo != null && codigo == NFCE_CRIADA_NAO_ENV.value);
    }

    public static boolean isRejeitadaOuNaoEnv(EnumConstNFeStatus status) {
        return status != null && isRejeitadaOuNaoEnv(status.value);
    }
}
