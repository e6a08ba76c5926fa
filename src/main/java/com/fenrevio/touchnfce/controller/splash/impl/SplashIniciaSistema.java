/*
 * Shows an undecorated splash window with a logo and a progress bar while the application loads,
 * as a JavaFX Preloader. The bar is split into two halves: progress from the launcher fills the
 * first half, scaled by 0.5. Once launcher progress has been seen, progress sent by the
 * application fills the second half; before that, application progress uses the full range. A
 * StateChangeNotification sent by the application hides the window.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.login.LoginController;
import com.fenrevio.touchnfce.properties.PropertiesLoader;
import com.fenrevio.touchnfce.utils.Style;
import com.fenrevio.touchnfce.utils.UtilImageSvg;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Preloader;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.batik.transcoder.TranscoderException;

public class SplashIniciaSistema extends Preloader {

    ProgressBar bar;
    Stage stage;
    /**
     * Stays true until a launcher progress value above zero arrives. It decides whether a 100%
     * launcher event is ignored and whether application progress is mapped into the upper half.
     */
    boolean noLoadingProgress = true;

    private Scene createPreloaderScene() {
        ImageView logo = new ImageView();
        try {
            // The PNG is generated from the SVG before being read as a resource. If conversion
            // throws, the error is logged and shown, and the scene is still built with an empty
            // ImageView.
            UtilImageSvg.generateImageFromSvg("logo_splash");
            Image imageTouch = new Image(this.getClass().getResourceAsStream("/images/logo_splash.png"));
            logo.setImage(imageTouch);
        } catch (MalformedURLException ex) {
            Logger.getLogger(LoginController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        } catch (TranscoderException | IOException ex) {
            Logger.getLogger(LoginController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        }

        // The bar is created here, so start must have built the scene before any notification
        // handler uses it.
        bar = new ProgressBar(0);

        BorderPane p = new BorderPane();
        bar.setPrefWidth(900);
        bar.setPrefHeight(25);
        p.setBottom(bar);
        p.setRight(null);
        p.setLeft(null);
        p.setTop(null);
        p.setCenter(logo);
        p.setPadding(new Insets(10, 10, 10, 10));

        PropertiesLoader props = PropertiesLoader.get();
        Style style = new Style();

        p.setStyle(style.getCorBody(props.getCorBackground_1(), props.getCorBackground_2(), props.getCorBackground_3(), props.getCorBackground_4(), props.getCorBackground_5()));

        return new Scene(p, 900, 350);
    }

    @Override
    public void start(Stage stage) throws Exception {
        this.stage = stage;
        stage.setScene(createPreloaderScene());
        stage.initStyle(StageStyle.UNDECORATED);
        stage.setIconified(true);
        stage.getIcons().add(new Image(Main.class.getResourceAsStream("/images/icone.png")));
        stage.show();
    }

    @Override
    public void handleProgressNotification(Preloader.ProgressNotification pn) {
        // A 100% event before any real loading progress is ignored
        if (pn.getProgress() == 1) {
            if (noLoadingProgress) {
                return;
            }
        }
        // Example: a launcher progress of 0.6 sets the bar to 0.3, leaving 0.5 to 1.0 for
        // application progress.
        bar.setProgress(pn.getProgress() / 2.0);
        if (pn.getProgress() > 0) {
            noLoadingProgress = false;
        }
    }

    @Override
    public void handleStateChangeNotification(Preloader.StateChangeNotification evt) {

    }

    @Override
    public void handleApplicationNotification(Preloader.PreloaderNotification pn) {
        if (pn instanceof ProgressNotification) {
            double v = ((ProgressNotification) pn).getProgress();
            if (!noLoadingProgress) {
                // Example: once launcher progress has been seen, an application value of 0.4
                // becomes 0.5 + 0.2 = 0.7; without it, 0.4 is used unchanged.
                v = 0.5 + (v / 2.0);
            }
            bar.setProgress(v);
        } else if (pn instanceof StateChangeNotification) {
            // Any StateChangeNotification sent by the application closes the splash, whereas
            // handleStateChangeNotification ignores the launcher's own state changes.
            stage.hide();
        }
    }
}
