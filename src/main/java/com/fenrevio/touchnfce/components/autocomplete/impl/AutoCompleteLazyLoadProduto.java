/*
 * Product search field built on the lazy autocomplete. It supplies a load-more sentinel product
 * and a page size read from the application's options.
 */
package com.fenrevio.touchnfce.components.autocomplete.impl;

import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.autocomplete.AutoCompleteLazyLoad;
import com.fenrevio.touchnfce.controller.venda.TempPesquisaProdutoConverter;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;

public class AutoCompleteLazyLoadProduto extends AutoCompleteLazyLoad<TempPesquisaProdutoConverter> {

	@Override
	public TempPesquisaProdutoConverter getObjetoPesquisaMais() {
		// Builds a new sentinel on each call: a product with id -1, named "Carregar mais", with
		// sequence -111. The base class therefore finds it in the list only through
		// TempPesquisaProdutoConverter's equals.
		TempPesquisaProduto prod = new TempPesquisaProduto();
		prod.setCodAuxiliar("");
		prod.setIdProduto(new Long(-1));
		prod.setNomeProduto("Carregar mais");
		TempPesquisaProdutoConverter result = new TempPesquisaProdutoConverter(0, prod);
		result.setSequencia(-111);
		return result;
	}

	@Override
	public ItemSelLazyFilter getItemSelListener() {
		// These accessors only delegate to the base class.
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
		// Falls back to 15 rows when the product record count option is unset, zero or negative.
		NFCeOpcoes opcoes = StaticObjects.getOpcoes();
		if (opcoes.getNrRegistrosProd() == null || opcoes.getNrRegistrosProd() <= 0) {
			return 15;
		}
		return opcoes.getNrRegistrosProd();
	}

	@Override
	public Integer sizeData(String text) {
		return null;
	}

}
