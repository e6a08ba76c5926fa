package com.fenrevio.touchnfce.helper.naturezaoperacao;

import com.fenrevio.touchnfce.helper.AbstractHelper;
import com.fenrevio.touchnfce.model.NaturezaOperacao;

public class HelperNaturezaOperacao implements AbstractHelper<NaturezaOperacao> {

    private final NaturezaOperacao naturezaOperacao;

    /**
     * The wrapped value is fixed here; get always returns it, including null.
     */
    public HelperNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
        this.naturezaOperacao = naturezaOperacao;
    }

    @Override
    public NaturezaOperacao get() {
        return naturezaOperacao;
    }

    @Override
    public HelperNaturezaOperacao build(NaturezaOperacao naturezaOperacao) {
        // the helper is bound to the instance given in the constructor; the argument is ignored
        return this;
    }

}
