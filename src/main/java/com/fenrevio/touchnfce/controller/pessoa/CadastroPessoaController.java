/*
 * Drives a customer-registration dialog that fills in a NFCePessoa and attaches its billing unit
 * to the open sale or order. Leaving the CPF/CNPJ field checks for an existing billing unit; for a
 * new 14-digit CNPJ it queries the state registry in the background, and onFinish/onError receive
 * the answer on the FX thread. Leaving the CEP field, or Enter on it, fills the address from a CEP
 * lookup. Confirming copies the screen into currentPessoa, validates it, saves and syncs it when
 * no billing unit exists, binds the unit to the NFC-e or pedido, and then switches screens
 * according to lastControllerIsVenda.
 */
package com.fenrevio.touchnfce.controller.pessoa;

import com.fenrevio.basementorclientwebservices.nfe.model.ret.consultacadastro.NFeConsultaCadastroRet;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorexceptions.exceptions.impl.zip.ExceptionZip;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.others.cpfcnpj.ValidadeCPFCNPJ;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchComboBox;
import com.fenrevio.touchnfce.components.TouchDataField;
import com.fenrevio.touchnfce.components.TouchDoubleField;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.components.listener.FocusListener;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.NFCePessoa;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.modeltemp.TempImplLogradouro;
import com.fenrevio.touchnfce.service.impl.ServiceCidade;
import com.fenrevio.touchnfce.service.impl.ServiceNFCePessoa;
import com.fenrevio.touchnfce.service.impl.ServiceUnidadeFatCliente;
import com.fenrevio.touchnfce.sinc.receive.SincFactory;
import com.fenrevio.touchnfce.sinc.send.SincEnvFactory;
import com.fenrevio.touchnfce.tasks.TaskExecuter;
import com.fenrevio.touchnfce.tasks.TaskResult;
import com.fenrevio.touchnfce.tasks.impl.AppTaskConsultaCadastro;
import com.fenrevio.touchnfce.tasks.utils.UtilPesquisaCEP;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilNFCeSerial;
import com.fenrevio.touchnfce.utils.pedido.UtilPedido;

import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class CadastroPessoaController extends BaseDialog implements TaskResult<NFeConsultaCadastroRet> {

    public static final String CURRENT_PESSOA = "current_pessoa";

    @FXML
    private Label lblNome;
    @FXML
    private Label lblNomeFantasia;
    @FXML
    private Label lblCpfCnpj;
    @FXML
    private Label lblLogradouro;
    @FXML
    private Label lblNumero;
    @FXML
    private Label lblCEP;    
    @FXML
    private Label lblComplemento;    
    @FXML
    private Label lblInscEstadual;    
    @FXML
    private Label lblInscMunicipal;    
    @FXML
    private Label lblCelular1;    
    @FXML
    private Label lblCelular2;    
    @FXML
    private Label lblPassaporte;    
    @FXML
    private Label lblBairro;    
    @FXML
    private Label lblCidade;    
    @FXML
    private Label lblReferencia;    
    @FXML
    private Label lblObservacao;
    @FXML
    private Label lblTelefone1;
    @FXML
    private Label lblTelefone2;
    @FXML
    private Label lblEmail;
    @FXML
    private Label lblVrServicoTransportador;
    @FXML
    private Label lblDataNascimento;
    
    @FXML
    private TouchTextField tfCpfCnpj;
    @FXML
    private TouchTextField tfNome;
    @FXML
    private TouchTextField tfNomeFantasia;
    @FXML
    private TouchTextField tfLogradouro;
    @FXML
    private TouchTextField tfNumero;
    @FXML
    private TouchTextField tfCEP;

    @FXML
    private TouchTextField tfComplemento;
    @FXML
    private TouchTextField tfInscEstadual;
    @FXML
    private TouchTextField tfInscMunicipal;
    @FXML
    private TouchTextField tfCelular1;
    @FXML
    private TouchTextField tfCelular2;
    @FXML
    private TouchTextField tfTelefone1;
    @FXML
    private TouchTextField tfTelefone2;
    @FXML
    private TouchTextField tfPassaporte;
    @FXML
    private TouchTextField tfBairro;
    @FXML
    private TouchTextField tfReferencia;
    @FXML
    private TouchTextField tfObservacao;
    @FXML
    private TouchTextField tfEmail;
    @FXML
    private TouchDoubleField tfVrServicoTransportador;
    @FXML
    private TouchDataField tfDataNascimento;

    @FXML
    private TouchComboBox<Cidade> cmbCidade;
    @FXML
    private TabPane tabPane;

    @FXML
    private Tab tabInfoBasicas;

    @FXML
    private Tab tabEndereco;

    @FXML
    private Tab tabMais;

    @FXML
    private AnchorPane body;
    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnLimpar;
    @FXML
    private Button btnSair;

    /**
     * Confirmation alert built with an empty button array; onFinish closes it only when the
     * registry returns a result.
     */
    Alert alert = new Alert(Alert.AlertType.CONFIRMATION, "Buscando pessoa no banco de dados...", new ButtonType[]{});

    /**
     * Created lazily by savePessoa and filled by screenToCurrent. It is replaced by the instance
     * returned from the save service, and limpaCampos resets it to null.
     */
    private NFCePessoa currentPessoa;
    private Cidade cidade;
    /**
     * Fixed once at initialization. It picks both the follow-up action (criarNFCe or criarPedido)
     * and the screen that saveAndBack returns to.
     */
    private Boolean lastControllerIsVenda;

    @Override
    public void initializeController(ResourceBundle rb) {

        // Read before the dialog navigates anywhere, so it reflects the screen that opened this
        // dialog.
        this.lastControllerIsVenda = ToolMethods.isEquals(StaticObjects.getUltimaPagina(), Controllers.VENDA);

        // Button handlers are set here and again in initBtnActions; setOnAction keeps only the
        // latest handler, and both assign the same actions.
        setPropertiesElements();
        loadCidades();

        this.initBtnActions();
        MaskField.cpfCnpjField(tfCpfCnpj);
        setLabelsTextFields();
    }
    
    /**
     * Pairs each input with its caption label; the city combo gets no label here.
     */
    private void setLabelsTextFields() {
    tfDataNascimento.setLabel(lblDataNascimento);
    tfBairro.setLabel(lblBairro);
    tfCEP.setLabel(lblCEP);
    tfComplemento.setLabel(lblComplemento);
    tfLogradouro.setLabel(lblLogradouro);
    tfNumero.setLabel(lblNumero);
    tfObservacao.setLabel(lblObservacao);
    tfReferencia.setLabel(lblReferencia);
    tfCelular1.setLabel(lblCelular1);
    tfCelular2.setLabel(lblCelular2);
    tfCpfCnpj.setLabel(lblCpfCnpj);
    tfEmail.setLabel(lblEmail);
    tfInscEstadual.setLabel(lblInscEstadual);
    tfInscMunicipal.setLabel(lblInscMunicipal);
    tfNome.setLabel(lblNome);
    tfNomeFantasia.setLabel(lblNomeFantasia);
    tfPassaporte.setLabel(lblPassaporte);
    tfTelefone1.setLabel(lblTelefone1);
    tfTelefone2.setLabel(lblTelefone2);
    tfVrServicoTransportador.setLabel(lblVrServicoTransportador);
    }

    /**
     * Wires the three buttons and the two focus-lost listeners that start the CEP and CPF/CNPJ
     * lookups.
     */
    private void initBtnActions() {
        btnConfirmar.setOnAction(event -> this.savePessoa());
        btnLimpar.setOnAction(event -> this.limpaCampos());
        btnSair.setOnAction(event -> this.closeDialog());

        tfCEP.addFocusListener(new FocusListener() {
            @Override public void onFocusGained() {
            }
            @Override  public void onFocusLost() {
                // An empty or null CEP skips the address lookup entirely.
                if (tfCEP.getText() != null && !tfCEP.getText().isEmpty()) {
                    findEnderecoByCEP();
                }
            }
        });
        
        tfCpfCnpj.addFocusListener(new FocusListener() {
            @Override public void onFocusGained() {}
            @Override  public void onFocusLost() {
                if (tfCpfCnpj.getText() != null && !tfCpfCnpj.getText().isEmpty()) {
                    // getUnidadeFatCli strips the mask before querying. When a billing unit
                    // already exists, the user is only told so and no registry query runs.
                    if(getUnidadeFatCli(tfCpfCnpj.getText()) != null){
                        Alerts.showAlertInfo("Ja existe um cliente cadastrado com este CPF/CNPJ");
                    } else if (clearTexto(tfCpfCnpj.getText()).length() == 14) {
                        consultaCadastro(clearTexto(tfCpfCnpj.getText()));
                    }
                }
            }
        });
        

    }
    
    @Override
    public void requestFocusOnOpen(){
        tfCpfCnpj.requestFocus();
    }

    /**
     * Appends every stored city to the combo, so calling it twice would list each city twice. On
     * failure it logs and alerts, and the combo stays as it was.
     */
    public void loadCidades() {
        try {
            ServiceCidade service = Main.getBean(ServiceCidade.class);
            List<Cidade> caixas = service.getAll();
            cmbCidade.getItems().addAll(caixas);
        } catch (Exception ex) {
            Logger.getLogger(CadastroPessoaController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError("Erro", ex.getMessage());
        }

    }

    private void setPropertiesElements() {


        // Reformats the text at 14 or 18 characters. Because setText fires this listener again
        // with the reformatted value, the mask is applied as the user types.
        tfCpfCnpj.textProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue.length() == 14) {
                tfCpfCnpj.setText(MaskField.cpfField(newValue));
            }
            if (newValue.length() == 18) {
                tfCpfCnpj.setText(MaskField.cnpjField(newValue));
            }

        });

        btnLimpar.setOnAction(event -> this.limpaCampos());

        btnConfirmar.setOnAction(event -> this.savePessoa());

        btnSair.setOnAction(event -> this.closeDialog());
    }

    /**
     * The instance is reused after a failed validation, so a second confirm overwrites the same
     * object instead of creating another.
     */
    private void savePessoa() {
        if (currentPessoa == null) {
            currentPessoa = new NFCePessoa();
        }
        // Must run before validation, because isValidBefore reads only currentPessoa, not the
        // fields.
        screenToCurrent();
        if (!isValidBefore()) {
            return;
        }
        saveAndBack();
        
    }
    
    /**
     * sincronizaNFCePessoaAndCriaUnidadeFat catches its own exceptions. The screen change
     * therefore happens whether the save succeeded or not.
     */
    private void saveAndBack(){
        sincronizaNFCePessoaAndCriaUnidadeFat();
        if (lastControllerIsVenda) {
            Main.get().mudaTela(Controllers.VENDA);
        } else {
            Main.get().mudaTela(Controllers.PRE_VENDA);
        }
    }

    /**
     * Checks the required fields in a fixed order and stops at the first missing one, so the user
     * sees one message per attempt. The CPF/CNPJ check digits are tested last, on the unmasked
     * value.
     */
    private boolean isValidBefore() {
        boolean ret = validObject(currentPessoa.getNome());
        if (!ret) {
            Alerts.showAlertInfo("Campo nome é obrigatório.");
            return false;
        }
        ret = validObject(currentPessoa.getCep());
        if (!ret) {
            Alerts.showAlertInfo("Campo cep é obrigatório.");
            return false;
        }
        ret = validObject(currentPessoa.getLogradouro());
        if (!ret) {
            Alerts.showAlertInfo("Campo logradouro é obrigatório.");
            return false;
        }
        ret = validObject(currentPessoa.getBairro());
        if (!ret) {
            Alerts.showAlertInfo("Campo bairro é obrigatório.");
            return false;
        }
        ret = validObject(currentPessoa.getNumero());
        if (!ret) {
            Alerts.showAlertInfo("Campo numero é obrigatório.");
            return false;
        }
        // The city is a Cidade object, so validObject tests its toString, which only has to be
        // non-blank.
        ret = validObject(currentPessoa.getCidade());
        if (!ret) {
            Alerts.showAlertInfo("Campo cidade é obrigatório.");
            return false;
        }

        ret = validObject(currentPessoa.getCpfCnpj());
        if (!ret) {
            Alerts.showAlertInfo("Campo Cnpj/Cpf é obrigatório.");
            return false;
        }
        if (!ValidadeCPFCNPJ.isValid(currentPessoa.getCpfCnpj())) {
            Alerts.showAlertInfo("Campo Cnpj/Cpf inválido!");
            return false;
        }

        return true;
    }

    /**
     * False for null or for text that trims to nothing; for example, "   " trims to length 0 and
     * fails.
     */
    private boolean validObject(Object aux) {
        return !(aux == null || aux.toString().trim().length() <= 0);
    }

    private void screenToCurrent() {
        currentPessoa.setNome(tfNome.getText());
        currentPessoa.setNomeFantasia(tfNomeFantasia.getText());
        // Stored without dots, dashes or slashes, which is the form that getUnidadeFatCli and
        // ValidadeCPFCNPJ receive.
        currentPessoa.setCpfCnpj(this.clearTexto(tfCpfCnpj.getText()));
        currentPessoa.setCep(ToolString.refina(tfCEP.getText()));
        currentPessoa.setCidade(cmbCidade.getSelectionModel().getSelectedItem());
        currentPessoa.setInscricaoEstadual(tfInscEstadual.getText());
        currentPessoa.setInscricaoMunicipal(tfInscMunicipal.getText());
        currentPessoa.setPassaporte(tfPassaporte.getText());
        currentPessoa.setCel1(tfCelular1.getText());
        currentPessoa.setCel2(tfCelular2.getText());
        currentPessoa.setFone1(tfTelefone1.getText());
        currentPessoa.setFone2(tfTelefone2.getText());
        currentPessoa.setEmail(tfEmail.getText());
        currentPessoa.setLogradouro(tfLogradouro.getText());
        currentPessoa.setNumero(tfNumero.getText());
        currentPessoa.setComplemento(tfComplemento.getText());
        currentPessoa.setBairro(tfBairro.getText());
        currentPessoa.setObservacao(tfObservacao.getText());
        currentPessoa.setReferencia(tfReferencia.getText());

        // The sync serial and company come from the global StaticObjects state of the current cash
        // register, not from the screen.
        currentPessoa.setSerialForSinc(UtilNFCeSerial.getSerial(StaticObjects.getNFCeCaixa()));
        currentPessoa.setEmpresa(StaticObjects.getOpcoes().getEmpresa());
        // Null when the birth-date field is blank or unparseable, so a bad date is saved as absent
        // without warning.
        Date dataNascimento = this.getDataNascimentoFormatada();
        currentPessoa.setDataNascimento(dataNascimento);
    }

    /**
     * Clears only the text inputs. The city combo, birth date and transport value keep their
     * contents.
     */
    public void limpaCampos() {
        tfBairro.setText("");
        tfCEP.setText("");
        tfCelular1.setText("");
        tfCelular2.setText("");
        tfComplemento.setText("");
        tfCpfCnpj.setText("");
        tfInscEstadual.setText("");
        tfInscMunicipal.setText("");
        tfLogradouro.setText("");
        tfNome.setText("");
        tfNomeFantasia.setText("");
        tfNumero.setText("");
        tfObservacao.setText("");
        tfPassaporte.setText("");
        tfReferencia.setText("");
        tfTelefone1.setText("");
        tfTelefone2.setText("");
        //atualizar variaveis da tela
        currentPessoa = null;
    }

    @Override
    public void onFinish(NFeConsultaCadastroRet result) {
        // Uses only the first registry entry and leaves tfNome untouched. A null or empty result
        // shows an error and leaves the fields as they were.
        if (result != null && result.getSituacaoCadastral() != null && !result.getSituacaoCadastral().isEmpty()) {
            tfNomeFantasia.setText(result.getSituacaoCadastral().get(0).getNomeFantasia());
            tfInscEstadual.setText(result.getSituacaoCadastral().get(0).getInscricaoEstadual());
            tfBairro.setText(result.getSituacaoCadastral().get(0).getEndereco().getBairro());
            tfLogradouro.setText(result.getSituacaoCadastral().get(0).getEndereco().getLogradouro());
            tfComplemento.setText(result.getSituacaoCadastral().get(0).getEndereco().getComplemento());
            // Setting tfCEP here does not fire the focus listener, so the registry CEP is not
            // looked up again automatically.
            tfCEP.setText(result.getSituacaoCadastral().get(0).getEndereco().getCep());
            tfNumero.setText(result.getSituacaoCadastral().get(0).getEndereco().getNumero());
            alert.close();
        } else {
            Alerts.showAlertError("Erro", "Nenhuma pessoa encontrada nas bases de dados com estas informações");
        }
    }

    /**
     * A new CNPJ is queried in the SEFAZ register of the company's state; the answer comes back to
     * onFinish/onError on the FX thread.
     */
    private void consultaCadastro(String cnpj) {
        // The UF code is read through the company's person, address, city and UF chain. That chain
        // is resolved on the FX thread before the task is queued.
        Empresa empresa = StaticObjects.getEmpresa();
        AppTaskConsultaCadastro task = new AppTaskConsultaCadastro(null, empresa, StaticObjects.getOpcoes(), cnpj,
                empresa.getPessoa().getEndereco().getCidade().getUf().getCodIbge());
        TaskExecuter.getInstance().addAndExecuteTask(() -> {
            try {
                // The task runs synchronously inside the executor's job, off the FX thread.
                NFeConsultaCadastroRet ret = task.call();
                // Field updates must happen on the FX thread, so both outcomes are posted through
                // Platform.runLater.
                Platform.runLater(() -> onFinish(ret));
            } catch (Exception ex) {
                // Any exception reaches onError with a null result; only its message is shown.
                Platform.runLater(() -> onError(null, ex));
            }
        });
    }

    @Override
    public void onError(NFeConsultaCadastroRet result, Exception ex) {
        // The confirmation alert is not closed on this path.
        Alerts.showAlertError("Erro", "Ocorreu um erro ao consultar os dados:\n " + ex.getMessage());
    }

    @Override
    public void eventAltControl(KeyEvent evt) {
    }

    /**
     * Keyboard shortcuts: F1, F2 and F3 switch tabs and focus that tab's first field, F12
     * confirms, F5 clears and Escape closes.
     */
    @Override
    public void eventKey(KeyEvent evt) {
        if (evt != null) {
            switch (evt.getCode()) {
                case F1:
                    tabPane.getSelectionModel().select(tabInfoBasicas);
                    tfCpfCnpj.requestFocus();
                    break;
                case F2:
                    tabPane.getSelectionModel().select(tabEndereco);
                    tfCEP.requestFocus();
                    break;
                case F3:
                    tabPane.getSelectionModel().select(tabMais);
                    tfInscEstadual.requestFocus();

                    break;
                case F12:
                    savePessoa();
                    break;
                case F5:
                    limpaCampos();
                    break;
                case ESCAPE:
                    this.closeDialog();
                    break;
                case ENTER:
                    // Enter triggers a lookup only while the CEP field has focus and text, then
                    // moves the cursor on to the number field.
                    if(tfCEP.isFocused() && tfCEP.getText() != null && tfCEP.getText().length() > 0){
                        findEnderecoByCEP();
                        tfNumero.requestFocus();
                    }
                    break;
            }
        }

    }

    /**
     * Null or empty input is returned unchanged. For example, "123.456.789-09" becomes
     * "12345678909"; spaces and other characters stay.
     */
    private String clearTexto(String text) {
        if (text != null && !text.isEmpty()) {
            text = text.replace(".", "");
            text = text.replace("-", "");
            text = text.replace("/", "");
        }
        return text;
    }

    /**
     * Saves only when no billing unit exists yet for the digits-only CPF/CNPJ. The outgoing and
     * incoming syncs are then started, and the billing unit is fetched again from the local
     * service.
     */
    private void sincronizaNFCePessoaAndCriaUnidadeFat() {
        try {
            UnidadeFatCliente unid = getUnidadeFatCli(currentPessoa.getCpfCnpj());
            if (unid == null) {
                ServiceNFCePessoa serviceNFCePessoa = Main.getBean(ServiceNFCePessoa.class);
                // The returned instance replaces currentPessoa, so criarNFCe attaches the saved
                // object.
                currentPessoa = serviceNFCePessoa.save(currentPessoa);
                SincEnvFactory.getInstance().startSincUnidadeFatCliente(currentPessoa);
                SincFactory.getInstance().startSincCliente();

                ServiceUnidadeFatCliente service = Main.getBean(ServiceUnidadeFatCliente.class);
                List<UnidadeFatCliente> listUnidade = service.getUnidadeFatClienteByCpfCnpj(currentPessoa.getCpfCnpj());
                // If the re-query finds no unit, the method returns after an error. Nothing is
                // attached to the sale or order, but saveAndBack still changes the screen.
                if (listUnidade == null || listUnidade.isEmpty()) {
                    Alerts.showAlertError("Erro ao pesquisar o novo Cliente cadastrado. Nenhuma unidade de faturamento encontrada.");
                    return;
                }
                unid = listUnidade.get(0);
            }
            // An existing unit skips the save entirely and is attached to the sale or order
            // directly.
            if (lastControllerIsVenda) {
                criarNFCe(unid);
            } else {
                criarPedido(unid);
            }
        } catch (ExceptionIO | ExceptionReflection | ExceptionWebService | ExceptionDecodeHexString64 | ExceptionZip e) {
            e.printStackTrace();
            Logger.getLogger(CadastroPessoaController.class.getName()).log(Level.SEVERE, null, e);
            Alerts.showAlertError("Erro ao Cadastrar/Pesquisar Pessoa." + e.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getLogger(CadastroPessoaController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError("Erro ao Cadastrar/Pesquisar Pessoa." + ex.getMessage());
        }
    }

    private void findEnderecoByCEP() {
        try {
            String cep = tfCEP.getText();
            // The CEP is refined and then padded with zeros to 8 characters, the length of a CEP,
            // before the lookup.
            cep = ToolString.completaZeros(ToolString.refina(cep), 8, false);
            TempImplLogradouro temp = UtilPesquisaCEP.pesquisaEnderecoCep(cep);
            // A null lookup result leaves the address fields unchanged and shows nothing.
            if (temp != null) {
                tfLogradouro.setText(temp.getLogradouro());
                tfBairro.setText(temp.getBairro());
                tfComplemento.setText(temp.getComplemento());
                // The city is selected by object, so it takes effect only if the lookup returns an
                // item the combo recognizes.
                cmbCidade.getSelectionModel().select(temp.getCidade());
            }
        } catch (Exception ex) {
            // Reports the exception's cause rather than its message, so a cause-less failure shows
            // "null".
            Alerts.showAlertInfo("Erro ao carreggar endereço de forma automatica. " + ex.getCause());
        }
    }
    
    /**
     * Returns the first matching billing unit, or null when the service returns null or an empty
     * list.
     */
    private UnidadeFatCliente getUnidadeFatCli(String cpf){
        ServiceUnidadeFatCliente service = Main.getBean(ServiceUnidadeFatCliente.class);
        List<UnidadeFatCliente> listUnidade = service.getUnidadeFatClienteByCpfCnpj(this.clearTexto(cpf));
        return (listUnidade != null && !listUnidade.isEmpty()) ? listUnidade.get(0) : null;
    }

    private void criarPedido(UnidadeFatCliente un) {
        // An open pedido is reused; only when none exists is a new one created for this unit.
        if (StaticObjects.getPedidoAberto() == null) {
            StaticObjects.setPedidoAberto(UtilPedido.getNewPedido(un));
        }
        // Also runs for a newly created pedido, so the unit is always set before the refresh.
        StaticObjects.getPedidoAberto().setUnidadeFatCliente(un);
        StaticObjects.refreshPedido(StaticObjects.getPedidoAberto());
    }

    /**
     * Reuses the open NFC-e or creates one for the unit. It then sets both the person and the
     * unit, refreshes, and closes the dialog before saveAndBack switches the screen.
     */
    private void criarNFCe(UnidadeFatCliente un) {
        if (StaticObjects.getNfceAberta() == null) {
            StaticObjects.setNfceAberta(UtilNFCe.createNFCeModelo55(un));
        }
        StaticObjects.getNfceAberta().setNfcePessoa(this.currentPessoa);
        UtilNFCe.setUnidadeFatCliente(un, StaticObjects.getNfceAberta());
        StaticObjects.refreshNFCe();
        closeDialog();
    }

    /**
     * isStrWithData guards the parse, and any parse exception is swallowed into null.
     */
    private Date getDataNascimentoFormatada() {
        if (ToolMethods.isStrWithData(tfDataNascimento.getText())) {
            try {
                return ToolDate.strToDate(tfDataNascimento.getText());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
