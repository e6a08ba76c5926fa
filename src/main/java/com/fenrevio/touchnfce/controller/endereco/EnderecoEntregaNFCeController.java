/*
 * Edits the delivery address attached to the open sale, or to the open order when the constant
 * flag is true, inside a JavaFX dialog. The fields can be filled in three ways: from the stored
 * address when the dialog opens, from the client's registered address (F2 or button), or from a
 * CEP lookup when the CEP field loses focus or Enter is pressed there. Confirming validates the
 * fields, builds a new address object, stores it on the shared object held by StaticObjects and
 * refreshes that object. The city field autocompletes from cities filtered by the selected UF, and
 * picking a city selects its UF in the combo. The dialog base is expected to call
 * initializeController first, then posInitialize to load data, and requestFocusOnOpen to focus the
 * CEP field.
 */
package com.fenrevio.touchnfce.controller.endereco;

import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.others.cpfcnpj.ValidadeCPFCNPJ;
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
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeEnderecoEntrega;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.UnidadeFederativa;
import com.fenrevio.touchnfce.modeltemp.TempImplLogradouro;
import com.fenrevio.touchnfce.service.impl.ServiceCidade;
import com.fenrevio.touchnfce.service.impl.ServiceUnidadeFederativa;
import com.fenrevio.touchnfce.tasks.utils.UtilPesquisaCEP;
import com.fenrevio.touchnfce.utils.MaskField;

import java.util.List;
import java.util.ResourceBundle;
import java.util.SortedSet;
import java.util.TreeSet;

import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class EnderecoEntregaNFCeController
	extends BaseDialog
	implements AutoCompleteTextField.ItemSelListener, AutoCompleteTextField.ItemSourceFilter {

	/**
	 * Because this flag is a constant false, every branch that tests it takes the NFCe path and
	 * the order branches never run.
	 */
	public static final Boolean isPedido = false;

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

	@FXML private ComboBox<UnidadeFederativa> cmbUF;

	@FXML private AnchorPane body;

	@Override
	public void initializeController(ResourceBundle rb) {
		// Every edit of the number field is rewritten through MaskField, so the stored text is
		// always the masked form and never the raw keystrokes.
		tfNumero.textProperty().addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
			tfNumero.setText(MaskField.onlyDigitsDoubleValue(tfNumero));
		});
		tfCEP.textProperty().addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
			// Formatting is applied only while the text is shorter than 10 characters, so once a
			// formatted value reaches that length later changes leave it alone. When the formatter
			// returns null, the typed value is kept as it is.
			if (tfCEP.getText().length() < 10) {
				tfCEP.setText(ToolFormatter.formatCNPJCPF(newValue) != null ? ToolFormatter.formatCNPJCPF(newValue) : newValue);
			}
		});
		// Leaving the CEP field runs the lookup, so moving with Tab or a touch fills the address
		// the same way Enter does.
		tfCEP.addFocusListener(new FocusListener() {
			@Override
			public void onFocusGained() {
			}

			@Override
			public void onFocusLost() {
				findEnderecoByCEP();
			}
		});
		btnCancelar.setOnAction(event -> closeDialog());
		btnConfirmar.setOnAction(event -> informaEndereco());
		btnPesquisarEndCliente.setOnAction(event -> findEnderecoEntregaCliente());
		btnExcEndNfce.setOnAction(event -> excluiEnderecoNFCe());
		// The UF list must be loaded before the city autocomplete is used, because onTextChange
		// filters cities by the UF selected here.
		iniciaCombo();
		MaskField.cpfCnpjField(tfCpfCnpjRes);
		setLabelsTextField();

		// This controller is both the selection listener, which syncs the UF, and the source of
		// suggestions for the city field.
		tfCidade.setItemSelListener(this);
		tfCidade.setItemSourceFilter(this);
	}

	/**
	 * Links each touch field to its label. The buttons are made non-traversable so that focus
	 * moves only between input fields.
	 */
	private void setLabelsTextField() {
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

		btnCancelar.setFocusTraversable(false);
		btnConfirmar.setFocusTraversable(false);
		btnExcEndNfce.setFocusTraversable(false);
		btnPesquisarEndCliente.setFocusTraversable(false);

	}

	@Override
	public void requestFocusOnOpen() {
		tfCEP.requestFocus();
	}

	/**
	 * The city field is reset twice: once for its visible text and once through clear for its
	 * selected value.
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
		tfCidade.setText("");
		tfCidade.clear();
	}

	/**
	 * Removes the address from the target object and refreshes it through StaticObjects before
	 * clearing the fields and closing, so the change takes effect immediately and without
	 * confirmation.
	 */
	private void excluiEnderecoNFCe() {
		if (isPedido) {
			getPedido().setEnderecoEntrega(null);
			StaticObjects.refreshPedido();
			Alerts.showAlertInfo("Endereço excluído do pedido!");
		} else {
			getNFCe().setEnderecoEntrega(null);
			StaticObjects.refreshNFCe();
			Alerts.showAlertInfo("Endereço excluído da NFCe!");
		}
		limpaCampos();
		closeDialog();
	}

	@Override
	public void posInitialize() {
		currentToScreen();
	}

	private NFCe getNFCe() {
		return StaticObjects.getNfceAberta();
	}

	private Pedido getPedido() {
		return StaticObjects.getPedidoAberto();
	}

	/**
	 * Reads only the NFCe's address, so nothing is loaded when no NFCe is open or it has no
	 * address. The UF is selected before the city so that the combo matches the city shown.
	 */
	private void currentToScreen() {
		if (getNFCe() != null && getNFCe().getEnderecoEntrega() != null) {
			NFCeEnderecoEntrega endereco = getNFCe().getEnderecoEntrega();
			tfLogradouro.setText(endereco.getLogradouro());
			tfBairro.setText(endereco.getBairro());
			tfNumero.setText(endereco.getNumero());
			tfCEP.setText(endereco.getCep());
			tfComplemento.setText(endereco.getComplemento());
			tfReferencia.setText(endereco.getReferencia());
			tfObservacao.setText(endereco.getObservacao());
			tfResponsavel.setText(endereco.getNomePessoaResp());
			tfCpfCnpjRes.setText(endereco.getCpfCnpj());
			if (endereco.getCidade() != null) {
				cmbUF.getSelectionModel().select(endereco.getCidade().getUf());
				tfCidade.selectValue(endereco.getCidade());
			}
		}
	}

	@Override
	public void eventAltControl(KeyEvent event) {
	}

	@Override
	public void eventKey(KeyEvent evt) {
		if (evt == null) {
			return;
		}
		// F12 confirms, F2 loads the client address, Escape closes, Delete removes the stored
		// address, and Enter triggers a CEP lookup.
		switch (evt.getCode()) {
			case F12:
				informaEndereco();
				break;
			case F2:
				findEnderecoEntregaCliente();
				break;
			case ESCAPE:
				closeDialog();
				break;
			case DELETE:
				excluiEnderecoNFCe();
				break;
			case ENTER:
				// Enter acts only in a non-empty CEP field. Focus then jumps to the number field,
				// because the lookup fills the street, neighbourhood, complement and city but not
				// the number.
				if (tfCEP.isFocused() && tfCEP.getText() != null && tfCEP.getText().length() > 0) {
					findEnderecoByCEP();
					tfNumero.requestFocus();
				}
				break;
			default:
				break;
		}
	}

	private void informaEndereco() {
		// The CPF/CNPJ is reduced to digits before validation. A non-empty invalid value stops
		// here with an error, while an empty value passes this check and is rejected later by
		// isValidBeforeEndereco.
		String cpfCnpj = ToolString.onlyNumbers(tfCpfCnpjRes.getText());
		if (cpfCnpj != null && cpfCnpj.length() > 0 && !ValidadeCPFCNPJ.isValid(cpfCnpj)) {
			Alerts.showAlertError("O CPF/CNPJ informado é inválido", getStage());
			return;
		}
		// An empty street makes isInformadoEndereco return false, so the dialog stays open with no
		// message. Otherwise the field checks run and show their own alerts.
		if (isInformadoEndereco() && isValidBeforeEndereco()) {
			if (isPedido) {
				// A fresh object replaces any previous address. The CEP is stored as displayed,
				// with its formatting, while the CPF/CNPJ is stored as digits only.
				EnderecoEntregaPedido endPedido = new EnderecoEntregaPedido();
				endPedido.setLogradouro(tfLogradouro.getText());
				endPedido.setBairro(tfBairro.getText());
				endPedido.setCep(tfCEP.getText());
				endPedido.setCidade(tfCidade.getSelectedValue());
				endPedido.setComplemento(tfComplemento.getText());
				endPedido.setNumero(tfNumero.getText());
				endPedido.setObservacao(tfObservacao.getText());
				endPedido.setReferencia(tfReferencia.getText());
				endPedido.setNomePessoaResp(tfResponsavel.getText());
				endPedido.setCpfCnpj(cpfCnpj);

				getPedido().setEnderecoEntrega(endPedido);
				StaticObjects.refreshPedido();
			}
			if (!isPedido) {
				// The same mapping as the order branch, applied to the NFCe address type.
				NFCeEnderecoEntrega endereco = new NFCeEnderecoEntrega();
				endereco.setLogradouro(tfLogradouro.getText());
				endereco.setBairro(tfBairro.getText());
				endereco.setCep(tfCEP.getText());
				endereco.setCidade(tfCidade.getSelectedValue());
				endereco.setComplemento(tfComplemento.getText());
				endereco.setNumero(tfNumero.getText());
				endereco.setObservacao(tfObservacao.getText());
				endereco.setReferencia(tfReferencia.getText());
				endereco.setNomePessoaResp(tfResponsavel.getText());
				endereco.setCpfCnpj(cpfCnpj);

				getNFCe().setEnderecoEntrega(endereco);
				StaticObjects.refreshNFCe();
			}
			closeDialog();
		}
	}

	private boolean isInformadoEndereco() {
		String str = tfLogradouro.getText();
		return (str != null && str.length() > 0);
	}

	private void iniciaCombo() {
		ServiceUnidadeFederativa serviceUF = Main.getBean(ServiceUnidadeFederativa.class);
		List<UnidadeFederativa> ufs = serviceUF.getAll();
		cmbUF.setItems(FXCollections.observableArrayList(ufs));
	}

	/**
	 * Checks the street, number, neighbourhood, city and CPF/CNPJ in that order. The first failure
	 * alerts the user, focuses that field and returns false, so only one problem is reported at a
	 * time. The street check relies on isInformadoEndereco having already ruled out null text.
	 */
	private boolean isValidBeforeEndereco() {
		boolean retValue = tfLogradouro.getText().isEmpty();
		if (retValue) {
			Alerts.showAlertInfo("Campo Logradouro é obrigatório.", getStage());
			tfLogradouro.requestFocus();
			return false;
		}
		retValue = tfNumero.getText().isEmpty();
		if (retValue) {
			Alerts.showAlertInfo("Campo numero é obrigatório.", getStage());
			tfNumero.requestFocus();
			return false;
		}
		retValue = tfBairro.getText().isEmpty();
		if (retValue) {
			Alerts.showAlertInfo("Campo bairro é obrigatório.", getStage());
			tfBairro.requestFocus();
			return false;
		}
		retValue = (tfCidade.getSelectedValue() == null);
		if (retValue) {
			Alerts.showAlertInfo("Campo Cidade é obrigatório.", getStage());
			tfCidade.requestFocus();
			return false;
		}
		retValue = tfCpfCnpjRes.getText() == null || tfCpfCnpjRes.getText().isEmpty();
		if (retValue) {
			Alerts.showAlertInfo("Campo CPF/CNPJ Responsável é obrigatório.", getStage());
			tfCpfCnpjRes.requestFocus();
			return false;
		}

		return true;
	}

	public UnidadeFederativa getUF() {
		return cmbUF.getValue();
	}

	/**
	 * Always reads the client from the open NFCe. The client's delivery address is preferred, and
	 * the person's general address is the fallback. When neither exists, nothing changes and no
	 * message appears. The responsible person and CPF/CNPJ fields are never filled here.
	 */
	private void findEnderecoEntregaCliente() {
		NFCe nfce = StaticObjects.getNfceAberta();
		if (nfce == null) {
			Alerts.showAlertError("Nenhuma NFCe aberta para pesquisa do endereço do cliente!", getStage());
			return;
		}
		if (nfce.getUnidadeFatCliente() == null) {
			Alerts.showAlertError("Nenhum cliente encontrado para a NFCe aberta no sistema!", getStage());
			return;
		}
		if (nfce.getUnidadeFatCliente().getEnderecoEntrega() != null) {
			Endereco end = nfce.getUnidadeFatCliente().getEnderecoEntrega();
			tfCEP.setText(end.getCep());
			tfLogradouro.setText(end.getLogradouro());
			tfBairro.setText(end.getBairro());
			tfComplemento.setText(end.getComplemento());
			tfObservacao.setText(end.getObservacao());
			tfNumero.setText(end.getNumero());
			tfReferencia.setText(end.getReferencia());
			tfCidade.selectValue(end.getCidade());
		} else if (nfce.getUnidadeFatCliente().getPessoa() != null && nfce.getUnidadeFatCliente().getPessoa().getEndereco() != null) {
			Endereco end = nfce.getUnidadeFatCliente().getPessoa().getEndereco();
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

	private void findEnderecoByCEP() {
		try {
			String cep = tfCEP.getText();
			// The typed CEP is normalised with ToolString.refina and padded to 8 characters with
			// ToolString.completaZeros before the lookup.
			cep = ToolString.completaZeros(ToolString.refina(cep), 8, false);
			TempImplLogradouro temp = UtilPesquisaCEP.pesquisaEnderecoCep(cep);
			// A null result leaves the fields untouched. The number, reference and observation
			// fields are never changed by a lookup.
			if (temp != null) {
				tfLogradouro.setText(temp.getLogradouro());
				tfBairro.setText(temp.getBairro());
				tfComplemento.setText(temp.getComplemento());
				tfCidade.selectValue(temp.getCidade());

			}
		} catch (Exception ex) {
			// Any failure is printed and shown as an info alert that appends the exception cause,
			// which may print as null. The dialog stays usable.
			ex.printStackTrace();
			Alerts.showAlertInfo("Erro ao carreggar endereço de forma automatica. " + ex.getCause(), getStage());
		}
	}

	@Override
	public void onItemListener(Object data) {
		// The selected item arrives as Object and is cast to Cidade. A null selection leaves the
		// UF combo unchanged.
		Cidade cidadeSel = (Cidade) data;
		if (cidadeSel != null) {
			cmbUF.getSelectionModel().select(cidadeSel.getUf());
		}
	}

	@Override
	public SortedSet onTextChange(String text) {
		// The TreeSet orders the suggestions by Cidade's natural ordering and drops duplicates.
		// The search uses the typed text and the UF currently selected in the combo, which is null
		// if none has been chosen.
		TreeSet<Cidade> cidades = new TreeSet<>();
		ServiceCidade serviceCidade = Main.getBean(ServiceCidade.class);
		cidades.addAll(serviceCidade.findCidadeDescricao(text, cmbUF.getSelectionModel().getSelectedItem()));
		return cidades;
	}
}
