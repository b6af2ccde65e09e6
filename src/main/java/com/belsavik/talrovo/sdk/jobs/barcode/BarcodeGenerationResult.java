/*
 * A JobResult for barcode generation that gives its two slots new names: getBarcode reads the
 * success value and getError reads the failure. It adds no logic of its own.
 */
package com.belsavik.talrovo.sdk.jobs.barcode;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket.Barcode;

public class BarcodeGenerationResult extends JobResult<Barcode> {

    public BarcodeGenerationResult(Barcode barcode, Error error) {
        super(barcode, error);
    }

    public Error getError() { return getFailure(); }
    public Barcode getBarcode() { return getSuccess(); }
}
