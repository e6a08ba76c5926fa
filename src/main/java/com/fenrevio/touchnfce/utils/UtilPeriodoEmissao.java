/*
 * Finds, creates and saves emission periods for a cash register in two parallel families,
 * NFCePeriodoEmissao and PeriodoEmissaoNFe. The getCurrent methods return the register's latest
 * stored period, falling back to a new NORMAL one, while the criar methods always store a new
 * period of the given type. The private getNew helpers build each period, looking up the stored
 * TipoEmissaoNFe and taking a serial from the register. checarAlterarParaContigencia switches the
 * global NFCe period to offline contingency when required.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoEmissao;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.NFCePeriodoEmissao;
import com.fenrevio.touchnfce.model.PeriodoEmissaoNFe;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.service.impl.ServiceNFCePeriodoEmissao;
import com.fenrevio.touchnfce.service.impl.ServicePeriodoEmissaoNFe;
import com.fenrevio.touchnfce.service.impl.ServiceTipoEmissaoNFe;

import java.util.Date;

import javafx.application.Platform;

public class UtilPeriodoEmissao {

    /**
     * On the first call for a register, a NORMAL period is created and saved immediately, so later
     * calls find it through getUltimoPeriodoEmissaoNFCe.
     */
    public static NFCePeriodoEmissao getCurrentNFCe(NFCeCaixa nfCeCaixa){
        ServiceNFCePeriodoEmissao service = Main.getBean(ServiceNFCePeriodoEmissao.class);
        NFCePeriodoEmissao periodoEmissao = service.getUltimoPeriodoEmissaoNFCe(nfCeCaixa);
        if (periodoEmissao == null) {
            periodoEmissao = getNewPeriodoNFCe(nfCeCaixa, EnumConstNFeTipoEmissao.NORMAL);
            periodoEmissao = savePeriodoEmissaoNFCe(periodoEmissao);
        }
        return periodoEmissao;
    }

    /**
     * Same find-or-create behaviour as getCurrentNFCe, applied to the NFe period family.
     */
    public static PeriodoEmissaoNFe getCurrentNFe(NFCeCaixa nfCeCaixa){
        ServicePeriodoEmissaoNFe service = Main.getBean(ServicePeriodoEmissaoNFe.class);
        PeriodoEmissaoNFe periodoEmissao = service.getUltimoPeriodoEmissaoNFe(nfCeCaixa);
        if (periodoEmissao == null) {
            periodoEmissao = getNewPeriodoNFe(nfCeCaixa, EnumConstNFeTipoEmissao.NORMAL);
            periodoEmissao = savePeriodoEmissaoNFe(periodoEmissao);
        }
        return periodoEmissao;
    }

    public static NFCePeriodoEmissao criarPeriodoNFCe(NFCeCaixa nfCeCaixa, TipoEmissaoNFe tipoEmissaoNFe){
        NFCePeriodoEmissao periodoEmissao = null;
        if (periodoEmissao == null) {
            // The type's stored code is mapped back to the enum through valueOfCodigo. The new
            // period is then built from that enum's description and the type entity found for it.
            EnumConstNFeTipoEmissao tp = EnumConstNFeTipoEmissao.valueOfCodigo(tipoEmissaoNFe.getCodigo().intValue());
            periodoEmissao = getNewPeriodoNFCe(nfCeCaixa, tp);
            periodoEmissao = savePeriodoEmissaoNFCe(periodoEmissao);
        }
        return periodoEmissao;
    }

    public static PeriodoEmissaoNFe criarPeriodoNFe(NFCeCaixa nfCeCaixa, TipoEmissaoNFe tipoEmissaoNFe){
        PeriodoEmissaoNFe periodoEmissao = null;
        if (periodoEmissao == null) {
            EnumConstNFeTipoEmissao tp = EnumConstNFeTipoEmissao.valueOfCodigo(tipoEmissaoNFe.getCodigo().intValue());
            periodoEmissao = getNewPeriodoNFe(nfCeCaixa, tp);
            periodoEmissao = savePeriodoEmissaoNFe(periodoEmissao);
        }
        return periodoEmissao;
    }

    /**
     * Callers replace their reference with the instance the service returns rather than keeping
     * the argument.
     */
    public static NFCePeriodoEmissao savePeriodoEmissaoNFCe(NFCePeriodoEmissao periodoEmissao){
        ServiceNFCePeriodoEmissao service = Main.getBean(ServiceNFCePeriodoEmissao.class);
        return service.save(periodoEmissao);
    }

    public static PeriodoEmissaoNFe savePeriodoEmissaoNFe(PeriodoEmissaoNFe periodoEmissao){
        ServicePeriodoEmissaoNFe service = Main.getBean(ServicePeriodoEmissaoNFe.class);
        return service.save(periodoEmissao);
    }

    /**
     * Both dates are set to the moment of creation, the description defaults to the enum's, and
     * the serial carries the register's prefix. The result is not saved here.
     */
    private static NFCePeriodoEmissao getNewPeriodoNFCe(NFCeCaixa nfCeCaixa, EnumConstNFeTipoEmissao tp) {
        NFCePeriodoEmissao periodoEmissao = new NFCePeriodoEmissao();
        periodoEmissao.setDataCadastro(new Date());
        periodoEmissao.setDataInicial(new Date());
        periodoEmissao.setDescricao(tp.getDescricao());
        periodoEmissao.setNfCeCaixa(nfCeCaixa);
        periodoEmissao.setTipoEmissaoNfe(getTipoEmissao(tp));
        periodoEmissao.setSerialForSinc(UtilNFCeSerial.getSerial(nfCeCaixa));
        return periodoEmissao;
    }

    /**
     * Unlike the NFCe variant, this one also sets origemNFCe to 1 and attaches the company from
     * StaticObjects.
     */
    private static PeriodoEmissaoNFe getNewPeriodoNFe(NFCeCaixa nfCeCaixa, EnumConstNFeTipoEmissao tp) {
        PeriodoEmissaoNFe periodoEmissao = new PeriodoEmissaoNFe();
        periodoEmissao.setDataCadastro(new Date());
        periodoEmissao.setDataInicial(new Date());
        periodoEmissao.setDescricao(tp.getDescricao());
        periodoEmissao.setNfceCaixa(nfCeCaixa);
        periodoEmissao.setTipoEmissaoNfe(getTipoEmissao(tp));
        periodoEmissao.setSerialForSinc(UtilNFCeSerial.getSerial(nfCeCaixa));
        periodoEmissao.setOrigemNFCe((short) 1);
        periodoEmissao.setEmpresa(StaticObjects.getEmpresa());
        return periodoEmissao;
    }

    /**
     * Returns a period whose type code is 9, checking the note's own period first, then the global
     * one in StaticObjects. Only if neither has code 9 is a new CONTIGENCIA_OFFLINE period built,
     * saved and made global. For example, note code 1 with global code 9 returns the global period
     * unchanged, while note code 1 with global code 1 creates a new one. The note itself is not
     * reassigned.
     */
    public static NFCePeriodoEmissao checarAlterarParaContigencia(NFCe nfCe){
        NFCePeriodoEmissao periodoEmissao = nfCe.getPeriodoEmissaoNFCe();
        TipoEmissaoNFe tpEmissao = periodoEmissao.getTipoEmissaoNfe();
        if(tpEmissao.getCodigo().shortValue() != 9){
            periodoEmissao = StaticObjects.getNFCePeriodoEmissao();
            tpEmissao = periodoEmissao.getTipoEmissaoNfe();
        }
        if(tpEmissao.getCodigo().shortValue() != 9){
            periodoEmissao = getNewPeriodoNFCe(nfCe.getNfCeCaixa(), EnumConstNFeTipoEmissao.CONTIGENCIA_OFFLINE);
            periodoEmissao.setDescricao("Devido a problemas tecnicos, o periodo foi modificado automaticamente para Contigencia.");
            periodoEmissao = savePeriodoEmissaoNFCe(periodoEmissao);
            StaticObjects.setPeriodoEmissaoNFCe(periodoEmissao);
            // JavaFX nodes may only be changed on the application thread, so the footer refresh is
            // queued there instead of being run directly.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    Main.get().getFooterController().atualizaPeriodoEmissaoNFCe();
                }
            });
        }
        return periodoEmissao;
    }

    /**
     * Loads the persisted TipoEmissaoNFe that matches the enum, so new periods refer to the stored
     * entity rather than a fresh one.
     */
    private static TipoEmissaoNFe getTipoEmissao(EnumConstNFeTipoEmissao tipoEmissao) {
        ServiceTipoEmissaoNFe tp = Main.getBean(ServiceTipoEmissaoNFe.class);
        return tp.findByCodigo(tipoEmissao);
    }

}
