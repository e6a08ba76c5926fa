/*
 * Sets up the send-side sync base for ControleEntregaNotaPropria records, using
 * DTOControleEntregaNotaPropria and Long as its other type arguments. The constructor fetches the
 * service from Main and attaches it, and the two overrides give this sync its route segment and
 * display label.
 */
package com.fenrevio.touchnfce.sinc.send.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ControleEntregaNotaPropria;
import com.fenrevio.touchnfce.service.impl.ServiceControleEntregaNotaPropria;
import com.fenrevio.touchnfce.sinc.send.SincEnvBase;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;
import com.fenrevio.touchvomodel.vo.controleentreganotapropria.DTOControleEntregaNotaPropria;

public class SincControleEntrega extends SincEnvBase<ControleEntregaNotaPropria, DTOControleEntregaNotaPropria, Long> {

    public SincControleEntrega(SincParamsSend sincParamsSend) {
        super(sincParamsSend);
        ServiceControleEntregaNotaPropria bean = Main.getBean(ServiceControleEntregaNotaPropria.class);
        // This runs only after super returns, so the base constructor runs before any service is
        // set.
        this.setService(bean);
    }

    @Override
    public String getPath() {
        return "controleEntregaNotaPropria";
    }

    @Override
    public String getDescSinc() {
        return "Controle Entrega";
    }


}
