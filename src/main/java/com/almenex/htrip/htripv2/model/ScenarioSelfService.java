/*
 * Groups the self-service modules of one stay under a name: SelfCheckInModule, PayModule,
 * ContinualRoomModule, ArrearagePayModule, InvoiceModule and BreakfastModule, plus a list of
 * OtherService entries. Each module is a BaseModule or a subclass of it. ContinualRoomModule and
 * ArrearagePayModule are plain BaseModule, so they carry only the shared id, name, icon, link,
 * tip, status and visibility fields.
 */
package com.almenex.htrip.htripv2.model;

import com.almenex.htrip.multiphtrip.model.hotel.richdetail.BaseModule;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.BreakfastModule;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.InvoiceModule;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.OtherService;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.PayModule;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.SelfCheckInModule;
import java.io.Serializable;
import java.util.List;

public class ScenarioSelfService implements Serializable {
    private String Name;
    private SelfCheckInModule SelfCheckInModule;
    private PayModule PayModule;
    private BaseModule ContinualRoomModule;
    private BaseModule ArrearagePayModule;
    private InvoiceModule InvoiceModule;
    private BreakfastModule BreakfastModule;
    private List<OtherService> OtherSelfService;

    public String getName() {
        return Name;
    }

    public SelfCheckInModule getSelfCheckInModule() {
        return SelfCheckInModule;
    }

    public PayModule getPayModule() {
        return PayModule;
    }

    public BaseModule getContinualRoomModule() {
        return ContinualRoomModule;
    }

    public BaseModule getArrearagePayModule() {
        return ArrearagePayModule;
    }

    public InvoiceModule getInvoiceModule() {
        return InvoiceModule;
    }

    /**
     * InvoiceModule is the only field here with a setter, so it can be replaced while the other
     * modules stay as received.
     */
    public void setInvoiceModule(InvoiceModule invoiceModule) {
        this.InvoiceModule = invoiceModule;
    }

    public BreakfastModule getBreakfastModule() {
        return BreakfastModule;
    }

    public List<OtherService> getOtherSelfService() {
        return OtherSelfService;
    }
}
