/*
 * Tests of the customer register dialog and the credit analysis, sharing setup that makes the
 * application look as if it were running. Before each test a Main with a bare stage and an empty
 * dialog list is installed as the static instance, and after each it is removed. Screens are
 * loaded from FXML on the FX thread, and their private fields and methods are reached through
 * LojaTeste.campo and chamar. CEP, SEFAZ and server answers come from outside the JVM, so the
 * SEFAZ test polls, and the register test checks the customer only after the send-and-receive
 * round trip.
 */
package com.fenrevio.touchnfce.controller.pessoa;

import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchComboBox;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCePessoa;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeControleCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceUnidadeFatCliente;
import com.fenrevio.touchnfce.utils.UtilCliente;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilNFCeControleCaixa;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static com.fenrevio.touchnfce.LojaTeste.campo;
import static com.fenrevio.touchnfce.LojaTeste.chamar;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Customers from the sale screen: the register dialog (CEP look-up, SEFAZ cadastro query, save,
 * send to the server and receive back), the search by name and the credit analysis.
 */
@SpringBootTest(classes = Main.class)
class ClienteTest {

    @Autowired
    ApplicationContext context;

    /**
     * Narrows LojaTeste.campo to TouchTextField through type inference.
     */
    private static TouchTextField texto(Object tela, String nome) throws Exception {
        return campo(tela, nome);
    }

    /** A valid CPF not used before: nine digits from the clock and their check digits. */
    private static String cpfNovo() {
        // Nine digits that change every 100 ms: the remainder below 10^9 plus 10^8 lies from
        // 100000000 to 1099999999, and substring keeps the first nine digits when there are ten.
        String d = String.valueOf(System.currentTimeMillis() / 100 % 1_000_000_000L + 100_000_000L).substring(0, 9);
        // Two check digits, each weighting the digits so far from n+1 down to 2; for 123456789 the
        // sum is 210, 2100 mod 11 is 10, giving 0, then 1234567890 sums to 255, 2550 mod 11 gives
        // 9, so 12345678909.
        for (int n = 9; n < 11; n++) {
            int soma = 0;
            for (int i = 0; i < n; i++) {
                soma += (d.charAt(i) - '0') * (n + 1 - i);
            }
            // A remainder of 10 becomes 0 through the final mod 10.
            d += (soma * 10 % 11) % 10;
        }
        return d;
    }

    @BeforeEach
    void telaDeVenda() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        StaticObjects.setUltimaPagina(Controllers.VENDA);
        // No open note, so each test sets its own.
        StaticObjects.setNfceAberta(null);
        Main main = new Main();
        LojaTeste.noFX(() -> {
            // Keeps the FX runtime alive when the test windows close, so later tests can still use
            // the FX thread.
            Platform.setImplicitExit(false);
            Stage janela = new Stage();
            janela.setScene(new Scene(new Pane()));
            // The private fields are set by reflection, since no real primary stage exists; the
            // Stage is created on the FX thread, as JavaFX requires.
            Field f = Main.class.getDeclaredField("primaryStage");
            f.setAccessible(true);
            f.set(main, janela);
            f = Main.class.getDeclaredField("openedDialogs");
            f.setAccessible(true);
            f.set(main, new ArrayList<Stage>());
            return null;
        });
        // Installed only after the stage is set, making this Main the static instance.
        Field f = Main.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, main);
    }

    @AfterEach
    void sair() throws Exception {
        StaticObjects.setNfceAberta(null);
        // Cleared so the instance does not carry over to other test classes sharing the Spring
        // context.
        Field f = Main.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The register dialog as the search screen opens it, with its own stage. */
    private static CadastroPessoaController cadastro() throws Exception {
        return LojaTeste.noFX(() -> {
            FXMLLoader loader = new FXMLLoader(Main.class.getResource(Controllers.CADASTRO_PESSOAS.getViewPath()));
            loader.load();
            CadastroPessoaController c = loader.getController();
            // Gives the dialog's controller a fresh stage of its own.
            c.setStage(new Stage());
            return c;
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    void cadastroPorCpfComEnderecoDoCepVoltaDoServidorNaVendaENaPesquisa() throws Exception {
        // the cash register open (as its opening saves it) and the NFC-e the sale screen opens on entry
        if (StaticObjects.getControleCaixa() == null) {
            NFCeControleCaixa caixa = UtilNFCeControleCaixa.getNewNFCeControleCaixa();
            Main.getBean(ServiceNFCeControleCaixa.class).saveAndMovAbert(caixa);
            StaticObjects.setControleCaixa(caixa);
        }
        StaticObjects.setNfceAberta(UtilNFCe.createNFCeModelo65(null));
        CadastroPessoaController tela = cadastro();
        String cpf = cpfNovo(), nome = "Cliente Teste " + cpf;
        LojaTeste.noFX(() -> {
            texto(tela, "tfCpfCnpj").setText(cpf);
            texto(tela, "tfNome").setText(nome);
            // The CEP look-up fills street, district and city, which are checked next.
            texto(tela, "tfCEP").setText("01310-100");
            return chamar(tela, "findEnderecoByCEP");
        });
        assertEquals("AVENIDA PAULISTA", texto(tela, "tfLogradouro").getText());
        assertEquals("BELA VISTA", texto(tela, "tfBairro").getText());
        assertEquals(3550308L, ((TouchComboBox<Cidade>) campo(tela, "cmbCidade")).getSelectionModel().getSelectedItem().getIdentificador());

        LojaTeste.noFX(() -> {
            texto(tela, "tfNumero").setText("1500");
            // savePessoa's steps, without its change to the sale screen
            Field f = CadastroPessoaController.class.getDeclaredField("currentPessoa");
            f.setAccessible(true);
            f.set(tela, new NFCePessoa());
            chamar(tela, "screenToCurrent");
            // Validation must pass before the sync call runs.
            assertTrue((Boolean) chamar(tela, "isValidBefore"));
            return chamar(tela, "sincronizaNFCePessoaAndCriaUnidadeFat");
        });
        // the unit exists only once the server created the customer and the immediate receive brought it back
        NFCe nfce = StaticObjects.getNfceAberta();
        assertEquals(cpf, nfce.getUnidadeFatCliente().getPessoa().getComplemento().getCnpj());
        assertEquals(nome, nfce.getNfcePessoa().getNome());
        // Searches by the lower-case name; the first hit must be the unit the note now has.
        List<UnidadeFatCliente> achados = Main.getBean(ServiceUnidadeFatCliente.class).searchUnidadeFatCliente(nome.toLowerCase(), 20, 1);
        assertEquals(nfce.getUnidadeFatCliente().getIdentificador(), achados.get(0).getIdentificador());
    }

    @Test
    void cpfInvalidoRecusadoComAMensagemDoPrograma() throws Exception {
        CadastroPessoaController tela = cadastro();
        CompletableFuture<Object> salvo = new CompletableFuture<>();
        // Posted with runLater rather than noFX, so this thread stays free to close the error
        // dialog; the future is awaited only after that.
        Platform.runLater(() -> {
            try {
                // All other fields are filled and a city is selected, so only the CPF can fail
                // validation.
                texto(tela, "tfCpfCnpj").setText("529.982.247-00");
                for (String[] c : new String[][]{{"tfNome", "Fulano"}, {"tfCEP", "01310100"}, {"tfLogradouro", "RUA A"}, {"tfBairro", "CENTRO"}, {"tfNumero", "1"}}) {
                    texto(tela, c[0]).setText(c[1]);
                }
                ((TouchComboBox<?>) campo(tela, "cmbCidade")).getSelectionModel().selectFirst();
                salvo.complete(chamar(tela, "savePessoa"));
            } catch (Exception e) {
                salvo.completeExceptionally(e);
            }
        });
        // A fixed 1.5 s for the dialog to appear; fecharDialogos closes it and returns its
        // messages.
        Thread.sleep(1500);
        assertEquals("Campo Cnpj/Cpf inválido!", LojaTeste.fecharDialogos().get(0));
        // Fails if savePessoa threw or did not return within 10 s of the dialog closing.
        salvo.get(10, TimeUnit.SECONDS);
    }

    @Test
    void cnpjPreenchidoPelaConsultaCadastroDaSefaz() throws Exception {
        CadastroPessoaController tela = cadastro();
        // The cadastro query fills the fields later; the loop below polls up to 60 times 500 ms
        // until the state registration arrives.
        LojaTeste.noFX(() -> chamar(tela, "consultaCadastro", "12345678000195"));
        for (int i = 0; i < 60 && texto(tela, "tfInscEstadual").getText().isEmpty(); i++) {
            Thread.sleep(500);
        }
        assertEquals("244123456115", texto(tela, "tfInscEstadual").getText());
        assertEquals("MERCADINHO EXEMPLO", texto(tela, "tfNomeFantasia").getText());
        assertEquals("AVENIDA ANCHIETA", texto(tela, "tfLogradouro").getText());
        assertEquals("13015904", texto(tela, "tfCEP").getText());
    }

    @Test
    void analiseDeCreditoNoPagamentoComOSaldoDoServidor() throws Exception {
        // The first billing unit the fixture has for this CPF.
        UnidadeFatCliente maria = Main.getBean(ServiceUnidadeFatCliente.class).getUnidadeFatClienteByCpfCnpj("11144477735").get(0);
        NFCe nfce = UtilNFCe.createNFCeModelo65(null);
        UtilNFCe.setUnidadeFatCliente(maria, nfce);
        LojaTeste.noFX(() -> {
            // Runs on the FX thread with a sale value of 100.0; the note keeps the results.
            UtilCliente.analiseCreditoCliente(nfce, 100.0);
            return null;
        });
        // limit 5000,00 less the 150,00 the server reports as owed; nothing to release
        assertEquals(4850.0, nfce.getValorLimiteDispAntesVenda(), 1e-9);
        assertEquals(150.0, nfce.getTotalCompras(), 1e-9);
    }
}
