/* Stand-in for the agreement report server: it logs what it is given. */
package com.ym.agreementreport.service

import android.util.Log

object AgreementReport {
    fun report(type: String) {
        Log.i("AgreementReport", "report $type")
    }
}
