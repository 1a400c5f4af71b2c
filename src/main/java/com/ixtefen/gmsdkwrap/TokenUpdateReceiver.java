/*
 * Gives the base token-update receiver its push app key by returning GMSDKWrapper.PUSH_APP_KEY,
 * logging the value on each call.
 */
package com.ixtefen.gmsdkwrap;

import com.ixtefen.android.BaseTokenUpdateReceiver;

public class TokenUpdateReceiver extends BaseTokenUpdateReceiver {
    @Override
    protected String  getPushAppKey()  {

      GMSDKUtility.logInfo("TokenUpdateReceiver", "getPushAppKey", "PUSH_APP_KEY = " + GMSDKWrapper.PUSH_APP_KEY);
      return GMSDKWrapper.PUSH_APP_KEY;
    }   
}
