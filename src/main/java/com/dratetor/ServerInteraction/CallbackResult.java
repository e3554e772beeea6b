/*
 * Plain result holder with public numeric code and message fields.
 */
package com.dratetor.ServerInteraction;

/*创建此类通用的呼叫结果*/
public class CallbackResult {

    public int code;
    public String msg;


}
