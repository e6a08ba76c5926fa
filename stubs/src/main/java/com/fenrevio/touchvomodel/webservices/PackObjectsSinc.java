// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.webservices;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

// One acknowledged record of a send: server id, sync status and the echoed serial.
@Getter
@Setter
@NoArgsConstructor
public class PackObjectsSinc {

    private Long idObjectMentor;
    private Short status;
    private String serialObjetoOrigem;
}
