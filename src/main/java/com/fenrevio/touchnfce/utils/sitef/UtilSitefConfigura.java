/*
 * Configures the SiTef interactive client with server address, store code, terminal number and a
 * CNPJ parameter block, then turns the documented failure codes into ExceptionTEF with a readable
 * message. Codes without a mapped message, including 0, are returned unchanged to the caller.
 */
package com.fenrevio.touchnfce.utils.sitef;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.fenrevio.basementorexceptions.exceptions.impl.tef.ExceptionTEF;

public class UtilSitefConfigura {

    public static int configurarSiTef(String enderecoSiTef, String codigoLoja, String numeroTerminal, String cnpjEmpresa, String cnpjDesenvolvedor) throws ExceptionTEF {
        JCliSiTefI j = new JCliSiTefI();
        j.setEnderecoSiTef(enderecoSiTef);
        j.setCodigoLoja(codigoLoja);
        j.setNumeroTerminal(numeroTerminal);
        j.setParametrosAdicionais(getParamsClient(cnpjEmpresa, cnpjDesenvolvedor));
        // The raw code is checked before returning, so callers see either an exception or an
        // unmapped code.
        int retorno = j.configuraIntSiTefInterativoEx();
        return tratarErrosConfiguracao(retorno);
    }

    private static int tratarErrosConfiguracao(int retorno) throws ExceptionTEF {
        // Codes 1, 2, 3 and 6 through 13 throw. The values 0, 4, 5 and any other value fall
        // through and are returned as-is.
        switch (retorno) {
            case 1:
                throw new ExceptionTEF("Endereço IP inválido ou não resolvido.");
            case 2:
                throw new ExceptionTEF("Código da loja inválido.");
            case 3:
                throw new ExceptionTEF("Código de terminal inválido.");
            case 6:
                throw new ExceptionTEF("Erro na inicialização do TCP/IP.");
            case 7:
                throw new ExceptionTEF("Falta de Memória.");
            case 8:
                throw new ExceptionTEF("Não encontrou a CliSiTef ou ela está com problemas.");
            case 9:
                throw new ExceptionTEF("Configuração de servidores SiTef foi excedida.");
            case 10:
                throw new ExceptionTEF("Erro de acesso na pasta CliSiTef(Possível falta de permissão para escrita).");
            case 11:
                throw new ExceptionTEF("Dados inválidos passados pela automação.");
            case 12:
                throw new ExceptionTEF("Modo seguro não ativo (possível falta de configuração no servidor SiTef do arquivo .cha).");
            case 13:
                throw new ExceptionTEF("Caminho DLL inválido (o caminho completo das bibliotecas está muito grande).");
        }
        return retorno;
    }

    /**
     * Builds the bracketed client parameters, e.g. "111" and "222" give
     * "[ParmsClient=1=111;2=222]". A null CNPJ is appended as the text "null".
     */
    private static String getParamsClient(String cnpjEmpresa, String cnpjDesenvolvedor) {
        StringBuilder sb = new StringBuilder();
        sb.append("[ParmsClient=");
        sb.append("1=").append(cnpjEmpresa).append(";");
        sb.append("2=").append(cnpjDesenvolvedor).append("]");
        return sb.toString();
    }

}
