/*
 * Short codes for fuel-pump operations; the comments on two of them name the complementary info
 * keys tied to those operations.
 */
package com.fenrevio.touchnfce.constants;

public interface ConstantsTipoOperacaoBomba {

    short ALTERAR_PRECO_COMBUSTIVEL = 0; //infoComplementar -> col-001 , col-002, col-003
    short LIBERA_BOMBA_ABASTECIMENTOS = 1;
    short BLOQUEIA_BOMBA_ABASTECIMENTOS = 2;
    short PARAR_ABASTECIMENTO = 3;
    short PAUSA_ABASTECIMENTO = 4;
    short AUTORIZAR_BOMBA_ABASTECIMENTO_UNICO = 5; //infoComplementar -> VL_AUTORIZADO
    short LEITURA_ABASTECIMENTO = 6;
    short LEITURA_ABASTECIMENTO_ANDAMENTO = 7;

}
