/*
 * FXML controller for a screen that sends local data and then ends the process. It follows the
 * receive screen's setup of styling, logo and spinning image, and starts a Service whose task
 * registers as the SincEnvFactory listener. That task runs the send sync with the sync data and
 * StaticObjects.getNFCeCaixa(). The task's message and progress drive the bound label and bar. The
 * process exits with status 0 whether the task succeeds or fails.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.properties.PropertiesLoader;
import com.fenrevio.touchnfce.sinc.send.SincEnvBase;
import com.fenrevio.touchnfce.sinc.send.SincEnvFactory;
import com.fenrevio.touchnfce.sinc.send.SincEnvListener;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;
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

public class SplashControllerEnvioExit implements Initializable {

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
     * Writes the PNG from the SVG, then reads it from target/classes. Any failure is logged and
     * shown in an alert, and the logo stays empty.
     */
    private void inicializaImagem() {
        try {
            UtilImageSvg.generateImageFromSvg("logo_splash");
            try (FileInputStream in = new FileInputStream("target/classes/images/logo_splash.png")) {
                Image image = new Image(in);
                logo.setImage(image);
            }
        } catch (MalformedURLException ex) {
            Logger.getLogger(SplashControllerEnvioExit.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        } catch (TranscoderException | IOException ex) {
            Logger.getLogger(SplashControllerEnvioExit.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        }
    }

    /**
     * The label and bar are bound to the service, so the task's updateMessage and updateProgress
     * calls show up on screen. restart starts a new MyTask and cancels any task still running.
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

    private class MyTask extends Task<Void> implements SincEnvListener {

        /**
         * Recorded by call()'s catch blocks and read by failed() for its message.
         */
        Throwable throwable;

        /**
         * Reached only when an exception escapes the try in call(), for example one thrown by the
         * first setListener call. In that case throwable is null and the alert detail ends after
         * the fixed text. The alert is owned by the primary stage, and the process exits
         * afterwards.
         */
        @Override
        protected void failed() {
            Alerts.showAlertError("Ocorreu uma falha ao sincronizar: ", "", "Ocorreu uma falha ao sincronizar: " + (throwable == null ? "" : throwable.getMessage()), Main.get().getPrimaryStage());
            System.exit(0);
        }

        /**
         * The catch blocks log and alert but do not rethrow, so a send error still ends in
         * succeeded() and the process exit.
         */
        @Override
        protected Void call() throws Exception {
            SincEnvFactory.getInstance().setListener(this);
            try {
                DadosSincronizacao dadosSincronizacao = StaticObjects.getDadosSincronizacao();
                SincParamsSend params = new SincParamsSend(dadosSincronizacao, StaticObjects.getNFCeCaixa());
                SincEnvFactory.getInstance().setListener(this);
                SincEnvFactory.getInstance().startSinc(params);
            } catch (ExceptionIO ex) {
                throwable = ex;
                Logger.getLogger(SplashControllerEnvioExit.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.showAlertError("Erro", ex.getMessage());
            } catch (ExceptionReflection | ExceptionWebService | ExceptionDecodeHexString64 e) {
                throwable = e;
                Logger.getLogger(SplashControllerEnvioExit.class.getName()).log(Level.SEVERE, null, e);
                Alerts.showAlertError("Erro", e.getMessage());
            } catch (Exception ex) {
                throwable = ex;
                Logger.getLogger(SplashControllerEnvioExit.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.showAlertError("Erro", ex.getMessage());

            }
            return null;
        }

        /**
         * Exits with no notice, unlike the receive screen, which shows an info alert first.
         */
        @Override
        protected void succeeded() {
            super.succeeded();
            System.exit(0);
        }

        /**
         * perc is read on a 0 to 100 scale: a perc of 60 becomes 0.6 on the bar.
         */
        @Override
        public void onSincProgressItemRec(long perc) {
            updateProgress(perc, 100);
        }

        @Override
        public void beforeSincEnv(List<SincEnvBase> sincs) {
            updateMessage("Iniciando sincronização");
        }

        /**
         * Uses the same 0 to 100 progress scale as onSincProgressItemRec.
         */
        @Override
        public void onSincDataSizeEnv(SincEnvBase base, double perc) {
            updateMessage("Quantidade reg.: " + base.getDescSinc());
            updateProgress(perc, 100);
        }

        /**
         * Only the message changes; perc is not applied here.
         */
        @Override
        public void onSincDataEnv(SincEnvBase sinc, double perc) {
            updateMessage(sinc.getDescSinc());
        }

        /**
         * Nothing to do here; the exit is handled by succeeded.
         */
        @Override
        public void afterSincEnv(List<SincEnvBase> sincs, Date in, Date end, Long durationInSeconds) {
        }

    }

    /**
     * Makes one full turn every 10 seconds and repeats forever, at constant speed because of
     * LINEAR.
     */
    private void rotateImageTouch() {
        RotateTransition rt = new RotateTransition(Duration.millis(10000), imgLogoTouch);
        rt.setByAngle(360);
        rt.setCycleCount(Timeline.INDEFINITE);
        rt.setInterpolator(Interpolator.LINEAR);
        rt.play();
    }

}
