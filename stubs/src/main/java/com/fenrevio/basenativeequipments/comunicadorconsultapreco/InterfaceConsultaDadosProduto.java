// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.comunicadorconsultapreco;

import com.fenrevio.basenativeequipments.comunicadorconsultapreco.model.DadosConsultaProduto;

public interface InterfaceConsultaDadosProduto {

    /** Returns the product's name and price, or null when the code is unknown. */
    DadosConsultaProduto consultaProduto(String codigoProduto) throws Exception;
}
