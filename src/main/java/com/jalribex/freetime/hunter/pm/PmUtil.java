/*
 * Maps an identity code to a name suffix: 2 gives one label and any other value gives the other.
 */
package com.jalribex.freetime.hunter.pm;

public class PmUtil {

    public  static String getIdentity(int num){
        return num==2? "(下属)" : "(商家)";
    }
}
