/*
 * Keeps app-wide state in memory only, so checkadsvalue starts at 1 in each new process.
 */
package com.obdezo.tv.commons.pref

object AppConstants {

    object APICode {
        /** Counts video screen openings between interstitials; restarts at 1 after one is shown. */
        var checkadsvalue = 1
    }
}
