/*
 * Starts the point-of-sale desktop program, runs a Spring context inside the JavaFX application
 * and moves the user between FXML screens and dialogs. main refuses a second running instance,
 * checks the local Firebird database connection and switches the saved port if it fails, writes
 * the instance lock, builds the tray icon and then launches JavaFX with a splash preloader. init
 * feeds fake progress to that preloader while Spring starts, and start picks the first screen from
 * the saved sync state. mudaTela swaps the centre of one BorderPane, adds the header and footer
 * the first time, and passes data from the previous controller. showDialog opens blocking modal
 * stages tracked in openedDialogs.
 */
package com.fenrevio.touchnfce;

import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.utils.DFCadeiaCertificados;
import com.sun.javafx.application.LauncherImpl;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.exception.ToolException;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basenativeequipments.comunicadorconsultapreco.ComunicadorConsultaPrecoTCPSocket;
import com.fenrevio.basenativeequipments.comunicadorconsultapreco.InterfaceConsultaDadosProduto;
import com.fenrevio.touchnfce.components.DialogsHelperShowInfoFrame;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.header.HeaderController;
import com.fenrevio.touchnfce.controller.splash.impl.SplashIniciaSistema;
import com.fenrevio.touchnfce.controller.status.StatusConexaoController;
import com.fenrevio.touchnfce.helpers.preco.HelperPrecosTerminalConsulta;
import com.fenrevio.touchnfce.listeners.ShortcutListener;
import com.fenrevio.touchnfce.lockinstance.BlockMoreInstanceApp;
import com.fenrevio.touchnfce.modeltemp.ControllerPath;
import com.fenrevio.touchnfce.properties.ConfPropertiesLoader;
import com.fenrevio.touchnfce.properties.PropertiesBD;
import com.fenrevio.touchnfce.properties.PropertiesLoader;
import com.fenrevio.touchnfce.repo.RepoBaseJPAImpl;
import com.fenrevio.touchnfce.service.impl.ServiceMsgComandosNFCe;
import com.fenrevio.touchnfce.service.impl.ServiceOtimizacaoBanco;
import com.fenrevio.touchnfce.utils.Style;
import com.fenrevio.touchnfce.utils.UtilDataSincCheck;
import com.fenrevio.touchnfce.utils.UtilImageSvg;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.application.Preloader;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.commons.io.FileUtils;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Main is both the JavaFX Application, created by the launcher, and the Spring configuration class
 * given to SpringApplicationBuilder in init. Repositories use RepoBaseJPAImpl as their base
 * implementation.
 */
@ComponentScan("com.fenrevio.touchnfce")
@SpringBootApplication
@EnableJpaRepositories(repositoryBaseClass = RepoBaseJPAImpl.class)
public class Main extends Application {
    /**
     * Shared by every static getBean call. It is null until init has run builder.run or setContext
     * has been called, so getBean fails before then.
     */
    private static ApplicationContext context;

    private Stage primaryStage;
    private BorderPane rootLayout;
    private Scene scene;
    /**
     * Assigned in init to the instance JavaFX created. get() returns null before init runs.
     */
    private static Main instance;
    /**
     * Controller of the current screen. It changes only when a screen's controller is a
     * BaseController.
     */
    private BaseController atualController;
    /**
     * Previous BaseController screen. Its class is given to the next screen's paramsData.
     */
    private BaseController lastController;
    /**
     * Screen shown before the current one. goBack navigates to it.
     */
    private ControllerPath lastControllerPath;
    private ControllerPath atualControllerPath;
    private static TrayIcon trayIcon;

    /**
     * Set to true on the progress task's thread once the 100-step loop ends.
     */
    private BooleanProperty ready = new SimpleBooleanProperty(false);
    /**
     * Replaced by initRootLayout and again by every mudaTela call. setController reads it to find
     * the current screen's controller.
     */
    private FXMLLoader screenLoader;

    private StatusConexaoController footerController;
    private HeaderController headerController;

    /**
     * Open modal dialogs. New stages are inserted at index 0, and an entry is removed when its
     * window gets a close request or through closeDialog.
     */
    private ArrayList<Stage> openedDialogs;

    public static Main get() {
        return instance;
    }

    /**
     * Replaces the context that getBean and getContext use.
     */
    public static void setContext(ApplicationContext ctx)
    {
        context= ctx;
    }
    @Override
    public void init() throws Exception {
        super.init();
        this.openedDialogs = new ArrayList<>();
        instance = this;

        // Perform some long running task
        longStart();
        // Initialize Spring
        SpringApplicationBuilder builder = new SpringApplicationBuilder(Main.class);
        context = builder.run(getParameters().getRaw().toArray(new String[0]));

        screenLoader = new FXMLLoader();
        // Only this loader gets Spring's controller factory. initRootLayout and mudaTela later
        // replace screenLoader with loaders that set no factory.
        getFxmlLoader().setControllerFactory(context::getBean);
    }

    /**
     * Fake progress for the preloader, run on its own thread: 100 steps of 100 ms each, about 10 s
     * in all. For example, step 25 reports 25/100 = 0.25. The BEFORE_START notification is sent
     * only after the loop ends.
     */
    private void longStart() {
        Task task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                final int max = 100;
                for (int i = 1; i <= max; i++) {
                    Thread.sleep(100);
                    // Send progress to preloader
                    notifyPreloader(new Preloader.ProgressNotification(((double) i) / max));
                }
                ready.setValue(Boolean.TRUE);
                // Send before start to preloader
                notifyPreloader(new Preloader.StateChangeNotification(Preloader.StateChangeNotification.Type.BEFORE_START));

                return null;
            }
        };

        new Thread(task).start();
    }

    @Override
    public void start(Stage primaryStage) throws Exception {
        try{

            finalizarComandosEncerramentoSistema();

            // The price terminal starts only when the flag parses to the same Short as SIM. A
            // non-numeric flag throws NumberFormatException, and the catch below then skips the
            // rest of start() and, while no window shows, reports it and ends the program.
            if (ConfPropertiesLoader.get().getPossuiConsultaPreco() != null && ToolMethods.isEquals(Short.valueOf(ConfPropertiesLoader.get().getPossuiConsultaPreco()), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                iniciarTerminalConsultaPrecos();
            }
            // MainEvents must exist before any screen registers its shortcut listener through
            // setController or showDialog.
            MainEvents.setInstance(new MainEvents(primaryStage));
            this.primaryStage = primaryStage;
            // initStage builds rootLayout and the scene, so it must come before setSize and before
            // loading the first screen.
            initStage(this.primaryStage);
            // Default size. The first two branches below replace it with the chosen screen's own
            // size.
            setSize(700, 400);

            FXMLLoader loader = new FXMLLoader();

            // Chooses the first screen. If the app is not yet configured (flag other than 1), it
            // shows the sync options. If configured but not fully synced, it shows the sync
            // splash. Otherwise it shows the login screen on an undecorated stage. For example,
            // configured 1 and synced 0 opens SPLASH_SINC.
            if (StaticObjects.getDadosSincronizacao().getAppConfigurado() != 1) {
                Alerts.showAlertWarning("Atenção", "Seja Bem Vindo! Este é o seu primeiro acesso e precisamos de configurar o sistema. Isso deve levar alguns minutos.");
                loader.setLocation(getClass().getResource(Controllers.OPCOES_SINCRONIZACAO.getViewPath()));

                this.setSize(Controllers.OPCOES_SINCRONIZACAO.getWidth(), Controllers.OPCOES_SINCRONIZACAO.getHeight());
            } else if (StaticObjects.getDadosSincronizacao().getSincronizadoCompeletamente() != 1) {
                Alerts.showAlertWarning("Atenção", "O sistema ainda não foi completamente sincronizado. Iremos sincronizar. Deve levar alguns minutos, por favor aguarde.");
                loader.setLocation(getClass().getResource(Controllers.SPLASH_SINC.getViewPath()));

                this.setSize(Controllers.SPLASH_SINC.getWidth(), Controllers.SPLASH_SINC.getHeight());
            } else {
                // initStyle must be called before the stage is first shown, which happens below.
                // mudaTelaUndecorated later replaces this undecorated stage.
                primaryStage.initStyle(StageStyle.UNDECORATED);
                loader.setLocation(getClass().getResource(Controllers.LOGIN.getViewPath()));
                // The PC date check runs only on the login path.
                checaDataPCVsUltSinc();
            }

            // The loaded pane becomes the centre of the root layout. The header and footer are
            // added later by mudaTela.
            AnchorPane footerLayout = (AnchorPane) loader.load();
            footerLayout.getStylesheets().add(getClass().getResource("/styles/style.css").toExternalForm());
            rootLayout.setCenter(footerLayout);

            primaryStage.setResizable(false);

            this.addListenersResize();

            this.primaryStage.show();

            // Sets the close handler again; the handler set in initRootLayout is replaced.
            this.setOnCloseQuestion();
            // Runs after the window is shown, so the optimization's background thread does not
            // delay the first screen.
            otimizarBancoDados();

        }catch (Exception e){
            e.printStackTrace();
            TLogger.get(getClass()).error(e.getClass(), e);
            // Once the window is showing, a failure is only logged. Before that, the error and
            // stack trace are shown and the process exits.
            if (this.primaryStage == null || !this.primaryStage.isShowing()) {
                DialogsHelperShowInfoFrame.show("Ocorreu uma falha ao entrar na aplicação. Verifique o Log e consulte auxilio técnico.\n" + ToolException.getFullPrintStrack(e));
                System.exit(0);
            }
        }

    }

    private void checaDataPCVsUltSinc(){
        UtilDataSincCheck.checaDataPCVsUltSinc();
    }

    /**
     * Skips the run when the last optimization date is under 20 days old. For example, a run 12
     * days ago returns here, while one 25 days ago, or no saved date, starts a new run. The date
     * is saved only after otimizarBanco returns, so a run that throws is tried again at the next
     * start.
     */
    private void otimizarBancoDados() {
        String str = ConfPropertiesLoader.get().getLastOtimizacaoBanco();
        if ((str != null) && (str.length() > 0)) {
            Date last = ToolDate.strToDate(str);
            Date hoje = new Date();
            if (ToolDate.difBetweenDatesInDays(last, hoje) < 20L) {
                return;
            }
        }
        // Plain non-daemon thread, not a JavaFX Task, so it can keep the JVM alive until the
        // optimization ends.
        new Thread() {
            @Override
            public void run() {
                ServiceOtimizacaoBanco service = Main.getBean(ServiceOtimizacaoBanco.class);
                service.otimizarBanco();
                ConfPropertiesLoader.get().setLastOtimizacaoBanco(ToolDate.dateToStr(new Date()));
            }
        }.start();
    }

    /**
     * Used for the first primary stage and for the replacement stage in mudaTelaUndecorated. Each
     * call builds a new root layout and scene on the given stage.
     */
    private void initStage(Stage primaryStage) {
        primaryStage.setResizable(false);
        primaryStage.setTitle("Touch Comp PDV");

        this.initRootLayout(primaryStage);
    }

    /**
     * Both listeners only print the new scene size to stdout.
     */
    private void addListenersResize() {
        this.scene.widthProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observableValue, Number oldSceneWidth, Number newSceneWidth) {
                System.out.println("Width: " + newSceneWidth);
            }
        });
        this.scene.heightProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observableValue, Number oldSceneHeight, Number newSceneHeight) {
                System.out.println("Height: " + newSceneHeight);
            }
        });
    }

    /**
     * Closing is blocked while the fuel central controller is open. Otherwise the user is asked to
     * confirm; on YES or OK the sync splash blocks until it closes, and then the event is left
     * unconsumed so the window closes.
     */
    private void setOnCloseQuestion() {
        this.primaryStage.setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent event) {
                if (StaticObjects.getCentralAbastecimentoController() != null) {
                    Alerts.showAlertInfo("Primeiro, feche a central de abastecimento.");
                    event.consume();
                } else {
                    Optional<ButtonType> res = Alerts.showQuestion("Deseja realmente sair?");

                        if (res.get().equals(ButtonType.YES) || res.get().equals(ButtonType.OK)) {
                            sincronizaEnvioAndExit();
                        } else {
                            event.consume();
                        }

                }


            }
        });
    }

    /**
     * Writes the certificate chain from DFCadeiaCertificados to touch_comp.jks in the working
     * directory, and only when that file is missing. Any error is printed and swallowed.
     */
    private void baixarCertificados() {
        File file = new File("touch_comp.jks");
        try {
            if (!file.exists()) {
                FileUtils.writeByteArrayToFile(new File("touch_comp.jks"), DFCadeiaCertificados.geraCadeiaCertificados(DFAmbiente.PRODUCAO, "fenrevio"));
                FileUtils.writeByteArrayToFile(new File("touch_comp.jks"), DFCadeiaCertificados.geraCadeiaCertificados(DFAmbiente.HOMOLOGACAO, "fenrevio"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the root layout's preferred size, which the scene uses when the window is shown.
     * rootLayout must already be loaded.
     */
    private void setSize(int width, int height) {
        rootLayout.setPrefHeight(height);
        rootLayout.setPrefWidth(width);
    }

    /**
     * Stops the Spring context when it is configurable; it is stopped, not closed.
     */
    @Override
    public void stop() throws Exception {
        super.stop();
        if (context instanceof ConfigurableApplicationContext) {
            ((ConfigurableApplicationContext) getContext()).stop();
        }
    }

    /**
     * The order matters: the instance check comes before the lock is written, and the database
     * probe comes before launch. Any exception ends the process with exit code 0 after a message.
     * The message is the Firebird one when the exception chain contains "Unable to complete".
     */
    public static void main(String[] args) {
        try {
            //Verifica se existe alguma instancia da aplicação em execução
            if (BlockMoreInstanceApp.getInstance().checkForBlocks()) {
                DialogsHelperShowInfoFrame.show("FenreVio NFCe já está aberto.");
                System.exit(0);
            }

            checkConfigBdAndAdjust();

            // The lock is written only after the check found no running instance.
            BlockMoreInstanceApp.getInstance().setNewBlock();

            initIcon();
            // Uses the JavaFX launcher with SplashIniciaSistema as the preloader. That preloader
            // receives the notifications sent by longStart.
            LauncherImpl.launchApplication(Main.class, SplashIniciaSistema.class, args);
        } catch (Exception tr) {
            tr.printStackTrace();
            if (ToolException.findException(tr, "Unable to complete")) {
                DialogsHelperShowInfoFrame.show("Ocorreu uma falha ao conectar ao banco de dados local. Verifique se o Firebird está sendo executado. Tente reiniciar a máquina ou reinstalar o Firebird.\n\n\n" + ToolException.getFullPrintStrack(tr));
            } else {
                DialogsHelperShowInfoFrame.show("Ocorreu uma falha ao entrar na aplicação. Verifique o Log e consulte auxilio técnico.\n" + ToolException.getFullPrintStrack(tr));
            }
            System.exit(0);
        }
    }


    /**
     * trayIcon is assigned only when the system tray is supported. showMessage does nothing while
     * it is null.
     */
    private static void initTrayIcon() {
        Toolkit.getDefaultToolkit();

        // When the tray is unsupported, trayIcon stays null and showMessage does nothing.
        if (SystemTray.isSupported()) {

            // get the SystemTray instance
            SystemTray tray = SystemTray.getSystemTray();
            // load an image
            Image image = Toolkit.getDefaultToolkit().getImage(Main.class.getResource("/images/icone.png"));
            trayIcon = new TrayIcon(image, "Touch Comp PDV");
            trayIcon.setImage(image);
            trayIcon.setImageAutoSize(true);

            // Clicking the icon only prints to stdout.
            trayIcon.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    System.out.println("In here");
                }
            });

            try {
                // If adding fails, the error is printed and trayIcon stays assigned.
                tray.add(trayIcon);
            } catch (AWTException e) {
                System.err.println("TrayIcon could not be added.");
            }

        }

    }

    /**
     * Shows a tray balloon of type INFO.
     */
    public void showMessage(String title, String message) {
        showMessage(title, message, TrayIcon.MessageType.INFO);
    }

    public void showMessage(String title, String message, TrayIcon.MessageType type) {
        if (trayIcon != null) {
            trayIcon.displayMessage(title, message, type);
        }
    }

    public Stage getPrimaryStage() {
        return primaryStage;
    }

    public void setPrimaryStage(Stage primaryStage) {
        this.primaryStage = primaryStage;
    }

    public Scene getScene() {
        return scene;
    }

    public FXMLLoader getFxmlLoader() {
        return this.screenLoader;
    }

    public ApplicationContext getContext() {
        return context;
    }

    /**
     * Unchecked cast. It needs context to be set, so it cannot be used before init.
     */
    public static <T> T getBean(Class<T> beanClass) {
        return (T) context.getBean(beanClass);
    }

    public BorderPane getRootLayout() {
        return rootLayout;
    }

    /**
     * Initializes the root layout.
     */
    private void initRootLayout(Stage primaryStage) {
        try {
            // Load root layout from fxml file.
            FXMLLoader loader = new FXMLLoader();
            // Root layout from RootLayout.fxml. Screens, header and footer are placed in its
            // centre, top and bottom.
            loader.setLocation(Main.class.getResource("/view/RootLayout.fxml"));
            rootLayout = (BorderPane) loader.load();


            // Show the scene containing the root layout.
            scene = new Scene(rootLayout);
            // The root loader becomes screenLoader until the first mudaTela replaces it.
            screenLoader = loader;


            primaryStage.setScene(scene);
            primaryStage.getIcons().add(new javafx.scene.image.Image(Main.class.getResource("/images/icone.png").toString()));
            // Stage user data holds the loader, and mudaTela and showDialog keep it updated per
            // stage.
            primaryStage.setUserData(this.screenLoader);

            this.setOnCloseQuestion();

        } catch (IOException ex) {
            // On failure rootLayout and scene are not assigned by this call, so later setSize or
            // scene use fails.
            Alerts.showAlertError("Erro", "Ocorreu um erro ao abrir a próxima tela do sistema" + ex.getMessage());
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds the icon image from the "icone" SVG, then sets up the tray icon. Errors are logged
     * and shown as alerts.
     */
    public static void initIcon() {
        try {
            UtilImageSvg.generateImageFromSvg("icone");
            initTrayIcon();
        } catch (MalformedURLException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        } catch (TranscoderException | IOException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        }
    }

    /**
     * Loads the status bar, styles it with background colour 5, starts its controller on a new
     * thread and puts it at the bottom. mudaTela calls this only while the bottom is empty.
     */
    public void showFooterLayout() {

        try {
            // Load status bar.
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(Main.class.getResource("/view/status/StatusConexaoLayout.fxml"));
            AnchorPane footerLayout = (AnchorPane) loader.load();

            footerController = (StatusConexaoController) loader.getController();

            PropertiesLoader props = PropertiesLoader.get();

            Style style = new Style();
            footerLayout.setStyle(style.getStyleHeader(props.getCorBackground_5()));

            // StatusConexaoController runs as a Runnable. A new thread starts each time the footer
            // is loaded.
            new Thread(footerController).start();
            // Set status bar into the bottom of root layout.
            rootLayout.setBottom(footerLayout);

        } catch (IOException e) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, e);
        }
    }


    /**
     * Loads the header, styles it with background colour 1 and puts it at the top. mudaTela calls
     * this only while the top is empty.
     */
    public void showHeaderLayout() {

        try {
            // Load header.
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(Main.class.getResource("/view/header/HeaderLayout.fxml"));
            AnchorPane headerLayout = (AnchorPane) loader.load();

            headerController = (HeaderController) loader.getController();

            PropertiesLoader props = PropertiesLoader.get();

            Style style = new Style();
            headerLayout.setStyle(style.getStyleHeader(props.getCorBackground_1()));

            // Set header into the top of root layout.
            rootLayout.setTop(headerLayout);

        } catch (IOException e) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Leaves the undecorated stage by closing it and building a new decorated one with a fresh
     * root layout. The next mudaTela adds the header and footer to that layout, and setController
     * rebinds shortcuts to the new stage. The close handler here only asks for confirmation, with
     * no fuel central check. With an already decorated stage, only mudaTela runs.
     */
    public void mudaTelaUndecorated(ControllerPath path) {
        if (primaryStage.getStyle().equals(StageStyle.UNDECORATED)) {
            primaryStage.close();
            Stage newStage = new Stage();
            newStage.getIcons().add(new javafx.scene.image.Image(Main.class.getResource("/images/icone.png").toString()));
            newStage.initStyle(StageStyle.DECORATED);
            initStage(newStage);
            primaryStage = newStage;
            primaryStage.setOnCloseRequest(event -> {
                Optional<ButtonType> res = Alerts.showQuestion("Deseja realmente sair?");

                if (res.get().equals(ButtonType.YES) || res.get().equals(ButtonType.OK)) {
                    sincronizaEnvioAndExit();
                } else {
                    event.consume();
                }
            });
            // Disables the key combination for leaving full screen.
            primaryStage.setFullScreenExitKeyCombination(KeyCombination.NO_MATCH);
            primaryStage.show();
        }
        mudaTela(path);
    }

    /**
     * Fills the screen's visual bounds, the area without the taskbar, by setting the position and
     * size directly.
     */
    public void maximized() {
        Screen screen = Screen.getPrimary();
        Rectangle2D bounds = screen.getVisualBounds();

        primaryStage.setX(bounds.getMinX());
        primaryStage.setY(bounds.getMinY());
        primaryStage.setWidth(bounds.getWidth());
        primaryStage.setHeight(bounds.getHeight());
    }

    /**
     * A null path opens the main menu. Paths shift before loading, so goBack moves between the
     * last two screens: after A then B, goBack shows A with last = B, and goBack again shows B.
     * When there is no previous screen, goBack opens MENU_PRINCIPAL.
     */
    public void mudaTela(ControllerPath path, Map data) {
        try {
            if (path == null) {
                path = Controllers.MENU_PRINCIPAL;
            }

            lastControllerPath = atualControllerPath;
            atualControllerPath = path;

            StaticObjects.setUltimaPagina(path);
            screenLoader = new FXMLLoader();
            screenLoader.setLocation(getClass().getResource(path.getViewPath()));


            AnchorPane footerLayout = (AnchorPane) screenLoader.load();

            // User data is updated to this screen's loader.
            primaryStage.setUserData(screenLoader);

            footerLayout.getStylesheets().add(getClass().getResource("/styles/style.css").toExternalForm());
            // Set the screen into the center of root layout.
            rootLayout.setCenter(footerLayout);

            if (rootLayout.getBottom() == null) {
                this.showFooterLayout();
            }

            if (rootLayout.getTop() == null) {
                this.showHeaderLayout();
            }

            // Gives focus back to the main stage after the screen swap.
            Main.get().getPrimaryStage().requestFocus();

            setController(data);

        } catch (IOException ex) {
            Alerts.showAlertError("Erro", "Ocorreu um erro ao abrir a próxima tela do sistema" + ex.getMessage());
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


    /**
     * Acts only when the screen controller is a BaseController. Shortcut registration is deferred
     * with runLater. paramsData is skipped on the first such screen, because there is no previous
     * controller yet. Screens without a BaseController leave both fields as they are, so the next
     * such screen receives the older controller's class.
     */
    private void setController(Map data) {
        if (screenLoader != null) {
            Object node = screenLoader.getController();
            if (node instanceof BaseController) {
                atualController = (BaseController) screenLoader.getController();
                Platform.runLater(() -> MainEvents.getInstance().setListener((ShortcutListener) screenLoader.getController(), primaryStage));

                if (atualController != null && lastController != null)
                    atualController.paramsData(lastController.getClass(), data);

                lastController = atualController;

            }
        }
    }

    public void mudaTela(ControllerPath controllerPath) {
        mudaTela(controllerPath, new HashMap());
    }


    public void mudaTela(ControllerPath controllerPath, ControllerPath lastPath) {
        StaticObjects.setUltimaPagina(lastPath);
        mudaTela(controllerPath, new HashMap());
    }

    /**
     * Goes back with an empty data map.
     */
    public void goBack() {
        mudaTela(lastControllerPath, new HashMap());
    }

    public ControllerPath getLastControllerPath() {
        return lastControllerPath;
    }

    public void goBack(Map data) {
        mudaTela(lastControllerPath, data);
    }

    public Object showDialog(ControllerPath controllerPath) {
        return showDialog(controllerPath, new HashMap());
    }

    public Object showDialog(ControllerPath controllerPath, Map data) {
        return showDialog(controllerPath, data, null);
    }

    /**
     * Saves the active shortcut listener, builds the dialog stage, and runs the BaseDialog steps
     * in order: eventKey(null), setStage, setParams, posInitialize, all before the stage is shown.
     * showAndWait blocks until the dialog closes, then the saved listener is restored and the
     * controller is returned, so callers can read its results.
     */
    public Object showDialog(ControllerPath controllerPath, Map data, Stage owner) {

        ShortcutListener temp = MainEvents.getInstance().getListener();
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(getClass().getResource(controllerPath.getViewPath()));
        Scene scene = null;
        try {
            // Load failures reach the caller as a RuntimeException.
            scene = new Scene((AnchorPane) loader.load());
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        Stage stage = new Stage();

        stage.getIcons().add(new javafx.scene.image.Image(Main.class.getResource("/images/icone.png").toString()));
        stage.setUserData(loader);
        scene.getStylesheets().add(getClass().getResource("/styles/style.css").toExternalForm());

        Object controller = loader.getController();

        if (controller instanceof ShortcutListener) {
            MainEvents.getInstance().setListener((ShortcutListener) controller, stage);
        }
        if (controller instanceof BaseDialog) {
            ((BaseDialog) controller).eventKey(null);
            ((BaseDialog) controller).setStage(stage);
            ((BaseDialog) controller).setParams(data);
            ((BaseDialog) controller).posInitialize();
        }

        stage.setTitle(controllerPath.getDescricao());
        stage.setScene(scene);
        // Owner: the given stage if there is one; otherwise the primary stage when no dialog is
        // tracked, or else the entry at the last index of openedDialogs.
        if (owner != null) {
            stage.initOwner(owner);
        } else {
            if (openedDialogs.isEmpty()) {
                stage.initOwner(primaryStage);
            } else {
                stage.initOwner(openedDialogs.get(openedDialogs.size() - 1));
            }
        }
        stage.initModality(Modality.APPLICATION_MODAL);

        Dimension d = getBestSizeDialog();

        // A width or height of 0 in the path means the best size is used, aligned to the primary
        // stage's top or left edge.
        if (controllerPath.getHeight() != 0) {
            stage.setHeight(controllerPath.getHeight());
        } else {
            stage.setHeight(d.getHeight());
            stage.setY(primaryStage.getY());
        }

        if (controllerPath.getWidth() != 0) {
            stage.setWidth(controllerPath.getWidth());
        } else {
            stage.setWidth(d.getWidth());
            stage.setX(primaryStage.getX());
        }
        // WINDOW_CLOSE_REQUEST fires only for close requests from outside the program. A dialog
        // closed in code stays in the list unless closeDialog is called.
        stage.getScene().getWindow().addEventFilter(WindowEvent.WINDOW_CLOSE_REQUEST, (event -> {
            openedDialogs.remove(stage);
        }));

        openedDialogs.add(0, stage);

        stage.showAndWait();

        Object cont = loader.getController();

        MainEvents.getInstance().setListener(temp);
        Main.get().getPrimaryStage().requestFocus();


        return cont;
    }

    /**
     * Removes the stage if it is tracked. Unknown stages and an empty list are ignored.
     */
    public void closeDialog(Stage stage) {
        if (!openedDialogs.isEmpty()) {
            if (openedDialogs.contains(stage)) openedDialogs.remove(stage);
        }
    }

    /**
     * Full width and 90% of the primary stage's height, cut down to whole pixels. For example,
     * 1366×768 gives 1366×691, from 691.2.
     */
    Dimension getBestSizeDialog() {
        double allWidth = primaryStage.getWidth();
        double allHeight = primaryStage.getHeight();

        double width = allWidth;
        double height = (allHeight * 90) / 100;

        Dimension d = new Dimension((int) width, (int) height);
        return d;
    }

    public StatusConexaoController getFooterController() {
        return footerController;
    }

    public HeaderController getHeaderController() {
        return headerController;
    }

    private void finalizarComandosEncerramentoSistema() {
        Main.getBean(ServiceMsgComandosNFCe.class).encerrarComandosPendentes();
    }

    /**
     * Shows the upload sync splash and waits until it closes; it does not end the program itself.
     * If loading fails, the error is logged and the window close continues.
     */
    private void sincronizaEnvioAndExit(){

        try {
            Stage stage = new Stage();
            stage.setAlwaysOnTop(false);
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(getClass().getResource(Controllers.SPLASH_SINC_ENV.getViewPath()));
            Scene scene = new Scene((AnchorPane) loader.load());

            stage.setUserData(loader);
            stage.setScene(scene);
            stage.setHeight(Controllers.SPLASH_SINC_ENV.getHeight());
            stage.setWidth(Controllers.SPLASH_SINC_ENV.getWidth());
            stage.setTitle("Sincronizando Touch Comp PDV");
            stage.showAndWait();

        } catch (IOException ex) {
            ex.printStackTrace();
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Opens and then closes a Firebird JDBC connection with the configured URL and credentials.
     * When the connection fails, the saved port switches between 3051 and 3052; for example, 3051
     * becomes 3052 and a later failure switches it back. Any other port is left unchanged, and a
     * missing driver is only logged.
     */
    private static void checkConfigBdAndAdjust(){
        String port = PropertiesBD.get().getPort();
        PropertiesBD.get().getHost();
        String user = PropertiesBD.get().getUser();
        String pass = PropertiesBD.get().getPass();
        String url = PropertiesBD.get().getURLDatabase();

        try {
            Class.forName("org.firebirdsql.jdbc.FBDriver");
            Connection connection = DriverManager.getConnection(url, user, pass);
            connection.close();
        } catch (ClassNotFoundException ex) {
            TLogger.get(Main.class).error(ex);
        } catch (SQLException ex) {
            TLogger.get(Main.class).error(ex);
            // Alterna entre as portas 3051 e 3052 quando a conexão falha
            if(port.equals("3051")){
                port = "3052";
            }else if(!port.equals("3052")){
                return;
            }else{
                port = "3051";
            }
            PropertiesBD.get().setPort(port);
        }
    }

    /**
     * Starts the TCP price terminal on the configured port, with the message duration and line
     * length from the configuration and the helper bean supplying product data. IOException is
     * logged and shown later on the FX thread. A non-numeric port throws from parseInt into the
     * catch in start.
     */
    private void iniciarTerminalConsultaPrecos() {
        try {
            InterfaceConsultaDadosProduto service = Main.getBean(HelperPrecosTerminalConsulta.class);
            new ComunicadorConsultaPrecoTCPSocket(Integer.parseInt(ConfPropertiesLoader.get().getPortaConsultaPreco()),
                    ConfPropertiesLoader.get().getTempoDuracaoConsultaPreco(),
                    ConfPropertiesLoader.get().getTamanhoCaracterMsgLinhaConsultaPreco(), service).start();
        } catch (IOException ex) {
            TLogger.get(this.getClass()).error(ex);
            Platform.runLater(() -> Alerts.showAlertError("Erro ao iniciar terminal de consulta."));
        }
    }

}
