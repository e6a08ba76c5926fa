/*
 * Controller for a header bar that shows a logo image above a text label. On initialization it
 * asks UtilImageSvg to produce the logo, then loads the resulting PNG into the ImageView and
 * centres the label. Any failure is logged and shown as an error alert instead of being
 * propagated. Other screens change the label afterwards through setTextHeader and setVisible.
 */
package com.fenrevio.touchnfce.controller.header;

import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.login.LoginController;
import com.fenrevio.touchnfce.utils.UtilImageSvg;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;

import org.apache.batik.transcoder.TranscoderException;

public class HeaderController extends BaseController {

    @FXML
    private ImageView logo;
    @FXML
    private Label tfTextHeader;

    @Override
    protected void initializeController(ResourceBundle rb) {
        try {
            UtilImageSvg.generateImageFromSvg("logo_header");
            // The relative path resolves against the process working directory, so the image is
            // found only when the app runs from a directory that contains this build output path.
            try (FileInputStream logoStream = new FileInputStream("target/classes/images/logo_header.png")) {
                Image imageTouch = new Image(logoStream);
                logo.setImage(imageTouch);
            }
            tfTextHeader.setAlignment(Pos.CENTER);
        } catch (MalformedURLException ex) {
            Logger.getLogger(LoginController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        } catch (TranscoderException | IOException ex) {
            Logger.getLogger(LoginController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        }
    }

    public void setTextHeader(String text) {
        // The font size is reapplied on every call, so any size set elsewhere is overwritten when
        // the text changes.
        tfTextHeader.setStyle("-fx-font-size: 2.5em;");
        tfTextHeader.setText(text);
    }

    /**
     * Only the label is hidden; the logo stays visible.
     */
    public void setVisible(boolean isVisible) {
        tfTextHeader.setVisible(isVisible);
    }

    /**
     * The header takes no focus and handles no keys, so these overrides are empty.
     */
    @Override
    protected void requestFocusOnOpen() {}

    @Override
    public void eventKey(KeyEvent evt) {}
    @Override
    public void eventAltControl(KeyEvent evt) {}
}
