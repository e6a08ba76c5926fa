/*
 * Loads the native CliSiTef libraries and registers this register's SiTef server, store, terminal
 * and company CNPJ, unless the register's TEF type is "not used". The native library is chosen by
 * whether the JVM name mentions 64 bits, and the Java binding is loaded after it. Configuration
 * errors raise an alert but do not stop the pin pad presence check that follows. Any throwable,
 * including a failed library load, ends in an info dialog that names the JVM.
 */
package com.fenrevio.touchnfce.utils.sitef;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.fenrevio.basementor.constants.enums.tef.EnumTEFTipoTef;
import com.fenrevio.basementorexceptions.exceptions.impl.tef.ExceptionTEF;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.DialogsHelperShowInfoFrame;
import com.fenrevio.touchnfce.controller.Alerts;

import java.util.logging.Level;
import java.util.logging.Logger;

public class UtilSitef {

    public static void configurarSiTef() {
        if (StaticObjects.getNFCeCaixa().getTipoTEF() == EnumTEFTipoTef.TIPO_TEF_NAO_UTILIZA.getValue()) {
            return;
        }
        String javaArch = System.getProperty("java.vm.name");

        try {
            // For example, "OpenJDK 64-Bit Server VM" contains "64" and loads CliSiTef64I. A null
            // or non-matching name loads CliSiTef32I.
            if ((javaArch != null) && (javaArch.contains("64"))) {
                System.loadLibrary("CliSiTef64I");
                System.out.println("Arquitetura Java 64 bits");
            } else {
                System.loadLibrary("CliSiTef32I");
                System.out.println("Arquitetura Java 32bits");
            }
            System.loadLibrary("jCliSiTefI");

            String endereco = StaticObjects.getNFCeCaixa().getEnderecoSiTef();
            String idLoja = StaticObjects.getNFCeCaixa().getNrLojaSitef();
            String idTerminal = StaticObjects.getNFCeCaixa().getNrTerminalSitef();
            String cnpjEmpresa = StaticObjects.getEmpresa().getPessoa().getComplemento().getCnpj();
            String cnpjDesenvolvedor = "00000000000000";

            // When the call throws, ret stays 0, so the nonzero check below does not alert a
            // second time.
            int ret = 0;
            try {
                // A rejected configuration is logged and raises the same alert as a nonzero code.
                ret = UtilSitefConfigura.configurarSiTef(endereco, idLoja, idTerminal, cnpjEmpresa, cnpjDesenvolvedor);
            } catch (ExceptionTEF ex) {
                Logger.getLogger(UtilSitef.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.showAlertError("Erro ao configurar o servidor SiTef!");
            }
            // Only codes that tratarErrosConfiguracao passes through reach this check: anything
            // other than 1, 2, 3 and 6–13.
            if (ret != 0) {
                Alerts.showAlertError("Erro ao configurar o servidor SiTef!");
            }

            // The pin pad check runs even after a configuration error. Its result is only printed.
            JCliSiTefI j = new JCliSiTefI();
            ret = j.verificaPresencaPinPad();
            System.out.println("RETORNO: " + ret);

        } catch (Throwable t) {
            // Throwable is caught here because loadLibrary reports missing or mismatched libraries
            // as errors, not exceptions.
            t.printStackTrace();
            DialogsHelperShowInfoFrame.show("Não foi possivel configurar o Sitef/TEF. Arquitetura java: "
                    + javaArch);
        }
    }
}
