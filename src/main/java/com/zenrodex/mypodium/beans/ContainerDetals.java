/*
 * Holds the text fields of one container: its number, an external reference, a series of delivery
 * and return dates, the warehouse and the trucker. It is a plain mutable bean with one getter and
 * setter per field. The dates are kept as strings exactly as they were supplied, and nothing here
 * parses or checks their format.
 */
package com.zenrodex.mypodium.beans;

public class ContainerDetals {

    private String cntrNum;
    private String cntrExtRef;
    /**
     * The accessors are named getDcAppointmentDate and setDcAppointmentDate, so tools that read
     * bean properties see dcAppointmentDate. Tools that serialize fields directly see this
     * upper-case field name instead.
     */
    private String DCAppointmentDate;
    private String estDeliveryDate;
    /**
     * Like every other date here, this is stored as the raw text it was given, with no format
     * check.
     */
    private String inlandTruckerDeliveryDate;
    private String inWarehouseDate;
    private String emptyCntrAtDCDate;
    private String emptyReturnDate;
    private String warehouse;
    private String trucker;


    public String getCntrNum() {
        return cntrNum;
    }

    public void setCntrNum(String cntrNum) {
        this.cntrNum = cntrNum;
    }

    public String getCntrExtRef() {
        return cntrExtRef;
    }

    public void setCntrExtRef(String cntrExtRef) {
        this.cntrExtRef = cntrExtRef;
    }

    public String getDcAppointmentDate() {
        return DCAppointmentDate;
    }

    /**
     * The parameter name differs from the field only in case, so the field can be assigned without
     * this.
     */
    public void setDcAppointmentDate(String dcAppointmentDate) {
        DCAppointmentDate = dcAppointmentDate;
    }

    public String getEstDeliveryDate() {
        return estDeliveryDate;
    }

    public void setEstDeliveryDate(String estDeliveryDate) {
        this.estDeliveryDate = estDeliveryDate;
    }

    public String getInlandTruckerDeliveryDate() {
        return inlandTruckerDeliveryDate;
    }

    public void setInlandTruckerDeliveryDate(String inlandTruckerDeliveryDate) {
        this.inlandTruckerDeliveryDate = inlandTruckerDeliveryDate;
    }

    public String getInWarehouseDate() {
        return inWarehouseDate;
    }

    public void setInWarehouseDate(String inWarehouseDate) {
        this.inWarehouseDate = inWarehouseDate;
    }

    public String getEmptyCntrAtDCDate() {
        return emptyCntrAtDCDate;
    }

    public void setEmptyCntrAtDCDate(String emptyCntrAtDCDate) {
        this.emptyCntrAtDCDate = emptyCntrAtDCDate;
    }

    public String getEmptyReturnDate() {
        return emptyReturnDate;
    }

    public void setEmptyReturnDate(String emptyReturnDate) {
        this.emptyReturnDate = emptyReturnDate;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getTrucker() {
        return trucker;
    }

    public void setTrucker(String trucker) {
        this.trucker = trucker;
    }


}
