package com.fenrevio.touchnfce;

import com.fenrevio.touchnfce.controller.splash.impl.SplashSaveAberturaNFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.model.DadosConfiguracaoLocal;
import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.ServidorSincronizacao;
import com.fenrevio.touchnfce.service.impl.ServiceCondicoesPagamento;
import com.fenrevio.touchnfce.service.impl.ServiceLogin;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeControleCaixa;
import com.fenrevio.touchnfce.sinc.receive.SincFactory;
import com.fenrevio.touchnfce.sinc.receive.SincOthers;
import com.fenrevio.touchnfce.sinc.receive.SincParams;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.springframework.context.ApplicationContext;

import standin.erp.ServidorErp;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * The fixture shop of stubs/data/erp for the tests: the ERP stand-in on 127.0.0.1:8085, or the port
 * of -Dloja.erp.porta (started in this JVM unless one already answers there), and the PDV configured for it and fully loaded
 * once per JVM, as the first access and the full load do.
 */
public class LojaTeste {

    public static final String CNPJ = "11222333000181";
    /** The fixture's second shop, the fuel station. */
    public static final String CNPJ_POSTO = "44555666000181";
    public static final String PORTA = System.getProperty("loja.erp.porta", "8085");
    /** Where the CUPS printer "PDF" (scripts/impressora.sh) writes its jobs. */
    private static final File SAIDA_PDF = new File("/var/spool/cups-pdf/out");
    private static final Set<String> carregadas = new HashSet<>();
    private static boolean fxIniciado;

    public static synchronized void iniciarErp() throws Exception {
        try (Socket s = new Socket("127.0.0.1", Integer.parseInt(PORTA))) {
            return;
        } catch (Exception livre) {
            ServidorErp.main(new String[]{PORTA, "stubs/data/erp", Files.createTempDirectory("recebidos").toString()});
        }
    }

    /**
     * Stores server, port and the company id found by CNPJ, as the first-access screen does.
     */
    public static DadosSincronizacao configurar(ApplicationContext context) throws Exception {
        return configurar(context, CNPJ);
    }

    public static DadosSincronizacao configurar(ApplicationContext context, String cnpj) throws Exception {
        Main.setContext(context);
        iniciarErp();
        DadosSincronizacao dados = StaticObjects.getDadosSincronizacao();
        dados.setServidor("127.0.0.1");
        dados.setPortaServidor(Integer.valueOf(PORTA));
        dados.setCnpjEmpresa(cnpj);
        dados.setIdEmpresa(SincOthers.getIDEmpresaByCnpj("127.0.0.1", PORTA, cnpj));
        dados.setAppConfigurado((short) 1);
        if (dados.getServidores() == null || dados.getServidores().isEmpty()) {
            ServidorSincronizacao principal = new ServidorSincronizacao();
            principal.setPrincipal((short) 1);
            principal.setIp("127.0.0.1");
            principal.setPorta(Integer.valueOf(PORTA));
            principal.setDadosSincronizacao(dados);
            dados.setServidores(new ArrayList<>(List.of(principal)));
        }
        StaticObjects.refreshDadosSincronizacao();
        return StaticObjects.getDadosSincronizacao();
    }

    public static void carregar(ApplicationContext context) throws Exception {
        carregar(context, CNPJ);
    }

    /**
     * The shop's full load, once per JVM; one shop per database (the fuel station's test runs on its own).
     */
    public static synchronized void carregar(ApplicationContext context, String cnpj) throws Exception {
        DadosSincronizacao dados = configurar(context, cnpj);
        if (carregadas.add(cnpj)) {
            SincFactory.getInstance().startSincRecebimento(new SincParams(dados));
        }
    }

    /**
     * Logs in as the log-in screen does: the user, the shop's only caixa, its open control and
     * the shop's options.
     */
    public static void entrar(ApplicationContext context, String login, String senha) throws Exception {
        entrar(context, CNPJ, 1L, login, senha);
    }

    /**
     * The same in the shop of that CNPJ, at that caixa.
     */
    public static void entrar(ApplicationContext context, String cnpj, long idCaixa, String login, String senha) throws Exception {
        carregar(context, cnpj);
        StaticObjects.setUsuario(Main.getBean(ServiceLogin.class).findByLoginAndSenha(login, senha).getUsuario());
        NFCeCaixa caixa = Main.getBean(ServiceNFCeCaixa.class).get(idCaixa);
        StaticObjects.setControleCaixa(Main.getBean(ServiceNFCeControleCaixa.class).getControleCaixaAberto(caixa));
        StaticObjects.setNFCeCaixa(caixa);
    }

    /**
     * Closes the caixa's open control, if any, for a new opening, and prints on the CUPS PDF printer "PDF".
     */
    public static void caixaFechadoImprimindoEmPdf() throws Exception {
        if (StaticObjects.getControleCaixa() != null) {
            StaticObjects.getControleCaixa().setStatus((short) 1);
            Main.getBean(ServiceNFCeControleCaixa.class).save(StaticObjects.getControleCaixa());
            StaticObjects.setControleCaixa(null);
        }
        imprimindoEmPdf();
    }

    /**
     * Opens the caixa as the opening screen's F12 does (SplashSaveAberturaNFCeEncerranteAbastecimento.call)
     * when none is open, its receipt on the CUPS PDF printer "PDF".
     */
    public static void caixaAbertoImprimindoEmPdf() throws Exception {
        if (StaticObjects.getControleCaixa() == null) {
            imprimindoEmPdf();
            passo(() -> new SplashSaveAberturaNFCeEncerranteAbastecimento((short) 0, new Date(), 0.0), "call");
        }
    }

    private static void imprimindoEmPdf() {
        DadosConfiguracaoLocal local = StaticObjects.getDadosConfiguracaoLocal();
        local.setNomeImpressoraTermica("PDF");
        local.setNomeImpressoraLaser("PDF");
        StaticObjects.refreshDadosConfiguracaoLocal(local);
    }

    /**
     * Adds to the note a cash payment of the amount received, the rest of the total as change, as the
     * payment screen records it.
     */
    public static void pagarEmDinheiro(NFCe nfce, double recebido) {
        CondicoesPagamento dinheiro = Main.getBean(ServiceCondicoesPagamento.class).get(1L);
        NFCePagamento pag = new NFCePagamento();
        pag.setCondicoesPagamento(dinheiro);
        pag.setMeioPagamento(dinheiro.getMeioPagamento());
        pag.setTipoPagamentoNFe(dinheiro.getMeioPagamento().getTipoPagamentoNFe());
        pag.setValor(recebido);
        pag.setValorTroco(recebido - nfce.getTotalizadores().getValorTotalNFe());
        pag.setValorLiquido(nfce.getTotalizadores().getValorTotalNFe());
        pag.setNfce(nfce);
        nfce.getPagamentos().add(pag);
    }

    /**
     * Starts the JavaFX toolkit once per JVM, with the key dispatcher the screens register with.
     */
    public static synchronized void iniciarJavaFX() {
        if (!fxIniciado && MainEvents.getInstance() == null) {
            fxIniciado = true;
            Platform.startup(() -> MainEvents.setInstance(new MainEvents(new Stage())));
            // the tests close the dialogs they open, which would otherwise end the toolkit with the last window
            Platform.setImplicitExit(false);
        }
    }

    /** The files the PDF printer holds now. */
    public static Set<String> pdfs() {
        String[] nomes = SAIDA_PDF.list();
        return nomes == null ? Set.of() : Stream.of(nomes).collect(Collectors.toSet());
    }

    /** Waits for the printer to write new PDFs whose names hold the report name. */
    public static void aguardaPdf(Set<String> antes, String relatorio, int quantos) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            if (pdfs().stream().filter(n -> !antes.contains(n) && n.contains(relatorio)).count() >= quantos) {
                return;
            }
            Thread.sleep(500);
        }
        fail(relatorio + " não impresso");
    }

    /** A field of the object, private ones too. */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object alvo, String nome) throws Exception {
        Field f = alvo.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return (T) f.get(alvo);
    }

    /** Calls a method of the object's own class, private ones too, by name and number of arguments. */
    public static Object chamar(Object alvo, String metodo, Object... args) throws Exception {
        for (Method m : alvo.getClass().getDeclaredMethods()) {
            if (m.getName().equals(metodo) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(alvo, args);
            }
        }
        throw new NoSuchMethodException(metodo);
    }

    /** Runs a step of a splash's task on the JavaFX thread, where the splash makes and runs it. */
    public static Object passo(Callable<Object> splash, String metodo, Object... args) throws Exception {
        return noFX(() -> chamar(splash.call(), metodo, args));
    }

    /**
     * Runs on the JavaFX thread and waits for the result.
     */
    public static <T> T noFX(Callable<T> acao) throws Exception {
        iniciarJavaFX();
        CompletableFuture<T> r = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                r.complete(acao.call());
            } catch (Throwable e) {
                r.completeExceptionally(e);
            }
        });
        return r.get(60, TimeUnit.SECONDS);
    }

    /** The main window with its header and footer, loaded as Main.start shows them, for the code that updates them. */
    public static void janelaPrincipal() throws Exception {
        if (Main.get() != null) {
            return;
        }
        Main main = new Main();
        Field janela = Main.class.getDeclaredField("primaryStage");
        janela.setAccessible(true);
        janela.set(main, noFX(() -> {
            Stage stage = new Stage();
            stage.setScene(new Scene(new Pane()));
            return stage;
        }));
        for (String[] c : new String[][]{{"headerController", "/view/header/HeaderLayout.fxml"}, {"footerController", "/view/status/StatusConexaoLayout.fxml"}}) {
            Field f = Main.class.getDeclaredField(c[0]);
            f.setAccessible(true);
            f.set(main, tela(c[1]));
        }
        Field dialogos = Main.class.getDeclaredField("openedDialogs");
        dialogos.setAccessible(true);
        dialogos.set(main, new ArrayList<>());
        Field instance = Main.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, main);
    }

    /** The controller of a screen's FXML, loaded on the JavaFX thread. */
    public static <T> T tela(String view) throws Exception {
        return noFX(() -> {
            FXMLLoader loader = new FXMLLoader(Main.class.getResource(view));
            loader.load();
            return loader.getController();
        });
    }

    /** Texts of the dialogs open now, in window order; each is closed with its OK button. */
    public static List<String> fecharDialogos() throws Exception {
        return noFX(() -> {
            List<String> textos = new ArrayList<>();
            for (Window w : new ArrayList<>(Window.getWindows())) {
                if (w.getScene() != null && w.getScene().getRoot() instanceof DialogPane p) {
                    textos.add(p.getContentText());
                    ((Button) p.lookupButton(ButtonType.OK)).fire();
                }
            }
            return textos;
        });
    }
}
