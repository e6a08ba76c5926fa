package com.fenrevio.touchnfce.components;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

/**
 * Short message shown over the owner window: it fades in for fadeInDelay ms, stays for toastDelay
 * ms and fades out for fadeOutDelay ms, then closes itself. Must be called on the JavaFX thread.
 */
public class ToastText {

    public static void makeText(Stage ownerStage, String toastMsg, int toastDelay, int fadeInDelay, int fadeOutDelay) {
        Stage toastStage = new Stage();
        toastStage.initOwner(ownerStage);
        toastStage.setResizable(false);
        toastStage.initStyle(StageStyle.TRANSPARENT);

        Text text = new Text(toastMsg);
        text.setFont(Font.font("Verdana", 30));
        text.setFill(Color.WHITE);

        StackPane root = new StackPane(text);
        root.setStyle("-fx-background-radius: 20; -fx-background-color: rgba(0, 0, 0, 0.75); -fx-padding: 40px;");
        root.setOpacity(0);

        Scene scene = new Scene(root);
        scene.setFill(Color.TRANSPARENT);
        toastStage.setScene(scene);
        toastStage.show();

        Timeline fadeIn = new Timeline(new KeyFrame(Duration.millis(fadeInDelay), new KeyValue(root.opacityProperty(), 1)));
        fadeIn.setOnFinished(ev -> {
            // The message stays fully visible for toastDelay before fading out.
            Timeline fadeOut = new Timeline(
                    new KeyFrame(Duration.millis(toastDelay), new KeyValue(root.opacityProperty(), 1)),
                    new KeyFrame(Duration.millis(toastDelay + fadeOutDelay), new KeyValue(root.opacityProperty(), 0)));
            fadeOut.setOnFinished(ev2 -> toastStage.close());
            fadeOut.play();
        });
        fadeIn.play();
    }
}
