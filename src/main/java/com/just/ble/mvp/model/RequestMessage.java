/*
 * Builds an 8-byte request frame. The frame holds a '*' header, an optional command byte, then the
 * local year's last two digits, month, day, hour and minute, with the last byte left zero.
 */
package com.just.ble.mvp.model;

import com.just.ble.util.ByteArray;

import java.util.Calendar;

public class RequestMessage {

    public static final byte PROTO_HEAD = (byte)'*';
    /**
     * Always 8 bytes long. build never sets index 7, so it stays 0.
     */
    public byte bytes[] = new byte[8];

    private RequestMessage(){}

    public byte[] getMultiBytes(){
        return ByteArray.concat(bytes,bytes);
    }
    public byte[] getBytes(){
        return bytes;
    }


    public static class Builder{

        /**
         * Boxed so an unset command can be detected. build leaves byte 1 at 0 when it is null.
         */
        private Byte commond;

        public Builder setCommond(Byte commond) {
            this.commond = commond;
            return this;
        }

        public RequestMessage build(){
            RequestMessage requestMessage = new RequestMessage();

            //head
            requestMessage.bytes[0] = PROTO_HEAD;

            //commond
            if(null != commond){
                requestMessage.bytes[1] = commond;
            }

            // The time is read when build runs, not when the builder was made.
            Calendar calendar = Calendar.getInstance();

            //YEAR
            String year = String.valueOf(calendar.get(Calendar.YEAR)).substring(2);
            requestMessage.bytes[2] = (byte) Integer.parseInt(year);

            //MONTH (Calendar counts from 0; the frame counts from 1)
            requestMessage.bytes[3] = (byte)(calendar.get(Calendar.MONTH) + 1);

            //DAY OF MONTH
            requestMessage.bytes[4] = (byte)calendar.get(Calendar.DAY_OF_MONTH);

            //HOUR OF DAY
            requestMessage.bytes[5] = (byte)calendar.get(Calendar.HOUR_OF_DAY);

            //MINUTE
            requestMessage.bytes[6] = (byte)calendar.get(Calendar.MINUTE);

            return requestMessage;
        }

    }


}
