/*
 * Callbacks for receive-side sync progress. SincBase calls onSincProgressItemRec once per page
 * with a percentage capped at 100.
 */
package com.fenrevio.touchnfce.sinc.receive;

import java.util.Date;
import java.util.List;

public interface SincListener {

    void beforeSincRec( List<SincBase> sincs );

    void onSincDataSizeRec( SincBase sinc, double dataSize );

    void onSincDataRec( SincBase sinc, double progress );

    void afterSincRec( List<SincBase> sincs, Date dateIn, Date dateEnd, Long duration );

    void onSincProgressItemRec(long percent);

}
