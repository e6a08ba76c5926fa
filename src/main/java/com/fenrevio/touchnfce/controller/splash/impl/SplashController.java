/*
 * FXML controller for the startup screen that downloads the sync data. initialize styles the
 * screen, loads the logo, starts a spinning image and launches a Service. The Service's task
 * registers itself as the SincFactory listener, runs the receive sync and then optimizes the
 * database. Listener callbacks feed the task's message and progress, which are bound to the status
 * label and the progress bar. On success it shows a notice and exits the process; on failure it
 * shows the error and switches to the maximized sync options screen.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.properties.PropertiesLoader;
import com.fenrevio.touchnfce.service.impl.ServiceOtimizacaoBanco;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincFactory;
import com.fenrevio.touchnfce.sinc.receive.SincListener;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchnfce.utils.Style;
import com.fenrevio.touchnfce.utils.UtilImageSvg;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.animation.Interpolator;
import javafx.animation.RotateTransition;
import javafx.animation.Timeline;
import javafx.concurrent.Service;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.TextAlignment;
import javafx.util.Duration;

import org.apache.batik.transcoder.TranscoderException;

public class SplashController implements Initializable {

    /**
     * FXMLLoader injects these fields before initialize runs, matching them by fx:id.
     */
    @FXML
    private ImageView imgLogoTouch;
    @FXML
    private ProgressBar progressBarLoading;
    @FXML
    private Label lblStatus;
    @FXML
    private AnchorPane body;
    @FXML
    private ImageView logo;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        PropertiesLoader props = PropertiesLoader.get();
        Style style = new Style();
        body.setStyle(style.getCorBody(
                props.getCorBackground_1(),
                props.getCorBackground_2(),
                props.getCorBackground_3(),
                props.getCorBackground_4(),
                props.getCorBackground_5()));
        lblStatus.setAlignment(Pos.CENTER);
        lblStatus.setTextAlignment(TextAlignment.CENTER);
        lblStatus.setStyle(style.getCorTexto(props.getCorTexto()) + "-fx-font: 23pt \"Microsoft New Tai Lue\"");
        inicializaImagem();
        rotateImageTouch();
        executeExampleProgressBar();
    }

    /**
     * Writes the PNG from the SVG first and then reads it from target/classes. Any failure is
     * logged and shown in an alert, and the logo stays empty.
     */
    private void inicializaImagem() {
        try {
            UtilImageSvg.generateImageFromSvg("logo_splash");
            try (FileInputStream fis = new FileInputStream("target/classes/images/logo_splash.png")) {
                Image image = new Image(fis);
                logo.setImage(image);
            }
        } catch (MalformedURLException ex) {
            Logger.getLogger(SplashController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        } catch (TranscoderException | IOException ex) {
            Logger.getLogger(SplashController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        }
    }

    /**
     * The bindings make the label and bar follow updateMessage and updateProgress in the task,
     * which JavaFX applies on the FX thread. restart cancels any task this service is still
     * running and starts a new MyTask.
     */
    public void executeExampleProgressBar() {
        Service<Void> servico = new Service<Void>() {
            @Override
            protected Task<Void> createTask() {
                return new MyTask();
            }
        };
        lblStatus.textProperty().bind(servico.messageProperty());
        progressBarLoading.progressProperty().bind(servico.progressProperty());
        servico.restart();
    }

    private class MyTask extends Task<Void> implements SincListener {

        /**
         * Set by call()'s catch blocks before rethrowing, so failed() can include the cause in its
         * alert; it stays null if the failure is raised outside that try.
         */
        Throwable throwable;

        /**
         * Runs on the FX thread after call() throws. Instead of exiting, it sends the user to the
         * sync options screen.
         */
        @Override
        protected void failed() {
            Logger.getLogger(SplashController.class.getName()).log(Level.SEVERE, null, throwable);
            Alerts.showAlertError("Ocorreu uma falha ao sincronizar: ", "Ocorreu uma falha ao sincronizar: " + (throwable != null ? throwable.getMessage() : ""));
            Main.get().mudaTelaUndecorated(Controllers.OPCOES_SINCRONIZACAO);
            Main.get().getPrimaryStage().setMaximized(true);
        }

        /**
         * Each catch records the cause, logs it, shows an alert and rethrows, so the task ends
         * FAILED. The last catch wraps non-Exception throwables because call() may only throw
         * Exception. otimizarBanco runs only when startSincRecebimento returns normally.
         */
        @Override
        protected Void call() throws Exception {
            SincFactory.getInstance().setListener(this);
            try {
                DadosSincronizacao dadosSincronizacao = StaticObjects.getDadosSincronizacao();
                SincParams params = new SincParams(dadosSincronizacao);
                SincFactory.getInstance().setListener(this);
                SincFactory.getInstance().startSincRecebimento(params);
                otimizarBanco();
            } catch (ExceptionIO ex) {
                throwable = ex;
                Logger.getLogger(SplashController.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.showAlertError("Erro", ex.getMessage());
                throw ex;
            } catch (ExceptionReflection | ExceptionWebService | ExceptionDecodeHexString64 e) {
                throwable = e;
                Logger.getLogger(SplashController.class.getName()).log(Level.SEVERE, null, e);
                Alerts.showAlertError("Erro", e.getMessage());
                throw e;
            } catch (Throwable ex) {
                throwable = ex;
                Logger.getLogger(SplashController.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.showAlertError("Erro", ex.getMessage());
                throw new Exception(ex);
            }
            return null;
        }

        /**
         * Errors are only printed here, so a failed optimization never makes the sync task fail.
         */
        private void otimizarBanco() {
            try {
                ServiceOtimizacaoBanco service = Main.getBean(ServiceOtimizacaoBanco.class);
                service.otimizarBanco();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * The process exits right after the info alert, so the user has to start the program again
         * to continue.
         */
        @Override
        protected void succeeded() {
            super.succeeded();
            Alerts.showAlertInfo("A Sincronização foi finalizada. O sistema será encerrado. Execute novamente o mesmo para logar e realizar as configurações finais.");
            System.exit(0);
        }

        @Override
        public void beforeSincRec(List<SincBase> sincs) {
            updateMessage("Iniciando sincronização");
        }

        /**
         * perc is read on a 0 to 100 scale: a perc of 25 gives a progress of 0.25 on the bound
         * bar.
         */
        @Override
        public void onSincDataSizeRec(SincBase base, double perc) {
            updateMessage("Quantidade reg.: " + base.getDescSinc());
            updateProgress(perc, 100);
        }

        /**
         * Only the message changes; perc is not applied to the progress here.
         */
        @Override
        public void onSincDataRec(SincBase sinc, double perc) {
            updateMessage(sinc.getDescSinc());
        }

        /**
         * Nothing to do here; completion is handled by succeeded.
         */
        @Override
        public void afterSincRec(List<SincBase> sincs, Date in, Date end, Long durationInSeconds) {
        }

        /**
         * Uses the same 0 to 100 scale as onSincDataSizeRec.
         */
        @Override
        public void onSincProgressItemRec(long perc) {
            updateProgress(perc, 100);
        }

    }

    /**
     * Makes one full turn every 10 seconds and repeats forever. LINEAR keeps the speed constant,
     * so the image does not slow down at the end of each turn.
     */
    private void rotateImageTouch() {
        RotateTransition rt = new RotateTransition(Duration.millis(10000), imgLogoTouch);
        rt.setByAngle(360);
        rt.setCycleCount(Timeline.INDEFINITE);
        rt.setInterpolator(Interpolator.LINEAR);
        rt.play();
    }

}
