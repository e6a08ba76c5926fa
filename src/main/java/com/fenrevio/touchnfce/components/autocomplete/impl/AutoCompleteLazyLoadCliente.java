/*
 * Client search field built on the lazy autocomplete, with its page size taken from the
 * application's options.
 */
package com.fenrevio.touchnfce.components.autocomplete.impl;

import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.autocomplete.AutoCompleteLazyLoad;
import com.fenrevio.touchnfce.controller.venda.TempPesquisaClienteConverter;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.Pessoa;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;

public class AutoCompleteLazyLoadCliente extends AutoCompleteLazyLoad<TempPesquisaClienteConverter> {

    @Override
    public TempPesquisaClienteConverter getObjetoPesquisaMais() {
        Pessoa p = new Pessoa();
        p.setNome("Carregar Mais");
        UnidadeFatCliente un = new UnidadeFatCliente();
        un.setIdentificador(new Long(-1));
        new TempPesquisaClienteConverter(-111, un);
        return null;
    }

    /**
     * The listener and loader accessors here only delegate to the base class.
     */
    @Override
    public ItemSelLazyFilter getItemSelListener() {
        return super.getItemSelListener();
    }

    @Override
    public void setItemSelListener(ItemSelLazyFilter itemSelListener) {
        super.setItemSelListener(itemSelListener);
    }

    @Override
    public ItemLazyFilter getLazyLoading() {
        return super.getLazyLoading();
    }

    @Override
    public void setLazyLoading(ItemLazyFilter lazyLoading) {
        super.setLazyLoading(lazyLoading);
    }

	@Override
	public Integer qtdObjetosPorCarregamento() {
		// The page size comes from the client record count option and falls back to 15 when that
		// option is unset, zero or negative, so the loader never receives a count below 1.
		NFCeOpcoes opcoes = StaticObjects.getOpcoes();
		Integer nrRegClientes = opcoes.getNrRegistrosCliente();
		if (nrRegClientes == null || nrRegClientes <= 0) {
			nrRegClientes = 15;
		}
		return nrRegClientes;
	}

	@Override
	public Integer sizeData(String text) {
		return null;
	}

}
