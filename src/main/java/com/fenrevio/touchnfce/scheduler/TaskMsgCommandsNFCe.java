/*
 * Runs on a Quartz schedule and carries out remote commands queued for the current company:
 * informative messages, changes of the NFC-e and NF-e emission period, and forced shutdown of the
 * application. Work starts only when the sync data flags the app as configured and fully
 * synchronized and a company is loaded. The same cutoff date is then passed to four passes, one
 * per command kind. Each pass fetches its commands through the service, applies them, and records
 * each one as executed. Any UI work is posted to the JavaFX thread with Platform.runLater.
 */
package com.fenrevio.touchnfce.scheduler;

import com.fenrevio.basementor.constants.enums.msgcomandosnfce.EnumConstMsgComandoNFCe;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.MsgComandosNFCe;
import com.fenrevio.touchnfce.model.NFCePeriodoEmissao;
import com.fenrevio.touchnfce.model.PeriodoEmissaoNFe;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.service.impl.ServiceMsgComandosNFCe;
import com.fenrevio.touchnfce.service.impl.ServiceTipoEmissaoNFe;
import com.fenrevio.touchnfce.utils.UtilDataSincCheck;
import com.fenrevio.touchnfce.utils.UtilNFCeSerial;
import com.fenrevio.touchnfce.utils.UtilPeriodoEmissao;
import com.fenrevio.touchvomodel.vo.msgcommandsnfce.nfce.impl.DTOMsgComForcarSaidaSistema;
import com.fenrevio.touchvomodel.vo.msgcommandsnfce.nfce.impl.DTOMsgComNFCePerEmissao;

import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * The annotation and StatefulJob make Quartz skip overlapping runs of this job, so a long
 * forced-exit countdown holds back the next run.
 */
@DisallowConcurrentExecution
public class TaskMsgCommandsNFCe implements StatefulJob {

    public static String TASK_NAME = "task_msg";

    /**
     * Looked up from the application context each time an instance is created, not injected.
     */
    private ServiceMsgComandosNFCe service = Main.getBean(ServiceMsgComandosNFCe.class);

    public synchronized void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        // Both flags must be exactly 1; any other value skips the whole run silently.
        if ((StaticObjects.getDadosSincronizacao().getAppConfigurado().shortValue() == 1) && (StaticObjects.getDadosSincronizacao().getSincronizadoCompeletamente().shortValue() == 1)) {
            if (StaticObjects.getEmpresa() == null) {
                return;
            }
            checaDataPC();
            // Taken once so all four passes share one cutoff, and commands stored during the run
            // wait for the next one.
            Date dataLimite = new Date();
            executarComandosMsgInformativa(dataLimite);
            mudarPeriodoNFCe(dataLimite);
            mudarPeriodoNFe(dataLimite);
            forcarSaidaSistema(dataLimite);
        }
    }

    private void checaDataPC() {
        UtilDataSincCheck.checaDataPCVsUltSinc();
    }

    private void executarComandosMsgInformativa(Date dataLimite) {
        // Ascending order shows queued messages oldest first, and each one is saved as executed
        // right after its alert is posted.
        List<MsgComandosNFCe> commands = service.getCommandsToExecuteAsc(dataLimite, EnumConstMsgComandoNFCe.MENSAGEM_INFORMATIVA, StaticObjects.getEmpresa());
        for (MsgComandosNFCe msg : commands) {
            exibirMensagem(msg);
            salvarComandoExec(msg);
        }
    }

    private void mudarPeriodoNFCe(Date dataLimite) {
        int i = 0;
        // Descending order puts the newest command first, and the counter test below is true only
        // on that first iteration.
        List<MsgComandosNFCe> commands = service.getCommandsToExecuteDesc(dataLimite, EnumConstMsgComandoNFCe.MUDAR_PERIODO_NFCE, StaticObjects.getEmpresa());
        // only the newest command is applied; all of them are marked as executed
        for (MsgComandosNFCe msg : commands) {
            if (i <= 0) {
                alterarPeriodoNFCe(msg);
            }
            salvarComandoExec(msg);
            i++;
        }
    }

    private void mudarPeriodoNFe(Date dataLimite) {
        int i = 0;
        List<MsgComandosNFCe> commands = service.getCommandsToExecuteDesc(dataLimite, EnumConstMsgComandoNFCe.MUDAR_PERIODO_NFE, StaticObjects.getEmpresa());
        // only the newest command is applied; all of them are marked as executed
        for (MsgComandosNFCe msg : commands) {
            if (i <= 0) {
                alterarPeriodoNFe(msg);
            }
            salvarComandoExec(msg);
            i++;
        }
    }

    private void forcarSaidaSistema(Date dataLimite) {
        int i = 0;
        List<MsgComandosNFCe> commands = service.getCommandsToExecuteDesc(dataLimite, EnumConstMsgComandoNFCe.FORCAR_SAIDA_SISTEMA, StaticObjects.getEmpresa());
        // only the newest command is applied; all of them are marked as executed
        for (MsgComandosNFCe msg : commands) {
            if (i <= 0) {
                // On success this call ends the JVM, so the save on the next line runs only if
                // parsing failed.
                forcarSaidaSistema(msg);
            }
            salvarComandoExec(msg);
            i++;
        }
    }

    /**
     * Checks the show-user flag inside the FX runnable, so a command with the flag other than 1 is
     * still marked executed but never shown.
     */
    private void exibirMensagem(final MsgComandosNFCe command) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                if (ToolMethods.isEquals(command.getExibirUsuario(), Short.valueOf((short) 1))) {
                    Alerts.showAlertInfo(command.getMensagem());
                }
            }
        });
    }

    /**
     * A null flag counts as false.
     */
    private void exibirMensagem(final String msg, final Boolean exibirUsuario) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                if ((exibirUsuario != null) && (exibirUsuario)) {
                    Alerts.showAlertInfo(msg);
                }
            }
        });
    }

    private void alterarPeriodoNFCe(MsgComandosNFCe command) {
        // With no cash register loaded, the command is skipped and the caller still marks it
        // executed.
        if (StaticObjects.getNFCeCaixa() == null) {
            return;
        }
        try {
            DTOMsgComNFCePerEmissao data = (DTOMsgComNFCePerEmissao) ToolJson.readJson(command.getInfoComando(), DTOMsgComNFCePerEmissao.class);
            ServiceTipoEmissaoNFe service = Main.getBean(ServiceTipoEmissaoNFe.class);
            // The id comes from the command's JSON, and a missing type only shows a notice and
            // changes nothing.
            TipoEmissaoNFe tipo = service.get(data.getIdTipoEmissao());
            if (tipo != null) {
                NFCePeriodoEmissao per = new NFCePeriodoEmissao();
                per.setDataCadastro(new Date());
                per.setDataInicial(new Date());
                per.setDescricao(data.getMotivo());
                per.setNfCeCaixa(StaticObjects.getNFCeCaixa());
                per.setTipoEmissaoNfe(tipo);
                per.setSerialForSinc(UtilNFCeSerial.getSerial(StaticObjects.getNFCeCaixa()));
                // The saved period replaces the shared current period before the footer is
                // refreshed on the FX thread.
                StaticObjects.setPeriodoEmissaoNFCe(UtilPeriodoEmissao.savePeriodoEmissaoNFCe(per));
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        Main.get().getFooterController().atualizaPeriodoEmissaoNFCe();
                    }
                });
            } else {
                exibirMensagem("Não foi encontado Tipo Emissão com os dados informados, conforme comando enviado. Consulte o departamento de TI.", true);
            }
            // The command's own message is shown whether or not the type was found.
            exibirMensagem(command);
        } catch (ExceptionIO ex) {
            Logger.getLogger(TaskMsgCommandsNFCe.class.getName()).log(Level.SEVERE, null, ex);
            // A command whose JSON cannot be read is saved as executed and an error alert is
            // forced, whatever the show-user flag says.
            salvarComandoExec(command);
            exibirMensagem("Erro ao decifrar o comando: " + ex.getMessage(), true);
        }
    }

    private void salvarComandoExec(MsgComandosNFCe command) {
        // Reloads the stored record by identifier and updates that copy, so any changes on the
        // passed instance are not merged.
        command = Main.getBean(ServiceMsgComandosNFCe.class).get(command.getIdentificador());
        command.setExecutado((short) 1);
        command.setDataVisualizacao(new Date());
        command.setUsuarioVisutalizacao(StaticObjects.getUsuario());
        Main.getBean(ServiceMsgComandosNFCe.class).merge(command);
    }

    /**
     * Same steps as the NFC-e version, but with no early return when no cash register is loaded,
     * and the command is saved here as well as by the caller.
     */
    private void alterarPeriodoNFe(MsgComandosNFCe command) {
        try {
            DTOMsgComNFCePerEmissao data = (DTOMsgComNFCePerEmissao) ToolJson.readJson(command.getInfoComando(), DTOMsgComNFCePerEmissao.class);
            ServiceTipoEmissaoNFe service = Main.getBean(ServiceTipoEmissaoNFe.class);
            TipoEmissaoNFe tipo = service.get(data.getIdTipoEmissao());
            if (tipo != null) {
                PeriodoEmissaoNFe per = new PeriodoEmissaoNFe();
                per.setDataCadastro(new Date());
                per.setDataInicial(new Date());
                per.setDescricao(data.getMotivo());
                per.setNfceCaixa(StaticObjects.getNFCeCaixa());
                per.setTipoEmissaoNfe(tipo);
                per.setSerialForSinc(UtilNFCeSerial.getSerial(StaticObjects.getNFCeCaixa()));
                StaticObjects.setPeriodoEmissaoNFe(UtilPeriodoEmissao.savePeriodoEmissaoNFe(per));
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        Main.get().getFooterController().atualizaPeriodoEmissaoNFe();
                    }
                });
            } else {
                exibirMensagem("Não foi encontado Tipo Emissão com os dados informados, conforme comando enviado. Consulte o departamento de TI.", true);
            }
            exibirMensagem(command);
            salvarComandoExec(command);
        } catch (ExceptionIO ex) {
            Logger.getLogger(TaskMsgCommandsNFCe.class.getName()).log(Level.SEVERE, null, ex);
            salvarComandoExec(command);
            exibirMensagem("Erro ao decifrar o comando: " + ex.getMessage(), true);
        }
    }

    private void forcarSaidaSistema(final MsgComandosNFCe command) {
        try {
            DTOMsgComForcarSaidaSistema data = (DTOMsgComForcarSaidaSistema) ToolJson.readJson(command.getInfoComando(), DTOMsgComForcarSaidaSistema.class);
            // Splits the total wait across the warnings. For example, a wait of 60 with 3 warnings
            // gives a delay of 20 seconds, and 3 alerts at 0, 20 and 40 s with the exit after 60
            // s. With 0 or fewer warnings, the whole wait is one delay.
            int delay = data.getNrAvisos().intValue() > 0 ? data.getTempoEspera().intValue() / data.getNrAvisos().intValue() : data.getTempoEspera().intValue();
            int i = 1;
            // A do-while, so at least one warning cycle runs even when the warning count is 0.
            do {
                if (ToolMethods.isEquals(command.getExibirUsuario(), Short.valueOf((short) 1))) {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            Alerts.showAlertInfo(command.getMensagem());
                        }
                    });
                }
                try {
                    // The delay is in seconds. An interrupt is only logged and the countdown goes
                    // on.
                    Thread.sleep(delay * 1000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(TaskMsgCommandsNFCe.class.getName()).log(Level.SEVERE, null, ex);
                }
                i++;
            } while (i <= data.getNrAvisos().intValue());
            // Marked here because System.exit below ends the process before the caller's save
            // could run.
            salvarComandoExec(command);
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    Alerts.showAlertInfo("ATENÇÃO! Conforme programado, o sistema será encerrado agora.", false);
                }
            });
            try {
                // Leaves the final notice on screen for a moment before the exit.
                Thread.sleep(5000);
            } catch (InterruptedException ex) {
                Logger.getLogger(TaskMsgCommandsNFCe.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Ends the JVM from the job thread, so no later pass of this run is reached.
            System.exit(0);
        } catch (ExceptionIO ex) {
            Logger.getLogger(TaskMsgCommandsNFCe.class.getName()).log(Level.SEVERE, null, ex);
            salvarComandoExec(command);
            exibirMensagem("Erro ao decifrar o comando: " + ex.getMessage(), true);
        }
    }
}
