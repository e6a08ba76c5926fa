/*
 * Edits the delivery address attached to the order that StaticObjects holds as open. When the
 * dialog opens, posInitialize copies any saved address into the fields. The user can then fill the
 * fields in three ways: a CEP lookup (on focus loss or Enter), a copy of the order customer's
 * address (F2 or the search button), or typing, with the city field suggesting entries from
 * ServiceCidade. Confirming (F12 or button) validates the input, stores a new
 * EnderecoEntregaPedido on the order, refreshes it through StaticObjects.refreshPedido and closes.
 * Delete removes the address instead.
 */
package com.fenrevio.touchnfce.controller.endereco;

import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.others.cpfcnpj.ValidadeCPFCNPJ;
import com.fenrevio.basementorvalidator.others.data.ValidateData;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.AutoCompleteTextField;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.components.listener.FocusListener;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.Endereco;
import com.fenrevio.touchnfce.model.EnderecoEntregaPedido;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.modeltemp.TempImplLogradouro;
import com.fenrevio.touchnfce.service.impl.ServiceCidade;
import com.fenrevio.touchnfce.tasks.utils.UtilPesquisaCEP;
import com.fenrevio.touchnfce.utils.MaskField;

import java.util.Optional;
import java.util.ResourceBundle;
import java.util.SortedSet;
import java.util.TreeSet;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class EnderecoEntregaPedidoController extends BaseDialog implements AutoCompleteTextField.ItemSelListener, AutoCompleteTextField.ItemSourceFilter{

    @FXML private Label lblLogradouro;
    @FXML private Label lblNumero;
    @FXML private Label lblBairro;
    @FXML private Label lblCidade;
    @FXML private Label lblReferencia;
    @FXML private Label lblComplemento;
    @FXML private Label lblObservacao;
    @FXML private Label lblCEP;
    @FXML private Label lblCpfCnpjRes;    
    @FXML private Label lblReponsavel;
    
    @FXML private Button btnCancelar;
    @FXML private Button btnConfirmar;
    @FXML private Button btnExcEndNfce;
    @FXML private Button btnPesquisarEndCliente;
    
    @FXML private TouchTextField tfLogradouro;
    @FXML private TouchTextField tfNumero;
    @FXML private TouchTextField tfBairro;    
    @FXML private TouchTextField tfReferencia;
    @FXML private TouchTextField tfComplemento;
    @FXML private TouchTextField tfObservacao;
    @FXML private TouchTextField tfCEP;
    @FXML private TouchTextField tfCpfCnpjRes;
    @FXML private TouchTextField tfResponsavel;
    
    @FXML private AutoCompleteTextField<Cidade> tfCidade;
 
    @FXML private AnchorPane body;
        
    @Override
    public void initializeController(ResourceBundle rb) {
        // Each edit is rewritten through MaskField.onlyDigitsDoubleValue; when the masked text
        // differs from the current text, this setText fires the listener again.
        tfNumero.textProperty().addListener((obs, oldValor, newValor) -> {
            tfNumero.setText(MaskField.onlyDigitsDoubleValue(tfNumero));
        });
        
        tfCEP.textProperty().addListener((obs, oldValor, newValor) -> {
            // Reformatting applies only while the text is under 10 characters; a null formatter
            // result keeps the raw value.
            if (tfCEP.getText().length() < 10)                
                tfCEP.setText(ToolFormatter.formatCNPJCPF(newValor) != null ? 
                                        ToolFormatter.formatCNPJCPF(newValor) : newValor);            
        });
        
        // Leaving the CEP field runs the lookup, so tabbing out fills street, district, complement
        // and city.
        tfCEP.addFocusListener(new FocusListener() {
            @Override
            public void onFocusGained() {
            }

            @Override
            public void onFocusLost() {
                findEnderecoByCEP();
            }
        });
        
        // These buttons mirror the shortcuts in eventKey, except that the exclude button deletes
        // without the confirmation question that the DELETE key asks.
        btnCancelar.setOnAction((action) -> {closeDialog();});
        btnPesquisarEndCliente.setOnAction((action) -> findEnderecoCliente());
        btnConfirmar.setOnAction((action) -> informaEndereco());
        btnExcEndNfce.setOnAction((action) -> excluiEnderecoPedido());
        
        MaskField.cpfCnpjField(tfCpfCnpjRes);
        
        // Labels and autocomplete hooks are wired only after the listeners above are in place.
        setLabelsTextField();
    }
    
    private void setLabelsTextField(){
        
        tfBairro.setLabel(lblBairro);
        tfCEP.setLabel(lblCEP);
        tfComplemento.setLabel(lblComplemento);
        tfCpfCnpjRes.setLabel(lblCpfCnpjRes);
        tfLogradouro.setLabel(lblLogradouro);
        tfNumero.setLabel(lblNumero);
        tfObservacao.setLabel(lblObservacao);
        tfReferencia.setLabel(lblReferencia);
        tfResponsavel.setLabel(lblReponsavel);
        tfCidade.setLabel(lblCidade);
        
        // Buttons are kept out of focus traversal, so keyboard focus moves only between the input
        // fields.
        btnCancelar.setFocusTraversable(false);
        btnConfirmar.setFocusTraversable(false);
        btnExcEndNfce.setFocusTraversable(false);
        btnPesquisarEndCliente.setFocusTraversable(false);
        
        // This controller serves as both the selection listener and the suggestion source for the
        // city field; onTextChange supplies the candidates.
        tfCidade.setItemSelListener(this);
        tfCidade.setItemSourceFilter(this);
    }
    
    @Override
    public void requestFocusOnOpen() {
        tfCEP.requestFocus();
    }

    /**
     * Resets every field, the city through selectValue(null), so the screen matches an order that
     * has no address.
     */
    private void limpaCampos() {
        tfBairro.setText("");
        tfCEP.setText("");
        tfComplemento.setText("");
        tfCpfCnpjRes.setText("");
        tfLogradouro.setText("");
        tfNumero.setText("");
        tfObservacao.setText("");
        tfReferencia.setText("");
        tfResponsavel.setText("");
        tfCidade.selectValue(null);
    }
    
    /**
     * Acts only when an order is open and already has an address. It refreshes the order first and
     * then clears the screen; otherwise it reports that no address is linked.
     */
    private void excluiEnderecoPedido(){
        if (getPedido() != null && getPedido().getEnderecoEntrega() != null){
            getPedido().setEnderecoEntrega(null);
            Alerts.showAlertInfo("Endereço excluído do Pedido!");
            atualizaPedido();
            limpaCampos();
        }else
            Alerts.showAlertError("Nenhum endereço de entrega vinculado a este Pedido!");
    }
    
    @Override
    public void posInitialize() {
        currentToScreen();
    }

    /**
     * Read from StaticObjects on every call rather than cached, so it may be null when no order is
     * open.
     */
    private Pedido getPedido(){
        return StaticObjects.getPedidoAberto();
    }
    
    /**
     * Returns silently when there is no order or no saved address, which leaves the fields empty.
     */
    private void currentToScreen() {
        if (getPedido() == null){
            return;
        }
        EnderecoEntregaPedido endereco = getPedido().getEnderecoEntrega();
        if (endereco == null){
            return;
        }
        tfLogradouro.setText(endereco.getLogradouro());
        tfBairro.setText(endereco.getBairro());        
        tfNumero.setText(endereco.getNumero());
        tfCEP.setText(endereco.getCep());
        tfComplemento.setText(endereco.getComplemento());
        tfReferencia.setText(endereco.getReferencia());
        tfObservacao.setText(endereco.getObservacao());
        tfCidade.selectValue(endereco.getCidade());
        tfCpfCnpjRes.setText(endereco.getCpfCnpj());
        tfResponsavel.setText(endereco.getNomePessoaResp());
    }

    @Override
    public void eventKey(KeyEvent evt) {
        if (evt == null) return;
        switch (evt.getCode()){
            case F12:
                informaEndereco();
                break;
            case F2: findEnderecoCliente();
                break;
            case ESCAPE: closeDialog();
                break;
            case DELETE:
                // Only an OK answer leads to deletion.
                Optional<ButtonType> type = Alerts.showQuestion("Tem certeza que deseja excluir o endereço desse pedido?");
                if (type.get() == ButtonType.OK)
                    excluiEnderecoPedido();
                break;
            case ENTER:
                // Enter triggers the lookup only from a non-empty CEP field, then moves focus to
                // the number, which the lookup does not fill.
                if (tfCEP.isFocused()){
                    if (tfCEP.getText() != null && tfCEP.getText().length() > 0){
                        findEnderecoByCEP();
                        tfNumero.requestFocus();
                    }
                }
                break;
        }
    }

    @Override
    public void eventAltControl(KeyEvent event) {
    }

    /**
     * Required fields are checked first. CPF/CNPJ is optional, but when present it must pass both
     * validators. A new EnderecoEntregaPedido then replaces any previous one, so values not shown
     * on screen are not carried over.
     */
    private void informaEndereco(){
        try {
            if (!isValidBefore()) return;
            EnderecoEntregaPedido endereco = new EnderecoEntregaPedido();
            String cpfCnpj = tfCpfCnpjRes.getText();
            
            if (!cpfCnpj.isEmpty()){
                if (!ValidateData.isValid(cpfCnpj)){
                    Alerts.showAlertError("O CPF/CNPJ informado é inválido");
                    return;
                }
                if (!ValidadeCPFCNPJ.isValid(cpfCnpj)){
                    Alerts.showAlertError("O CPF/CNPJ informado é inválido");
                    return;
                }
            }
            
            endereco.setLogradouro(tfLogradouro.getText());
            endereco.setBairro(tfBairro.getText());
            endereco.setCep(tfCEP.getText());
            endereco.setCidade(tfCidade.getSelectedValue());
            endereco.setComplemento(tfComplemento.getText());
            endereco.setNumero(tfNumero.getText());
            endereco.setObservacao(tfObservacao.getText());
            endereco.setReferencia(tfReferencia.getText());
            endereco.setNomePessoaResp(tfResponsavel.getText());
            
            // Mask punctuation is stripped before storing, so "123.456.789-09" becomes
            // "12345678909"; an empty value stays empty.
            cpfCnpj = tfCpfCnpjRes.getText();
            if (cpfCnpj != null && !cpfCnpj.isEmpty()){
                cpfCnpj = cpfCnpj.replace(".", "");
                cpfCnpj = cpfCnpj.replace("-", "");
                cpfCnpj = cpfCnpj.replace("/", "");
            }
            endereco.setCpfCnpj(cpfCnpj);
            
            // The dialog closes only if storing and refreshing complete without an exception
            // reaching the catch below, which reports the error and keeps the dialog open.
            getPedido().setEnderecoEntrega(endereco);
            atualizaPedido();
            closeDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
            Alerts.showAlertInfo("Erro ao atualizar o pedido com o endereço informado. " + ex.getMessage(), getStage());
        }
    }
    
    /**
     * Refresh errors are reported and swallowed, so callers continue: excluiEnderecoPedido still
     * clears the fields and informaEndereco still closes.
     */
    private void atualizaPedido() {
        try {
            StaticObjects.refreshPedido();
        } catch (Exception ex) {
            ex.printStackTrace();
            Alerts.showAlertInfo("Erro ao atualizar o pedido com o endereço informado. " + ex.getMessage(), getStage());
        }
    }
    
    /**
     * Checks logradouro, número, bairro and cidade in that order, stopping at the first empty one,
     * alerting and focusing it. CEP, complement, reference, observation, CPF/CNPJ and responsible
     * are optional.
     */
    private boolean isValidBefore(){
        boolean retValue = false;
        
        retValue = tfLogradouro.getText().isEmpty();
        if (retValue){
            Alerts.showAlertInfo("Campo Logradouro é obrigatório.");
            tfLogradouro.requestFocus();
            return false;
        }
        
        retValue = tfNumero.getText().isEmpty();
        if (retValue){
            Alerts.showAlertInfo("Campo numero é obrigatório.");
            tfNumero.requestFocus();
            return false;
        }
        
        retValue = tfBairro.getText().isEmpty();
        if (retValue){
            Alerts.showAlertInfo("Campo bairro é obrigatório.");
            tfBairro.requestFocus();
            return false;
        }
        
        retValue = tfCidade.getSelectedValue() == null;
        if (retValue){
            Alerts.showAlertInfo("Campo Cidade é obrigatório.");
            tfCidade.requestFocus();
            return false;
        }
        
        return true;
    }
    
    /**
     * Needs an open order with a customer unit.
     */
    private void findEnderecoCliente(){
        if (getPedido() == null){
            Alerts.showAlertError("Nenhuma Pedido aberto para pesquisa do endereço do cliente!");
            return;
        }else if (getPedido().getUnidadeFatCliente() == null){
            Alerts.showAlertError("Nenhum cliente encontrado para o Pedido aberto no sistema!");
            return;
        }
        
        // The customer unit's delivery address takes precedence; the person's main address is the
        // fallback. Either path overwrites the address fields but leaves CPF/CNPJ and responsible
        // untouched, and nothing changes when neither source exists.
        if (getPedido().getUnidadeFatCliente().getEnderecoEntrega() != null){
            UnidadeFatCliente u = StaticObjects.getPedidoAberto().getUnidadeFatCliente();
            tfLogradouro.setText(u.getEnderecoEntrega().getLogradouro());
            tfBairro.setText(u.getEnderecoEntrega().getBairro());
            tfNumero.setText(u.getEnderecoEntrega().getNumero());
            tfCEP.setText(u.getEnderecoEntrega().getCep());
            tfComplemento.setText(u.getEnderecoEntrega().getComplemento());
            tfReferencia.setText(u.getEnderecoEntrega().getReferencia());
            tfObservacao.setText(u.getEnderecoEntrega().getObservacao());
            tfCidade.selectValue(u.getEnderecoEntrega().getCidade());
        }else if (getPedido().getUnidadeFatCliente().getPessoa() != null){
            Endereco end = StaticObjects.getPedidoAberto().getUnidadeFatCliente().getPessoa().getEndereco();
            tfCEP.setText(end.getCep());
            tfLogradouro.setText(end.getLogradouro());
            tfBairro.setText(end.getBairro());
            tfComplemento.setText(end.getComplemento());
            tfObservacao.setText(end.getObservacao());
            tfNumero.setText(end.getNumero());
            tfReferencia.setText(end.getReferencia());
            tfCidade.selectValue(end.getCidade());
        }
    }
    
    private void findEnderecoByCEP(){
        try {
            String cep = tfCEP.getText();
            // The typed text goes through ToolString.refina and then completaZeros with target
            // length 8; anything still longer than 8 is rejected before any lookup.
            cep = ToolString.completaZeros(ToolString.refina(cep), 8, false);
            
            if (cep.length() > 8){
                Alerts.showAlertError("o CEP não pode conter mais que 8 digitos");
                return;
            }
            
            TempImplLogradouro temp = UtilPesquisaCEP.pesquisaEnderecoCep(cep);
            // A null result leaves the fields as they were; the number is never filled from the
            // lookup.
            if (temp != null){
                tfLogradouro.setText(temp.getLogradouro());
                tfBairro.setText(temp.getBairro());
                tfComplemento.setText(temp.getComplemento());
                tfCidade.selectValue(temp.getCidade());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Alerts.showAlertInfo("Erro ao consultar CEP online. " + ex.getMessage() +
                    "\n\n Certifique se o mesmo foi degitado de forma correta ou"
                            + " cadastre o endereço de forma manual!", getStage());
        }
    }
    
    @Override
    public void onItemListener(Object data) {
        Cidade cidadeSel = ((Cidade) data);
    }
    
    /**
     * Every text change queries ServiceCidade by description. The TreeSet orders the results by
     * Cidade's natural ordering and drops entries equal under it.
     */
    @Override
    public SortedSet onTextChange(String text) {
        TreeSet<Cidade> cidades = new TreeSet<>();
        ServiceCidade serviceCidade = Main.getBean(ServiceCidade.class);
        cidades.addAll(serviceCidade.findCidadeDescricao(text));
        return cidades;
    }
    
}
