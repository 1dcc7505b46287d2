/*
 * Holds nine string values decoded by Gson from one JSON object, with accessors that read and
 * write them unchanged. Two fields carry names that differ from their keys: ENDDATE is exposed as
 * getEND_DATE and setEND_DATE, and RED_PACKET_USABLE is filled from the REDPACKET_USABLE key, so
 * searches by key and by accessor name lead to different spellings.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class ValidUnusedRedPacketModel extends BaseModel {

    @SerializedName("CAN_USE_FLG")
    private String CAN_USE_FLG;
    @SerializedName("ENDDATE")
    private String ENDDATE;
    @SerializedName("SEQ")
    private String SEQ;
    @SerializedName("REDLOGBUNDLE")
    private String REDLOGBUNDLE;
    @SerializedName("USE_NOTE")
    private String USE_NOTE;
    @SerializedName("SPLIT_USE_FLG")
    private String SPLIT_USE_FLG;
    @SerializedName("RED_PACKET_DATE")
    private String RED_PACKET_DATE;
    /**
     * The annotation maps the key REDPACKET_USABLE onto a field spelled with an extra underscore;
     * renaming the field keeps the mapping, but editing the annotation string would leave the
     * field null.
     */
    @SerializedName("REDPACKET_USABLE")
    private String RED_PACKET_USABLE;
    @SerializedName("REDPACKET_USABLE_AMOUNT")
    private String REDPACKET_USABLE_AMOUNT;

    public String getCAN_USE_FLG() {
        return CAN_USE_FLG;
    }

    public void setCAN_USE_FLG(String CAN_USE_FLG) {
        this.CAN_USE_FLG = CAN_USE_FLG;
    }

    /**
     * The accessor name has an underscore that the field and its key ENDDATE lack; only the
     * field's annotation decides what Gson reads.
     */
    public String getEND_DATE() {
        return ENDDATE;
    }

    public void setEND_DATE(String END_DATE) {
        this.ENDDATE = END_DATE;
    }

    public String getSEQ() {
        return SEQ;
    }

    public void setSEQ(String SEQ) {
        this.SEQ = SEQ;
    }

    public String getREDLOGBUNDLE() {
        return REDLOGBUNDLE;
    }

    public void setREDLOGBUNDLE(String REDLOGBUNDLE) {
        this.REDLOGBUNDLE = REDLOGBUNDLE;
    }


    public String getUSE_NOTE() {
        return USE_NOTE;
    }

    public void setUSE_NOTE(String USE_NOTE) {
        this.USE_NOTE = USE_NOTE;
    }

    public void setRED_PACKET_USABLE(String RED_PACKET_USABLE) {
        this.RED_PACKET_USABLE = RED_PACKET_USABLE;
    }

    public String getRED_PACKET_USABLE() {
        return RED_PACKET_USABLE;
    }

    public String getREDPACKET_USABLE_AMOUNT() {
        return REDPACKET_USABLE_AMOUNT;
    }

    public void setREDPACKET_USABLE_AMOUNT(String REDPACKET_USABLE_AMOUNT) {
        this.REDPACKET_USABLE_AMOUNT = REDPACKET_USABLE_AMOUNT;
    }

    public String getSPLIT_USE_FLG() {
        return SPLIT_USE_FLG;
    }

    public void setSPLIT_USE_FLG(String SPLIT_USE_FLG) {
        this.SPLIT_USE_FLG = SPLIT_USE_FLG;
    }

    public String getRED_PACKET_DATE() {
        return RED_PACKET_DATE;
    }

    public void setRED_PACKET_DATE(String RED_PACKET_DATE) {
        this.RED_PACKET_DATE = RED_PACKET_DATE;
    }
}
