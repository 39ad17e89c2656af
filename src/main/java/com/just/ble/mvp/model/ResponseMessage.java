/*
 * Carries one result sent on the bus: the command it answers, a success or failure status, a text,
 * and optionally a raw frame or another object such as a device record. When built from bytes, the
 * first seven bytes are split into header, command id, device state, water state, supplies info
 * and two time bytes, and the whole array is kept in commond. The other constructors leave those
 * fields at zero and commond null.
 */
package com.just.ble.mvp.model;

import com.just.ble.mvp.model.type.CommondEnum;
import com.just.ble.mvp.model.type.ResponseStatusType;

import java.util.Arrays;

public class ResponseMessage {
    public CommondEnum cmmondE;

    public ResponseMessage(){}

    /**
     * Fills the frame fields from b on an existing message and leaves status and info untouched.
     */
    public void parse(byte [] b){
        //解析帧头
        parseBody(b);
    }



    /**
     * Stores b before the length check, so getCommond still returns a null or short frame while
     * the parsed fields keep their earlier values. Bytes 2, 5 and 6 are masked to 0..255, while
     * bytes 0, 1, 3 and 4 keep their sign: 0xC8 gives deviceState 200 but waterState -56. Bytes
     * past index 6 are ignored.
     */
    private void parseBody(byte[] b){

        commond = b;
        if (b == null || b.length < 7) {
            return;
        }
        headerId =  b[0];
        commondId = b[1];
        deviceState = (b[2]&0xFF);
        waterState = b[3];
        suppliesInfo = b[4];
        timeHigh = b[5]&0xFF;
        timeLow = b[6]&0xFF;
    }

    /**
     * Used for notification and read results. The frame is parsed before the other fields are set.
     */
    public ResponseMessage(CommondEnum cmmondE, ResponseStatusType status, String info,byte [] b){
        parseBody(b);
        this.status = status;
        this.info = info;
        this.cmmondE = cmmondE;
    }
    public ResponseMessage(CommondEnum cmmondE, ResponseStatusType status, String info){
        this.cmmondE = cmmondE;
        this.status = status;
        this.info = info;
    }

    /**
     * Used for scan results and connection-state messages, which carry a BTDevice in object.
     */
    public ResponseMessage(CommondEnum cmmondE,ResponseStatusType status,String info,Object object){
        this.cmmondE = cmmondE;
        this.status = status;
        this.info = info;
        this.object = object;
    }

    /**
     * status is null only after the no-argument constructor when setStatus was never called, and
     * this method then throws NullPointerException.
     */
    public boolean isSucess(){
        return status.equals(ResponseStatusType.SUCCESS);
    }

    private int headerId;
    private int commondId;
    private int deviceState;
    private int waterState;
    private int suppliesInfo;
    private int timeHigh;
    private int timeLow;
    private byte [] commond;
    private Object object;
    private String info;
    private ResponseStatusType status;

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public int getCommondId() {
        return commondId;
    }

    public void setCommondId(int commondId) {
        this.commondId = commondId;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public int getWaterState() {
        return waterState;
    }

    public void setWaterState(int waterState) {
        this.waterState = waterState;
    }

    public int getSuppliesInfo() {
        return suppliesInfo;
    }

    public void setSuppliesInfo(int suppliesInfo) {
        this.suppliesInfo = suppliesInfo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public ResponseStatusType getStatus() {
        return status;
    }

    public void setStatus(ResponseStatusType status) {
        this.status = status;
    }

    public CommondEnum getCmmondE() {
        return cmmondE;
    }

    public void setCmmondE(CommondEnum cmmondE) {
        this.cmmondE = cmmondE;
    }

    public int getTimeHigh() {
        return timeHigh;
    }

    public void setTimeHigh(int timeHigh) {
        this.timeHigh = timeHigh;
    }

    public int getTimeLow() {
        return timeLow;
    }

    public void setTimeLow(int timeLow) {
        this.timeLow = timeLow;
    }

    /**
     * Returns the stored array itself, so changes to it show in this message.
     */
    public byte[] getCommond() {
        return commond;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "ResponseMessage{" +
                "commond=" + Arrays.toString(commond) +
                ", headerId=" + headerId +
                ", commondId=" + commondId +
                ", deviceState=" + deviceState +
                ", waterState=" + waterState +
                ", suppliesInfo=" + suppliesInfo +
                ", timeHigh=" + timeHigh +
                ", timeLow=" + timeLow +
                ", object=" + object +
                ", info='" + info + '\'' +
                ", status=" + status +
                ", cmmondE=" + cmmondE +
                '}';
    }
}
