/*
 * Shared settings for the point-of-sale app: sync timings, server port, keystore names, send retry
 * counts, a cancellation text, the REST path and a charset.
 */
package com.fenrevio.touchnfce.constants;

import java.nio.charset.Charset;

public interface ConstantsNFCe {

    public static final String WEB_APP_CONTEXT = "touch-erp";
    /**
     * Both sync defaults are in seconds, while the security delay below is in milliseconds.
     */
    public static final int DEFAULT_TEMPO_SINC_ENV_SEGUNDOS = 300;
    public static final int DEFAULT_TEMPO_SINC_REC_SEGUNDOS = 300;
    public static final int DEFAULT_DELAY_SEGURANCA_REC = 600000; //Default value 10 min
    public static final int TEMPO_SINC_REC_MSG = 180;
    public static final int TEMPO_SINC_REC_NAO_SINC = 9999;

    public static final String NOME_SISTEMA = "Touch Comp PDV";

    public static final int PORTA_PADRAO_SERVIDOR = 8080;
    public static final String KEY_STORE_PATH = "touch_comp.jks";
    public static final String ALIAS_KEY_STORE = "fenrevio";

    public static final short NR_TENTATIVAS_ENVIO = 3; //Define a quantidade de tentvivas de reenvio de NFCes
    public static final short TIMEOUT_ERRO_ENVIO = 20;
    public static final int TIMEOUT_CONEXAO = 60;

    public static final String JUSTIFICATIVA_CANC_CONTIGENCIA = "Cancelamento devido a problemas tecnicos e mudanca para contigencia.";

    public static final String SINC_REST_WEB_SERVICE = "/rest/";

    /**
     * Resolved once at class load; ISO-8859-1 maps each byte to exactly one character.
     */
    public static final Charset CHARSET_ISO_8889 = Charset.forName("ISO-8859-1");

    public static final String VERSAO_NFCE = "202511-05";

}
