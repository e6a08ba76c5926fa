/*
 * Base for modal, borderless progress dialogs that run a background job as a JavaFX Task. The
 * constructor builds the dialog with a logo and a status label, and it wires the task's success
 * and failure handlers. show or showAndWait then displays the dialog and runs call() on a
 * one-thread executor. When the task ends, the dialog is closed on the FX thread and the subclass
 * hook successTask or errorTask runs. Subclasses report progress through updateStatus from the
 * worker thread.
 */
package com.fenrevio.touchnfce.controller.splash;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.splash.impl.SplashController;
import com.fenrevio.touchnfce.properties.PropertiesLoader;
import com.fenrevio.touchnfce.utils.Style;
import com.fenrevio.touchnfce.utils.UtilImageSvg;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import org.apache.batik.transcoder.TranscoderException;

public abstract class SplashMain<T> extends Task<T> implements Initializable {

    /**
     * Created in the constructor and closed by closeDialog once the task finishes.
     */
    protected final Stage dialog;
    protected final Scene scene;
    protected Label text;

    /**
     * Stage style and modality must be set before the stage is first shown, so they are fixed
     * here; a null owner leaves the dialog unowned. JavaFX calls the handlers registered at the
     * end on the FX application thread once the task reaches SUCCEEDED or FAILED.
     */
    public SplashMain(final Window owner) {
        this.dialog = new Stage();
        dialog.initStyle(StageStyle.UNDECORATED);
        dialog.initModality(Modality.APPLICATION_MODAL);
        if (owner != null) {
            dialog.initOwner(owner);
        }
        this.scene = this.createScene();
        dialog.setScene(scene);
        setOnFailed(event -> {
            onFailed(event);
        });
        setOnSucceeded(event -> {
            onSuccess(event);
        });
    }

    protected Stage getStage() {
        return dialog;
    }

    /**
     * Regenerates the logo PNG from its SVG and then reads it from the build output folder. If
     * either step fails, the error is logged and shown, and the dialog still opens with an empty
     * logo.
     */
    private Scene createScene() {
        ImageView logo = new ImageView();
        try {
            UtilImageSvg.generateImageFromSvg("logo_splash");
            try (FileInputStream in = new FileInputStream("target/classes/images/logo_splash.png")) {
                Image image = new Image(in);
                logo.setImage(image);
            }
        } catch (MalformedURLException ex) {
            Logger.getLogger(SplashController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        } catch (TranscoderException | IOException ex) {
            Logger.getLogger(SplashController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        }
        BorderPane p = new BorderPane();
        text = new Label("Processando operação..");
        PropertiesLoader props = PropertiesLoader.get();
        Style style = new Style();
        text.setStyle(style.getCorTexto(props.getCorTexto()) + "-fx-font: 23pt \"Microsoft New Tai Lue\"");
        p.setBottom(text);
        p.setRight(null);
        p.setLeft(null);
        p.setTop(null);
        p.setCenter(logo);
        p.setPadding(new Insets(10, 10, 10, 10));
        p.setStyle(
                style.getCorBody(
                        props.getCorBackground_1(),
                        props.getCorBackground_2(),
                        props.getCorBackground_3(),
                        props.getCorBackground_4(),
                        props.getCorBackground_5()));
        // The scene is a fixed 900 by 350, with the label at the bottom, the logo in the center
        // and 10px padding on every side.
        return new Scene(p, 900, 350);
    }

    /**
     * Closing is queued with runLater, so successTask runs before the dialog actually closes.
     */
    private void onSuccess(WorkerStateEvent workerStateEvent) {
        Platform.runLater(this::closeDialog);
        this.successTask();
    }

    protected abstract void successTask();

    /**
     * Left overridable, unlike onSuccess, so a subclass can change what happens on failure.
     */
    protected void onFailed(WorkerStateEvent workerStateEvent) {
        Platform.runLater(this::closeDialog);
        this.errorTask(workerStateEvent);
    }

    protected abstract void errorTask(WorkerStateEvent workerStateEvent);

    private void closeDialog() {
        dialog.close();
        Main.get().getPrimaryStage().requestFocus();
    }

    /**
     * The dialog is still application-modal but is not tied to any window.
     */
    public SplashMain() {
        this(null);
    }

    @Override
    protected abstract T call() throws Exception;

    /**
     * Returns as soon as the task is submitted. shutdown does not cancel the submitted task; it
     * only lets the executor's single thread end after that task completes.
     */
    public void show() {
        dialog.centerOnScreen();
        dialog.show();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(this);
        executor.shutdown();
    }

    /**
     * The task must be submitted before showAndWait, because that call blocks the caller until
     * closeDialog closes the dialog; submitting afterwards would never start the job.
     */
    public void showAndWait() {
        dialog.centerOnScreen();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(this);
        executor.shutdown();
        dialog.showAndWait();
        Main.get().getPrimaryStage().requestFocus();
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
    }

    /**
     * Can be called from call() on the worker thread because the label change is posted to the FX
     * thread.
     */
    public void updateStatus(String status) {
        if (text != null) {
            Platform.runLater(() -> {
                text.setText(status);
            });
        }
    }

}
