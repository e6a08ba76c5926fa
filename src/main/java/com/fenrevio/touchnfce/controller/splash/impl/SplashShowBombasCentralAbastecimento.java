/*
 * Loads all fuel pumps from the fuel controller on a background task and builds one
 * icon-and-labels node per pump, spread over three caller-supplied rows. While building, it
 * appends one DeParaBicoBomba per nozzle to the caller's list, pairing each nozzle with the label
 * that shows its code, so the caller can later find that label. Nodes are built off the UI thread
 * and attached to the rows only through Platform.runLater. The loaded pumps are kept in a field
 * and also returned as the task result.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.model.BicoBombaCombustivel;
import com.fenrevio.touchnfce.model.BombaCombustivel;
import com.fenrevio.touchnfce.modeltemp.DeParaBicoBomba;
import com.fenrevio.touchnfce.properties.PropertiesLoader;
import com.fenrevio.touchnfce.utils.Style;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javafx.application.Platform;
import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class SplashShowBombasCentralAbastecimento extends SplashMain implements Initializable {

    private HBox gridBombas;
    private HBox gridBombas1;
    private HBox gridBombas2;
    /**
     * Replaced by the caller's list in the constructor, so the caller sees every nozzle entry
     * added during showBombas.
     */
    private List<DeParaBicoBomba> listDeParaBicos = new LinkedList<>();
    private List<BombaCombustivel> bombas = new ArrayList<>();

    public SplashShowBombasCentralAbastecimento(HBox gridBombas, HBox gridBombas1, HBox gridBombas2, List<DeParaBicoBomba> listDeParaBicos) {
        super.updateStatus("Carregando Bicos e Bombas.");
        this.gridBombas = gridBombas;
        this.gridBombas1 = gridBombas1;
        this.gridBombas2 = gridBombas2;
        this.listDeParaBicos = listDeParaBicos;
    }

    @Override
    protected void successTask() {
    }

    @Override
    protected void errorTask(WorkerStateEvent workerStateEvent) {
    }

    @Override
    protected List<BombaCombustivel> call() throws Exception {
        // The loaded list is both rendered and returned, so the task value and getBombas() refer
        // to the same list.
        setBombas(UtilCentralAbastecimento.get().getAllBombasCombustivel());
        showBombas(getBombas());
        return getBombas();
    }

    public List<BombaCombustivel> getBombas() {
        return bombas;
    }

    public void setBombas(List<BombaCombustivel> bombas) {
        this.bombas = bombas;
    }

    public void showBombas(List<BombaCombustivel> listBombas) {

        // Position of the pump in load order, starting at 1. It is used only to pick the row
        // below.
        int count = 1;
        for (BombaCombustivel bomba : listBombas) {
            HBox hbox = new HBox();
            hbox.setSpacing(5);
            hbox.setAlignment(Pos.CENTER);

            VBox uiBomba = new VBox();
            uiBomba.setSpacing(2);
            uiBomba.setAlignment(Pos.CENTER);
            // The icon is loaded from the classpath once per pump, so each ImageView gets its own
            // Image.
            Image icon = new Image(getClass().getResourceAsStream("/images/icones/bomba.png"));
            ImageView image = new ImageView();
            image.setFitHeight(60);
            image.setFitWidth(60);
            image.setImage(icon);

            VBox vbox = new VBox();
            vbox.setSpacing(2);
            vbox.setAlignment(Pos.CENTER);

            HBox boxStatus = new HBox();
            boxStatus.setSpacing(10);
            boxStatus.setAlignment(Pos.CENTER);

            // One label per nozzle, in the order the pump returns them, all in the same horizontal
            // status box under the pump icon.
            for (BicoBombaCombustivel bico : bomba.getBicos()) {
                DeParaBicoBomba dePara = new DeParaBicoBomba();
                PropertiesLoader props = PropertiesLoader.get();
                Style style = new Style();

                Label labelBico = new Label();
                labelBico.setText("  " + bico.getCodigo() + "  ");
                labelBico.setStyle(style.getCorTexto(props.getCorTexto()));
                labelBico.setWrapText(true);
                dePara.setBico(bico);
                dePara.setLabel(labelBico);
                // Hovering enlarges the label to 1.4 times its size; leaving restores normal size.
                labelBico.setOnMouseEntered((evt) -> {
                    labelBico.setScaleX(1.4);
                    labelBico.setScaleY(1.4);
                });
                labelBico.setOnMouseExited((evt) -> {
                    labelBico.setScaleX(1.0);
                    labelBico.setScaleY(1.0);
                });

                // Each label is registered with its nozzle in the caller's list. Entries are only
                // appended here, never cleared.
                listDeParaBicos.add(dePara);
                boxStatus.getChildren().add(labelBico);
            }
            uiBomba.getChildren().add(boxStatus);
            vbox.getChildren().add(image);
            vbox.getChildren().add(uiBomba);
            hbox.getChildren().add(vbox);
            // Pumps 1–2 go to gridBombas, 3–4 to gridBombas1, and every later pump to gridBombas2.
            // Seven pumps fill the rows 2, 2 and 3.
            // The rows belong to the screen, so they are added on the JavaFX thread.
            if (count <= 2) {
                Platform.runLater(() -> gridBombas.getChildren().add(hbox));
            } else if ((count > 2) && (count <= 4)) {
                Platform.runLater(() -> gridBombas1.getChildren().add(hbox));
            } else {
                Platform.runLater(() -> gridBombas2.getChildren().add(hbox));
            }
            count++;
        }
    }
}
