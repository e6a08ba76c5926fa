/*
 * Runs the cash-drawer movement screen, which records either a cash entry or a cash withdrawal
 * depending on which page StaticObjects reports as the last one (ENTRADA_MOV or SAIDA_MOV). That
 * page choice sets the confirm button's action and the value label in setActionsButtons, and it
 * also picks the F12 handler in eventKey. Both paths check the typed value and then call
 * criaMovimentacao. That method changes the shared cash-control object from StaticObjects, saves
 * the movement, prints a receipt, saves the cash control, and puts the saved instance back into
 * StaticObjects.
 */
package com.fenrevio.touchnfce.controller.movimentocaixa;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoMovimentoCaixa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.ToastText;
import com.fenrevio.touchnfce.components.TouchDoubleField;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCeMovimentoCaixa;
import com.fenrevio.touchnfce.modeltemp.ControllerPath;
import com.fenrevio.touchnfce.modeltemp.MovimentacaoCaixa;
import com.fenrevio.touchnfce.print.impl.PrintMovimentacaoCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeControleCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeMovimentoCaixa;
import com.fenrevio.touchnfce.utils.UtilNFCeSerial;

import java.util.Date;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class MovimentacaoCaixaController extends BaseController {

    @FXML
    private Label lblEntradaMov;
    @FXML
    private Label lblCaixa;
    @FXML
    private Label lblCaixaValue;
    @FXML
    private Label lblData;
    @FXML
    private Label lblDataValue;
    @FXML
    private Label lblObservacao;

    @FXML
    private TouchDoubleField tfEntradaMov;
    @FXML
    private TouchTextField tfObservacao;

    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnSair;

    @FXML
    private AnchorPane body;

    private static final String LBL_VLR_ENTRADA = "Valor entrada:";
    private static final String LBL_VLR_SAIDA = "Valor saída:";

    @Override
    protected void initializeController(ResourceBundle rb) {
        // The cashier label shows the name of the user on the shared cash control, and the date
        // label shows the time the screen was initialized; neither is refreshed later.
        lblCaixaValue.setText(StaticObjects.getControleCaixa().getUsuario().getPessoa().getNome());
        lblDataValue.setText(ToolDate.dateToStr(new Date(), "dd/MM/yyyy HH:mm"));

        tfEntradaMov.setLabel(lblEntradaMov);
        tfObservacao.setOnKeyTyped(event -> {
            // Caps the observation at 500 characters. Once the text reaches 500 or more, it is cut
            // to its first 500 and the key event is consumed.
            if (tfObservacao.getText().length() > 499) {
                tfObservacao.setText(tfObservacao.getText().substring(0, 500));
                event.consume();
            }
        });
    }

    @Override
    public void initEvents() {
        setActionsButtons();
    }

    @Override
    public void beforeShow(){
        // Refreshes the shared cash-control totals before the screen appears; validaSaidaMov later
        // reads getValorTotalSistemaDinh from that same shared object.
        StaticObjects.refreshValoresControleCaixa();
    }

    @Override
    protected void requestFocusOnOpen() {
        tfEntradaMov.requestFocus();
    }

    @Override
    public void eventAltControl(final KeyEvent evt) {
    }

    @Override
    public void eventKey(final KeyEvent evt) {
        // F12 confirms through the same path as btnConfirmar for the current page. If the last
        // page is neither ENTRADA_MOV nor SAIDA_MOV, F12 does nothing.
        switch (evt.getCode()) {
            case F12:
                if (getUltimaPagina().equals(Controllers.ENTRADA_MOV)) {
                    realizaEntradaMov();
                } else if (getUltimaPagina().equals(Controllers.SAIDA_MOV)) {
                    validaSaidaMov();
                }
                break;
            case ESCAPE:
                goBack();
                break;
        }
    }

    private void realizaEntradaMov() {
        // Entry, like exit in validaSaidaMov, requires a value above zero.
        if (tfEntradaMov.getDouble() > 0) {
            criaMovimentacao(EnumConstNFCeTipoMovimentoCaixa.ENTRADA_SUPRIMENTO.getValue());
            ToastText.makeText(Main.get().getPrimaryStage(), "Entrada realizada com sucesso", 3500, 500, 500);
            goBack();
        } else {
            Alerts.showAlertError("Informe um valor válido para entrada!");
        }
    }

    /**
     * Builds the movement from the value and observation fields and adds the value to the running
     * totals of the shared cash control. It saves the movement first, then prints, then saves the
     * cash control. Print errors are handled inside imprimeComprovante, so a failed receipt still
     * lets the cash control be saved. Example: entry of 50 with entry total 100 and system total
     * 300 gives 150 and 350; a withdrawal of 50 instead adds 50 to the exit total and gives a
     * system total of 250.
     */
    private void criaMovimentacao(Integer tipoMovimentoCaixa) {
        NFCeMovimentoCaixa entradaMov = new NFCeMovimentoCaixa();
        entradaMov.setDataMovimento(new Date());
        entradaMov.setValor(tfEntradaMov.getDouble());
        entradaMov.setTipoMovimento(tipoMovimentoCaixa);
        entradaMov.setObservacao(tfObservacao.getText());
        entradaMov.setSerialForSinc(UtilNFCeSerial.getSerial(StaticObjects.getNFCeCaixa()));
        // Any type other than ENTRADA_SUPRIMENTO is treated as a withdrawal, which subtracts from
        // the system total.
        if (tipoMovimentoCaixa.equals(EnumConstNFCeTipoMovimentoCaixa.ENTRADA_SUPRIMENTO.getValue())) {
            getNFCeControleCaixa().setValorTotalEntradasMov(tfEntradaMov.getDouble() + getNFCeControleCaixa().getValorTotalEntradasMov());
            getNFCeControleCaixa().setValorTotalSistema(tfEntradaMov.getDouble() + getNFCeControleCaixa().getValorTotalSistema());
        } else {
            getNFCeControleCaixa().setValorTotalSaidasMov(tfEntradaMov.getDouble() + getNFCeControleCaixa().getValorTotalSaidasMov());
            getNFCeControleCaixa().setValorTotalSistema(getNFCeControleCaixa().getValorTotalSistema() - tfEntradaMov.getDouble());
        }
        entradaMov.setControleCaixa(getNFCeControleCaixa());

        //salva a movimentação
        ServiceNFCeMovimentoCaixa serviceMov = Main.getBean(ServiceNFCeMovimentoCaixa.class);
        serviceMov.save(entradaMov);

        //imprime o comprovante
        imprimeComprovante(tipoMovimentoCaixa, entradaMov);
        
        //salva o controle de caixa
        ServiceNFCeControleCaixa serviceContCaixa = Main.getBean(ServiceNFCeControleCaixa.class);
        // The instance returned by save replaces the one in StaticObjects, so later reads through
        // getNFCeControleCaixa see the saved object.
        NFCeControleCaixa controleCaixa = serviceContCaixa.save(getNFCeControleCaixa());
        StaticObjects.setControleCaixa(controleCaixa);
    }

    private void validaSaidaMov() {
        if (tfEntradaMov.getDouble() > 0) {
            // When the NaoValidQuantiaSangria option is affirmative, the withdrawal is not checked
            // against the cash on hand.
            if (TMethods.isAffirmative(StaticObjects.getOpcoes().getNaoValidQuantiaSangria())) {
                realizaSaidaMov();
            } else {
                // A withdrawal equal to the cash total is allowed. With 200 in cash, 200 passes
                // and 200.01 is rejected.
                if (tfEntradaMov.getDouble() <= getNFCeControleCaixa().getValorTotalSistemaDinh()) {
                    realizaSaidaMov();
                } else {
                    Alerts.showAlertError("O caixa não dispõe dessa quantia para retirada!");
                }
            }
        } else {
            Alerts.showAlertError("Informe um valor válido para saída!");
        }
    }

    private void realizaSaidaMov() {
        criaMovimentacao(EnumConstNFCeTipoMovimentoCaixa.SAIDA_SANGRIA.getValue());
        ToastText.makeText(Main.get().getPrimaryStage(), "Sangria realizada com sucesso", 3500, 500, 500);
        goBack();
    }

    private NFCeControleCaixa getNFCeControleCaixa() {
        return StaticObjects.getControleCaixa();
    }

    private ControllerPath getUltimaPagina() {
        return StaticObjects.getUltimaPagina();
    }

    /**
     * btnSair always goes back. If the last page is neither ENTRADA_MOV nor SAIDA_MOV,
     * btnConfirmar gets no action and the value label keeps its text from the FXML.
     */
    private void setActionsButtons() {
        btnSair.setOnAction(event -> {
            goBack();
        });
        if (getUltimaPagina().equals(Controllers.ENTRADA_MOV)) {
            btnConfirmar.setOnAction(event -> {
                realizaEntradaMov();
            });
            lblEntradaMov.setText(LBL_VLR_ENTRADA);
        } else if (getUltimaPagina().equals(Controllers.SAIDA_MOV)) {
            btnConfirmar.setOnAction(event -> {
                validaSaidaMov();
            });
            lblEntradaMov.setText(LBL_VLR_SAIDA);
        }
    }
    
    /**
     * Copies the company, user and cash-register description from the shared cash control, and the
     * value, date and observation from the movement, into the receipt model. Jasper or print
     * failures are logged and shown as an alert instead of being passed to criaMovimentacao.
     */
    private void imprimeComprovante(Integer tipoMovimentoCaixa, NFCeMovimentoCaixa entradaMov){
        try {
            MovimentacaoCaixa mov = new MovimentacaoCaixa();
            
            mov.setEmpresa(getNFCeControleCaixa().getNFCeCaixa().getEmpresa());
            mov.setUsuario(getNFCeControleCaixa().getUsuario());
            mov.setValor(entradaMov.getValor());
            mov.setTipoMovimentacao(tipoMovimentoCaixa);
            mov.setCaixa(getNFCeControleCaixa().getNFCeCaixa().getDescricao());
            mov.setDataMovimento(entradaMov.getDataMovimento());
            mov.setObservacao(entradaMov.getObservacao());
            
            new PrintMovimentacaoCaixa().printResumoCompleto(mov);
        } catch (ExceptionJasperReports | ExceptionPrint ex) {
            Logger.getLogger(MovimentacaoCaixaController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(((ExceptionBase) ex).getMessage());
        }
    }
}
