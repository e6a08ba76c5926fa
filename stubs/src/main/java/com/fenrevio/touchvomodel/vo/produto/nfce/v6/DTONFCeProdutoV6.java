// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.produto.nfce.v6;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeProdutoV6 {

    private Long identificador;
    private String nome;
    private Short ativo;
    private Double pesoUnitario;
    private Double aliquotaIcms;
    private Double reducaoBaseCalcIcms;
    private Double aliquotaIss;
    private Double aliquotaPis;
    private Double aliquotaCofins;
    private Double aliquotaIpi;
    private Double qtdMinVenda;
    private Double qtdMaxVenda;
    private Long unidadeMedidaIdentificador;
    private String nomeAuxiliar;
    private String codigoAuxiliar;
    private Short loteUnico;
    private Long ncmIdentificador;
    private Double aliqImpEstimada;
    private Double aliqImpEstimadaEst;
    private Double aliqImpEstimadaMun;
    private Double aliqImpEstimadaFed;
    private Long regraExcecaoNCMIdentificador;
    private Short qtdeNaoFracionada;
    private Long cestIdentificador;
    private Long classeEnqIpiIdentificador;
    private Long classificacaoProdutoANPIdentificador;
    private Double percGLP;
    private Double percGNN;
    private Double percGNI;
    private Double percentualDiferimento;
    private Short permitirVendaSomenteAutomacao;
    private Long classificacaoProdutoIdentificador;
    private Short emitirReceitaAgro;
    private String codigoMapa;
    private Double valorMaximoConsumo;
    private String codAnvisa;
    private String motivoIsencaoAnvisa;
    private Double percIndiceMisturaBioDiesel;
    private Long especieIdentificador;
    private Long subEspecieIdentificador;
    private Long regraExcecaoCbsIbsIdentificador;
}
