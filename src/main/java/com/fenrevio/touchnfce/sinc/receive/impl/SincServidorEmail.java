/*
 * Sets up the inherited SincBase receiver for ServidorEmail, mapped from DTONFCeServidorEmail,
 * with Long as the third type argument. The class only names its service, path and label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ServidorEmail;
import com.fenrevio.touchnfce.service.impl.ServiceServidorEmail;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.servidoremail.nfce.DTONFCeServidorEmail;

public class SincServidorEmail extends SincBase<ServidorEmail, DTONFCeServidorEmail, Long> {

    /**
     * The ServiceServidorEmail bean is looked up and set once, here.
     */
    public SincServidorEmail(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceServidorEmail.class));
    }

    @Override
    public String getPath() {
        return "servidoremail";
    }

    @Override
    public String getDescSinc(){
        return "Servidor Email";
    }
}
