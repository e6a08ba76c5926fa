/*
 * Turns the string passed under QRCODE into a 600 by 600 QR code with ZXing and shows it in the
 * dialog's ImageView. It then saves the code as qrcode.png and opens that file with the desktop's
 * default program. All of this happens once, in initializeController, and the dialog has no key
 * handling. Encoding and file errors are only printed to standard output.
 */
package com.fenrevio.touchnfce.controller.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.fenrevio.touchnfce.BaseDialog;

import java.awt.Desktop;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.ResourceBundle;

import javafx.embed.swing.SwingFXUtils;
import javafx.fxml.FXML;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;

public class QrCodeController extends BaseDialog {

    @FXML
    private ImageView logo;

    /**
     * Params key whose value must be the String to encode.
     */
    public static final String QRCODE = "qrCode";

    /**
     * Holds the text read from params, kept after the image is built.
     */
    String textoQrcode = "";

    @Override
    public void initializeController(ResourceBundle resources) {
        textoQrcode = (String) getParams().get(QrCodeController.QRCODE);
        setImagem(textoQrcode);
    }

    @Override
    public void eventKey(KeyEvent evt) {

    }

    @Override
    public void eventAltControl(KeyEvent evt) {
    }

    @Override
    public void requestFocusOnOpen() {
    }

    private void setImagem(String text) {
        int width = 600;
        int height = 600;

        final String format = "png";
        final String filePath = "qrcode.png";

        try {
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            // An empty hints map leaves ZXing's default error correction and margin in place.
            BitMatrix bitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, width, height, new HashMap<>());

            // A relative path, so the file is written to the process working directory and each
            // opening overwrites the previous qrcode.png.
            Path path = FileSystems.getDefault().getPath(filePath);

            BufferedImage b = MatrixToImageWriter.toBufferedImage(bitMatrix);
            // The dialog shows the image even when the file cannot be written or opened.
            Image img = SwingFXUtils.toFXImage(b, null);
            logo.setImage(img);

            MatrixToImageWriter.writeToPath(bitMatrix, format, path);
            // Opening hands the saved file to whatever program the desktop associates with PNG
            // files.
            Desktop.getDesktop().open(path.toFile());

            System.out.println("QR Code gerado com sucesso!");
        } catch (WriterException | IOException e) {
            System.out.println("Erro ao gerar QR Code: " + e.getMessage());
        }
    }
}
