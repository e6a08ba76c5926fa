/*
 * Base for the JavaFX screen controllers. When FXML loading calls initialize, it runs the subclass
 * hooks in a fixed order, registers the controller with MainEvents as its ShortcutListener, and
 * then restyles the widgets held in its fields with colours read from PropertiesLoader. Key events
 * arrive through evtKey and evtAltControl and are passed on to the abstract eventKey and
 * eventAltControl, with F toggling full screen first. Navigation, bean lookup and the logged-in
 * user, company and open cash control are delegated to Main and StaticObjects.
 */
package com.fenrevio.touchnfce.controller;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.MainEvents;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchButton;
import com.fenrevio.touchnfce.listeners.ShortcutListener;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.modeltemp.ControllerPath;
import com.fenrevio.touchnfce.properties.ConfPropertiesLoader;
import com.fenrevio.touchnfce.properties.PropertiesLoader;
import com.fenrevio.touchnfce.utils.Style;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public abstract class BaseController implements Initializable, ShortcutListener {

    private BaseController lastController;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Subclass setup runs first, then beforeShow and initEvents. The focus request is only
        // queued here. Styling comes last, so a TouchButton marked as screen-styled during setup
        // keeps its own style.
        initializeController(rb);
        beforeShow();
        initEvents();
        requestFocusOnOpenInternal();
        MainEvents.getInstance().setListener(this);
        setStyle();
    }

    private void setStyle() {
        // getDeclaredFields returns only fields declared by that exact class, so the direct
        // superclass is scanned as well. Fields declared two or more levels up are not styled.
        Field[] fields = this.getClass().getDeclaredFields();
        setStyleFields(fields);
        if (this.getClass().getSuperclass() != null) {
            Field[] fieldsSuperClass = this.getClass().getSuperclass().getDeclaredFields();
            setStyleFields(fieldsSuperClass);
        }
    }

    public Usuario getUsuarioLogado() {
        return StaticObjects.getUsuario();
    }

    public Empresa getEmpresaLogado() {
        return StaticObjects.getEmpresa();
    }

    public NFCeControleCaixa getControleCaixaAberto() {
        return StaticObjects.getControleCaixa();
    }

    /**
     * Each field's current value is read reflectively and styled by its runtime type. Null values
     * and non-control fields match no branch and are skipped.
     */
    private void setStyleFields(Field[] fields) {
        PropertiesLoader props = PropertiesLoader.get();
        Style style = new Style();
        for (Field f : fields) {
            try {
                // This is needed to read the private @FXML fields of subclasses.
                f.setAccessible(true);
                Object it = f.get(this);
                if (it instanceof TextField) {
                    // text fields keep their own style
                } else if (it instanceof TouchButton) {
                    ((Button) it).setFocusTraversable(false);
                    // TouchButton is tested before Button so that a TouchButton that reports
                    // isScreenStyled keeps its style instead of falling into the generic Button
                    // branch.
                    TouchButton aux = ((TouchButton) it);
                    if (!aux.isScreenStyled()) {
                        aux.setStyle(style.getStyleButton(props.getCorBordaButton(), props.getCorRadiusButton1(), props.getCorRadiusButton2(), props.getCorTextoButton()));
                    }
                } else if (it instanceof Button) {
                    ((Button) it).setFocusTraversable(false);
                    ((Button) it).setStyle(style.getStyleButton(props.getCorBordaButton(), props.getCorRadiusButton1(), props.getCorRadiusButton2(), props.getCorTextoButton()));
                } else if (it instanceof Label) {
                    ((Label) it).setStyle(style.getCorTexto(props.getCorTexto()));
                } else if (it instanceof CheckBox) {
                    ((CheckBox) it).setStyle(style.getCorTextoCheckBox(props.getCorTexto()));
                } else if (it instanceof RadioButton) {
                    ((RadioButton) it).setStyle(style.getCorTextoCheckBox(props.getCorTexto()));

                } else if (it instanceof AnchorPane) {
                    ((AnchorPane) it).setStyle(style.getCorBody(props.getCorBackground_1(),
                            props.getCorBackground_2(), props.getCorBackground_3(),
                            props.getCorBackground_4(), props.getCorBackground_5()));
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read is logged, and the loop goes on with the next field.
                e.printStackTrace();
            }
        }

    }

    private void requestFocusOnOpenInternal() {
        // runLater defers the focus request to a later pulse of the JavaFX thread, after
        // initialize and the rest of the loading have returned.
        Platform.runLater(this::requestFocusOnOpen);
    }

    /**
     * First method chamed by system.
     */
    protected abstract void initializeController(ResourceBundle rb);

    /**
     * This no-op hook is for subclasses and runs after initializeController and before initEvents.
     */
    public void beforeShow() {
    }

    /**
     * This no-op hook is for subclasses and runs before the focus request is queued.
     */
    public void initEvents() {
    }

    /**
     * Last methos chamed by system.
     */
    protected abstract void requestFocusOnOpen();

    /**
     * Mehotd sobre pessa de teclas.
     */
    public abstract void eventKey(KeyEvent evt);

    public abstract void eventAltControl(final KeyEvent event);

    @Override
    public void evtKey(KeyEvent evt) {
        eventKey(evt);
    }

    @Override
    public void firstEscapeKey(KeyEvent evt) {

    }

    public void mudaTela(ControllerPath path) {
        Main.get().mudaTela(path);
    }

    @Override
    public void evtAltControl(final KeyEvent event) {
        // F is handled here before the subclass sees the event. The subclass still receives every
        // event, including F.
        switch (event.getCode()) {
            case F:
                checkFullScreen();
                break;
        }
        eventAltControl(event);
    }

    public void setLastController(BaseController lastController, ControllerPath lastControllerPath) {
        this.lastController = lastController;
    }

    public void goBack() {
        Main.get().goBack();
    }

    public void goBack(final Map data) {
        Main.get().goBack(data);
    }

    /**
     * This default does nothing, and subclasses override it to receive a map of values.
     */
    public void paramsData(final Class<? extends BaseController> aClass, final Map data) {

    }

    /**
     * The overload is chosen by the argument's static type. For example, a String declared as
     * Object only gets the null check of the Object version.
     */
    protected boolean validate(List data) {
        return (data != null) && (data.size() > 0);
    }

    protected boolean validate(String data) {
        // A string of only spaces, such as "   ", fails because it is trimmed before the length
        // check.
        return (data != null) && (data.trim().length() > 0);
    }

    protected boolean validate(Number data) {
        // Zero and negative values fail; for example, -1.5 gives false.
        return (data != null) && (data.doubleValue() > 0D);
    }

    protected boolean validate(Object data) {
        return (data != null);
    }

    public <T> T getBean(Class<T> bean) {
        return Main.getBean(bean);
    }

    /**
     * Troca o status da tela cheia.
     */
    private void checkFullScreen() {
        // The current state is read, inverted and persisted under FULL_SCREEN as "true" or
        // "false". When entering full screen, the stage is also maximized.
        boolean full = Main.get().getPrimaryStage().isFullScreen();
        Main.get().getPrimaryStage().setFullScreen(!full);
        if (!full) {
            Main.get().getPrimaryStage().setMaximized(true);
        }
        ConfPropertiesLoader.get().adicionaProperties(ConfPropertiesLoader.FULL_SCREEN, String.valueOf(!full));
    }

}
